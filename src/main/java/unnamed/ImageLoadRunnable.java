/*
 * Runnable that hands a stored URI and image view to one of three static ImageViewUtils methods
 * picked by the type code: 0, 1, or any other value. The two-argument constructor fixes the code
 * at 1, while the three-argument one takes it explicitly and lists the view before the URI.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;

public final class ImageLoadRunnable implements Runnable {

    public final int type;
    public final Uri uri;
    public final ImageView imageView;

    public ImageLoadRunnable(Uri uri, ImageView imageView) {
        this.type = 1;
        this.uri = uri;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        int type = this.type;
        ImageView imageView = this.imageView;
        Uri uri = this.uri;
        switch (type) {
            case 0:
                ImageViewUtils.х(uri, imageView);
                return;
            case 1:
                ImageViewUtils.ક(uri, imageView);
                return;
            default:
                ImageViewUtils.ݔ(uri, imageView);
                return;
        }
    }

    public ImageLoadRunnable(ImageView imageView, Uri uri, int type) {
        this.type = type;
        this.imageView = imageView;
        this.uri = uri;
    }
}
