/*
 * A button handler that only closes the confirm dialog it receives and calls no callback.
 */
package permissionui;

import kotlin.jvm.functions.Function1;

import ui.dialog.ConfirmDialog;

public final class DismissAction implements Function1 {
    @Override
    public final Object invoke(Object object) {
        ConfirmDialog confirmDialog = (ConfirmDialog) object;
        confirmDialog.dismiss();

        return null;
    }
}
