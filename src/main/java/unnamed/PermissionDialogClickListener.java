/*
 * Handles a dialog button click by forwarding the held callback object, its value, the dialog and
 * the button index to one of three handlers, chosen by type.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.h60;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final Comparable StrColorDarkApp;
    /**
     * Type selector: 0 and 1 use the geolocation handlers, and any other value uses v0.
     */
    public final int StrColorDarkBackground;
    public final Object StrColorDarkBottomSheet;

    public PermissionDialogClickListener(Object obj, Comparable com, int type) {
        this.StrColorDarkBackground = type;
        this.StrColorDarkBottomSheet = obj;
        this.StrColorDarkApp = com;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Type 0 goes to h60.a and type 1 goes to h60.b; both cast the holder to
        // GeolocationPermissions.Callback and the value to String. Any other type casts them to v0
        // and Uri, so the value's class must match the chosen type.
        if (this.StrColorDarkBackground == 0) {
            h60.a((GeolocationPermissions.Callback) this.StrColorDarkBottomSheet, (String) this.StrColorDarkApp, dialogInterface, i);
        } else if (this.StrColorDarkBackground != 1) {
            com.applovin.impl.v0.ರ((com.applovin.impl.v0) this.StrColorDarkBottomSheet, (Uri) this.StrColorDarkApp, dialogInterface, i);
        } else {
            h60.b((GeolocationPermissions.Callback) this.StrColorDarkBottomSheet, (String) this.StrColorDarkApp, dialogInterface, i);
        }
    }
}
