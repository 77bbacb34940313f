package app.ui.clicks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorreno.browser.ui.WebActivity;
import ui.dialog.DialDialog;

/**
 * The type picks the action, and target must match the class cast in that branch.
 */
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
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // The dialog is dismissed only after the dialer has been started.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + dialog.getPhone()));
                dialog.getContext1().startActivity(intent);
                dialog.dismiss();
                return;
            }
        }
    }
}
