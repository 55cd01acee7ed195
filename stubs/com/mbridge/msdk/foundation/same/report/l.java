// Stand-in for a Mintegral internal report entry (l, with its builder b; members under the names the
// callers use): nothing is reported.
package com.mbridge.msdk.foundation.same.report;

public class l {
    public final String category;

    public l(String category) {
        this.category = category;
    }

    public static class b {
        private final String category;

        public b(String category) {
            this.category = category;
        }

        public l a() {
            return new l(category);
        }
    }
}
