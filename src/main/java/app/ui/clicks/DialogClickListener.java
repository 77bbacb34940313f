/*
 * Click handler selected by type: 0 closes the activity that hosts a web fragment, 1 confirms a
 * dialog, and any other value turns the crop image left by 90 degrees.
 */
package app.ui.clicks;

import android.view.View;

import com.lorreno.browser.ui.WebFragment;
import kotlin.Unit;

import ui.dialog.ConfirmDialog;

import kotlin.jvm.functions.Function1;
import com.lorreno.photo.cropper.CropImageActivity;

public final class DialogClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((WebFragment) this.target).requireActivity().finish();
                return;
            case 1: {
                ConfirmDialog dialog = (ConfirmDialog) this.target;
                // The dialog is dismissed before the ok callback runs, so the callback sees it
                // already closed; with no callback the click only dismisses.
                dialog.dismiss();
                Function1<ConfirmDialog, Unit> onConfirm = dialog.getOkListener();
                if (onConfirm != null) {
                    onConfirm.invoke(dialog);
                }
                return;
            }
            default: {
                CropImageActivity activity = (CropImageActivity) this.target;
                // rotationDegrees keeps the net rotation so that a reset can undo it; for example,
                // two clicks starting from 0 leave -180.
                activity.rotationDegrees -= 90;
                activity.binding.cropImageView.rotateImage(-90);
                return;
            }
        }
    }
}
