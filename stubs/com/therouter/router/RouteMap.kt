// Stand-in for TheRouter's route table (com.therouter.router, RouteMap.kt, class RouteMapKt): routes by path.
package com.therouter.router

private val routes = HashMap<String, RouteItem>()

/** Adds a route; a later one for the same path replaces it. */
fun addRouteItem(routeItem: RouteItem) {
    routes[trim(routeItem.path)] = routeItem
}

/** The route registered for the path (a trailing '/' ignored), or null. */
fun matchRouteMap(url: String): RouteItem? = routes[trim(url)]

private fun trim(path: String) = if (path.endsWith("/")) path.substring(0, path.length - 1) else path
