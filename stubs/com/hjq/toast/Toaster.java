// Stand-in for the Toaster library (not served here): shows each text as an android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import com.hjq.toast.style.BlackToastStyle;

public final class Toaster {
    private static Application application;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    /**
     * The body is empty here; Toaster itself applies the style to the toasts it shows.
     */
    public static void setStyle(BlackToastStyle style) {
    }

    public static void show(int id) {
        show(application.getText(id));
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> show(text));
        }
    }
}
