// Stand-in for TheRouter's Navigator (la.e_2): opens the activity that a route path names.
package la;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.therouter.router.RouteItem;

public final class e_2 {
    public final String url;
    /** Extras handed to the opened activity; {@code therouter_intent_flags} adds intent flags. */
    public final Bundle c = new Bundle();

    public e_2(String url) {
        this.url = url;
    }

    /** navigation(context) with defaulted arguments: bit 1 of {@code defaults} drops the context. */
    public static void h(e_2 navigator, Context context, int defaults) {
        navigator.navigation((defaults & 1) != 0 ? null : context);
    }

    /** Starts the route's activity with the URL's query parameters and the extras; a lost route goes nowhere. */
    public void navigation(Context context) {
        Context from = context != null ? context : ha.c_2.context;
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        RouteItem route = m_2.match(path);
        if (route == null) {
            return;
        }
        Intent intent = new Intent().setClassName(from, route.className);
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtras(c);
        intent.addFlags(c.getInt("therouter_intent_flags"));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
