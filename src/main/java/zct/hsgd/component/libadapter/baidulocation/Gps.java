package zct.hsgd.component.libadapter.baidulocation;

/**
 * A position in degrees (WGS-84 or GCJ-02, as its maker says).
 */
public class Gps {
    private final double mWgLat;
    private final double mWgLon;

    public Gps(double wgLat, double wgLon) {
        mWgLat = wgLat;
        mWgLon = wgLon;
    }

    public double getWgLat() {
        return mWgLat;
    }

    public double getWgLon() {
        return mWgLon;
    }

    @Override
    public String toString() {
        return mWgLat + "," + mWgLon;
    }
}
