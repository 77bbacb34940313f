// Stand-in for AMap's location listener (AMapLocationListener.onLocationChanged).
package u1;

public interface d_2 {
    void a(a_2 location);
}
