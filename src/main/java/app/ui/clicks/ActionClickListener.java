/*
 * Click handler shared by several screens: the int type picks the action, and target is cast to
 * the object that action needs, so a mismatched pair fails with ClassCastException only when the
 * view is clicked. Type 0 closes a web screen and type 1 opens the dialer for a dialog's number.
 * Any other type finishes a crop screen: it either reports a result without saving or saves the
 * cropped image to a chosen or temporary uri.
 */
package app.ui.clicks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorreno.browser.ui.WebActivity;
import ui.dialog.DialDialog;
import android.graphics.Bitmap;
import com.lorreno.photo.cropper.CropImageActivity;
import com.lorreno.photo.cropper.CropImageView;
import com.lorreno.photo.cropper.CropOptions;
import java.io.File;
import java.io.IOException;

public final class ActionClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((WebActivity) this.target).finish();
                return;
            case 1: {
                DialDialog dialog = (DialDialog) this.target;
                // ACTION_DIAL with a tel: uri only fills the number into the dialer and places no
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialog.getPhone()));
                dialog.getContext1().startActivity(intent);
                // The dialog is dismissed after the dialer is started, so getContext1 is still
                // read while the dialog is showing.
                dialog.dismiss();
                return;
            }
            default: {
                CropImageActivity activity = (CropImageActivity) this.target;
                CropOptions options = activity.options;
                if (options.noOutputImage) {
                    // With noOutputImage set, nothing is written here; setCropResult is called
                    // directly.
                    activity.setCropResult(null, null, 1);
                } else {
                    Uri uri = options.outputUri;
                    // Without an output uri the image goes to a temp file in the cache dir
                    if (uri == null || uri.equals(Uri.EMPTY)) {
                        try {
                            Bitmap.CompressFormat format = activity.options.outputCompressFormat;
                            // The suffix follows the compress format: JPEG gives .jpg, PNG gives
                            // .png, and any other format gives .webp; createTempFile inserts a
                            // unique part between "cropped" and the suffix.
                            uri = Uri.fromFile(File.createTempFile("cropped",
                                    format == Bitmap.CompressFormat.JPEG ? ".jpg"
                                    : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp",
                                    activity.getCacheDir()));
                        } catch (IOException e) {
                            // onClick cannot throw IOException, so a failure to create the file
                            // surfaces as an unchecked exception from the click.
                            throw new RuntimeException("Failed to create temp file for output image", e);
                        }
                    }
                    CropImageView cropImageView = activity.cropImageView;
                    CropOptions cropOptions = activity.options;
                    Bitmap.CompressFormat format = cropOptions.outputCompressFormat;
                    int quality = cropOptions.outputCompressQuality;
                    int width = cropOptions.outputRequestWidth;
                    int height = cropOptions.outputRequestHeight;
                    int sizeMode = cropOptions.outputRequestSizeMode;
                    // The view needs a completion listener for the save; this check fails before
                    // any save is started, and after the output uri has been chosen.
                    if (cropImageView.onCropImageCompleteListener == null) {
                        throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
                    }
                    // The requested width, height, quality, format and size mode all come from the
                    // same options object that noOutputImage was read from.
                    cropImageView.saveCroppedImage(width, height, quality, format, uri, sizeMode);
                }
                return;
            }
        }
    }
}
