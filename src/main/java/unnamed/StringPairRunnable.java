/*
 * Runs one of two mbridge utility calls with a stored pair of strings, chosen by type.
 */
package unnamed;

public final class StringPairRunnable implements Runnable {
    public final String StrColorLightApp;
    public final String StrColorLightBottomSheet;
    public final int StrColorLightLink;

    public StringPairRunnable(String str, String str2, int type) {
        this.StrColorLightLink = type;
        this.StrColorLightApp = str;
        this.StrColorLightBottomSheet = str2;
    }

    @Override
    public final void run() {
        // A non-zero type calls util.d.ൔ and 0 calls util.c.ൔ; both receive the strings in the
        // order they were given to the constructor.
        if (this.StrColorLightLink != 0) {
            com.mbridge.msdk.config.component.common.util.d.ൔ(this.StrColorLightApp, this.StrColorLightBottomSheet);
        } else {
            com.mbridge.msdk.config.component.common.util.c.ൔ(this.StrColorLightApp, this.StrColorLightBottomSheet);
        }
    }
}
