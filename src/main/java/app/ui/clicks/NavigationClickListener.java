package app.ui.clicks;

import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.EditText;

import com.lorreno.browser.ui.WebFragment;
import ui.dialog.DialDialog;

import kotlin.text.StringsKt;

import ui.SearchBar;
import com.lorreno.photo.cropper.CropImageActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public NavigationClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                WebFragment fragment = (WebFragment) this.target;
                // With need_back_event, back goes to the page as a "routerBack" event rather than to
                // WebView history. The screen closes only when the page load failed.
                if (fragment.getNeedBackEvent()) {
                    fragment.getWebView().sendEvent("routerBack");
                    if (fragment.getHasError()) {
                        fragment.requireActivity().finish();
                    }
                } else {
                    // With no history, back closes the screen and returns early, so updateHistoryButton is
                    // not called on this path.
                    if (!fragment.getWebView().canGoBack()) {
                        fragment.requireActivity().finish();
                        return;
                    }
                    fragment.getWebView().goBack();
                    WebBackForwardList list = fragment.getWebView().copyBackForwardList();
                    // Back at the first page without a host: close the screen
                    if (list.getCurrentIndex() == 0) {
                        WebHistoryItem currentItem = list.getCurrentItem();
                        String host = Uri.parse(currentItem != null ? currentItem.getUrl() : null).getHost();
                        if (host == null || StringsKt.isBlank(host)) {
                            fragment.requireActivity().finish();
                        }
                    }
                }
                // This runs after every need_back_event click and after every history step back.
                fragment.updateHistoryButton();
                return;
            }
            case 1:
                ((DialDialog) this.target).dismiss();
                return;
            case 3: {
                CropImageActivity activity = (CropImageActivity) this.target;
                // This undoes every rotation at once by turning back the summed angle. Example:
                // after two -90 clicks rotationDegrees is -180, so the image turns by 180 and the
                // counter resets to 0.
                activity.binding.cropImageView.rotateImage(-activity.rotationDegrees);
                activity.rotationDegrees = 0;
                return;
            }
            default: {
                SearchBar searchBar = (SearchBar) this.target;
                EditText editText = searchBar.editText;
                // Without an EditText nothing is cleared and onTextCleared is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchBar.onTextCleared();
                }
                return;
            }
        }
    }
}
