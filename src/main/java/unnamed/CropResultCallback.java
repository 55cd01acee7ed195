/*
 * Activity-result callback for CropImageActivity with two modes: mode 0 takes a Uri result, and
 * any other mode takes a Boolean result used with the activity's pending Uri Ψ. When a Uri is
 * available, it is stored in the activity's ĸ field and loaded into its crop view. A missing Uri
 * or a false result calls the activity's ĸ() instead.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;

public final class CropResultCallback implements ActivityResultCallback {
   public final CropImageActivity activity;
   public final int mode;

   public CropResultCallback(CropImageActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   public void onActivityResult(Object result) {
      switch (this.mode) {
         case 0:
            Uri uri = (Uri)result;
            int ignored = CropImageActivity.ࠂ;
            if (uri == null) {
               this.activity.ĸ();
            } else {
               // The Uri is stored before the view check, so it is kept even when the crop view ի
               // is still null.
               this.activity.ĸ = uri;
               CropImageView view = this.activity.ի;
               if (view != null) {
                  view.setImageUriAsync(uri);
               }
            }
            break;
         default:
            // Unboxing a null result here throws NullPointerException.
            boolean success = (Boolean)result;
            ignored = CropImageActivity.ࠂ;
            if (success) {
               Uri pendingUri = this.activity.Ψ;
               if (pendingUri == null) {
                  this.activity.ĸ();
               } else {
                  this.activity.ĸ = pendingUri;
                  CropImageView cropView = this.activity.ի;
                  if (cropView != null) {
                     cropView.setImageUriAsync(pendingUri);
                  }
               }
            } else {
               this.activity.ĸ();
            }
      }

   }
}
