/*
 * Reads one value from an AndroidStaticDeviceInfoDataSource when invoke runs, with the mode set at
 * construction choosing which static accessor is called on the source.
 */
package unnamed;

import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource;

import kotlin.jvm.functions.Function0;

public final class DeviceInfoGetter implements Function0 {
    public final int mode;
    public final AndroidStaticDeviceInfoDataSource source;

    public DeviceInfoGetter(AndroidStaticDeviceInfoDataSource androidStaticDeviceInfoDataSource, int i) {
        this.mode = i;
        this.source = androidStaticDeviceInfoDataSource;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.mode;
        AndroidStaticDeviceInfoDataSource androidStaticDeviceInfoDataSource = this.source;
        // Modes 2 and 3 box their primitive long results into Long because invoke must return an
        // Object. Mode 4 and any other value outside 0 to 3, including negatives, reach х.
        switch (i) {
            case 0:
                return AndroidStaticDeviceInfoDataSource.ൔ(androidStaticDeviceInfoDataSource);
            case 1:
                return AndroidStaticDeviceInfoDataSource.ƽ(androidStaticDeviceInfoDataSource);
            case 2:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.ݔ(androidStaticDeviceInfoDataSource));
            case 3:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.ರ(androidStaticDeviceInfoDataSource));
            default:
                return AndroidStaticDeviceInfoDataSource.х(androidStaticDeviceInfoDataSource);
        }
    }
}
