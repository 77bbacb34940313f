/*
 * Binds this callback to a Handler on the main thread's Looper, and carries a holder that pairs an
 * activity context with an object list. handleMessage returns false for every message, so the
 * message is not consumed here.
 */
package app.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

public final class MainHandler implements Handler.Callback {
    public String label = null;

    public MainHandler(ContextHolder contextHolder) {
        final List<Object> beans = contextHolder.items;
        new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public static final class ContextHolder {
        public final Context context;
        public final ArrayList<Object> items;

        /**
         * Stores the activity as its Context and starts items empty. The outer constructor reads
         * this list.
         */
        public ContextHolder(BaseActivity context) {
            this.context = context;
            items = new ArrayList<>();
        }
    }
}
