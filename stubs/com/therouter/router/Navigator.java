// Stand-in for TheRouter's com.therouter.router.Navigator: opens the activity that a route path names.
package com.therouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.therouter.TheRouter;

public final class Navigator {
    public final String url;
    /** Extras handed to the opened activity; {@code therouter_intent_flags} adds intent flags. */
    public final Bundle extras = new Bundle();

    public Navigator(String url) {
        this.url = url;
    }

    /** navigation() with the context defaulted: opens from the application context. */
    public void navigation() {
        navigation(null);
    }

    /** Starts the route's activity with the URL's query parameters and the extras; a lost route goes nowhere. */
    public void navigation(Context context) {
        Context from = context != null ? context : TheRouter.context;
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        RouteItem route = RouteMapKt.matchRouteMap(path);
        if (route == null) {
            return;
        }
        Intent intent = new Intent().setClassName(from, route.className);
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtras(extras);
        intent.addFlags(extras.getInt("therouter_intent_flags"));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
