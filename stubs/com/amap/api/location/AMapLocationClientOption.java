// Stand-in for AMap's location client options (AMapLocationClientOption): the fields callers set.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {
    public static int C;
    /** b: how long a start waits for a fix when the device knows none yet (ms) */
    public long a, b, t;
    public int f, g, h;
    /** s: the client's handler also gets a delayed message after t ms */
    public boolean c, e, j, l, m, n, o_3, s, w;

    @Override
    public AMapLocationClientOption clone() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
