/*
 * Runs one of two static operations on an r3 instance, chosen by type.
 */
package unnamed;

public final class ServiceRunnable implements Runnable {
    public final int StrColorDarkLink;
    public final com.inmobi.media.r3 StrColorDarkPrimary;

    public ServiceRunnable(com.inmobi.media.r3 target, int type) {
        this.StrColorDarkLink = type;
        this.StrColorDarkPrimary = target;
    }

    @Override
    public final void run() {
        // A non-zero type calls r3.b and 0 calls r3.c, both with the stored instance.
        if (this.StrColorDarkLink != 0) {
            com.inmobi.media.r3.b(this.StrColorDarkPrimary);
        } else {
            com.inmobi.media.r3.c(this.StrColorDarkPrimary);
        }
    }
}
