// Stand-in for AMap's search exception (AMapException).
package w1;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
