// Stand-in for AMap's location client (AMapLocationClient): holds the client core.
package u1;

import android.content.Context;

import g8.z1_2;

public class b_2 {
    public final z1_2 a;

    public b_2(Context context) {
        a = new z1_2(context.getApplicationContext());
    }
}
