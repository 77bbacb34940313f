// Stand-in for AMap's reverse-geocode query (RegeocodeQuery): the point to look up.
package y1;

import w1.b_2;

public class e_2 {
    public final b_2 point;

    public e_2(b_2 point) {
        this.point = point;
    }
}
