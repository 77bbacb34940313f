// Stand-in for AMap's point (LatLonPoint).
package w1;

public class b_2 {
    public final double latitude;
    public final double longitude;

    public b_2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
