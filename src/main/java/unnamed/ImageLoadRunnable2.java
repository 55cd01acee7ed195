/*
 * Hands a bitmap and an image view to one of two static image helpers when run. The kind is set by
 * the constructor's argument order, so (Bitmap, ImageView) selects the com.mbridge helper and
 * (ImageView, Bitmap) selects ImageViewUtils.ൔ.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;

public final class ImageLoadRunnable2 implements Runnable {
   public final int kind;
   public final Bitmap bitmap;
   public final ImageView imageView;

   /**
    * With the bitmap first, kind is 1, which reaches the default case.
    */
   public ImageLoadRunnable2(Bitmap bitmap, ImageView imageView) {
      this.kind = 1;
      this.bitmap = bitmap;
      this.imageView = imageView;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      ImageView imageView = this.imageView;
      Bitmap bitmap = this.bitmap;
      switch(kind) {
      case 0:
         ImageViewUtils.ൔ(bitmap, imageView);
         return;
      default:
         com.mbridge.msdk.config.dynamic.utils.image.b.ರ(bitmap, imageView);
         return;
      }
   }

   /**
    * With the image view first, kind is 0, which reaches ImageViewUtils.ൔ.
    */
   public ImageLoadRunnable2(ImageView imageView, Bitmap bitmap) {
      this.kind = 0;
      this.imageView = imageView;
      this.bitmap = bitmap;
   }
}
