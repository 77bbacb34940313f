/*
 * Shows the manager's permission description as a popup at the top of the activity's window,
 * running on the main thread after the delay PermissionDialogManager posts. It builds the
 * PopupWindow once and stores it on the manager, so later requests reuse it and dismissPopup can
 * hide it.
 */
package permissionui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreno.common.R;

public final class PopupRunnable implements Runnable {
    public final PermissionDialogManager owner;
    public final Activity activity;
    public final ViewGroup container;

    public PopupRunnable(PermissionDialogManager owner, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        PermissionDialogManager owner = this.owner;
        // Does nothing when the manager was deactivated or the activity is finishing or destroyed,
        // since the request may have ended during the delay.
        if (owner.active) {
            Activity activity = this.activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                String description = owner.description;
                PopupWindow popup = owner.popup;
                ViewGroup container = this.container;
                if (popup == null) {
                    // Inflated against the container with attachToRoot false, so layout params
                    // resolve but the view stays free for the popup to own.
                    View view = LayoutInflater.from(activity).inflate(R.layout.common_permission_description_popup, container, false);
                    owner.popup = new PopupWindow(activity);
                    owner.popup.setContentView(view);
                    // The popup spans full width and fits its height to the text.
                    owner.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    owner.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    owner.popup.setAnimationStyle(android.R.style.Animation_Dialog);
                    owner.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    owner.popup.setTouchable(true);
                    owner.popup.setOutsideTouchable(true);
                }

                ((TextView) owner.popup.getContentView().findViewById(R.id.tv_permission_description_message)).setText(description);
                // The popup sits at the top of the decor view.
                owner.popup.showAtLocation(container, Gravity.TOP, 0, 0);
            }
        }
    }
}
