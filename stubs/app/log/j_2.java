// Stand-in for AMap's geocode-search core (not the app's log package): holds the result listener.
package app.log;

import y1.c_2;

public class j_2 {
    public c_2.a_2 b;
}
