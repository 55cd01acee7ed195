/*
 * Packages a downloader and a map for a later call to one of two ConfigManager.a overloads. The
 * constructor used fixes the mode: downloader-first gives 0 and map-first gives 1, and run passes
 * the two values in that same order.
 */
package unnamed;

import com.vungle.ads.internal.ConfigManager;

import java.util.Map;

public final class ConfigRunnable2 implements Runnable {

    public final int mode;
    public final Map params;
    public final com.vungle.ads.internal.downloader.u downloader;

    public ConfigRunnable2(com.vungle.ads.internal.downloader.u downloader, Map map) {
        this.mode = 0;
        this.downloader = downloader;
        this.params = map;
    }

    public ConfigRunnable2(Map map, com.vungle.ads.internal.downloader.u downloader) {
        this.mode = 1;
        this.params = map;
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ConfigManager.a(this.downloader, this.params);
                return;
            default:
                ConfigManager.a(this.params, this.downloader);
                return;
        }
    }
}
