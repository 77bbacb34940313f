/*
 * Click handler selected by type: 0 lets a web screen go back or exit through goBackOrExit, 1
 * dismisses a bank list dialog, 2 closes a crop screen, and any other value forwards the click to
 * an Updater.
 */
package app.ui.clicks;

import android.view.View;

import com.lorreno.browser.ui.WebActivity;
import ui.dialog.BankListDialog;

import ui.Updater;
import com.lorreno.photo.cropper.CropImageActivity;

public final class TaggedClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public TaggedClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((WebActivity) this.target).goBackOrExit();
                return;
            case 1:
                ((BankListDialog) this.target).dismiss();
                return;
            case 2:
                ((CropImageActivity) this.target).finish();
                return;
            // Any type above 2, not only 3, lands here and casts target to Updater.
            default:
                ((Updater) this.target).onButtonClick();
                return;
        }
    }
}
