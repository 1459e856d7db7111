/*
 * Converts Baidu BD-09 coordinates to WGS-84 in two steps. First it reverses the BD shift in polar
 * form to get GCJ-02. Then it subtracts the GCJ offset, estimated at the GCJ point itself, to get
 * WGS-84. transform builds that offset from two polynomial-plus-sine series centred on longitude
 * 105 and latitude 35, and turns it into degrees using ellipsoid radii.
 */
package com.valvovex.util.gps;

/**
 * 坐标转换：百度(BD-09) -> 火星(GCJ-02) -> WGS-84
 */
public class GpsCoordinateUtil {

    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;// 长半轴
    private static final double EE = 0.00669342162296594323;// 偏心率平方

    private GpsCoordinateUtil() {
    }

    /** BD-09 转 WGS-84 */
    public static Gps bd09_To_Gps84(double bdLat, double bdLon) {
        Gps gcj = bd09_To_Gcj02(bdLat, bdLon);
        return gcj_To_Gps84(gcj.getWgLat(), gcj.getWgLon());
    }

    /** BD-09 转 GCJ-02 */
    private static Gps bd09_To_Gcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // x is the longitude side and y the latitude side, so latitude comes from sin and
        // longitude from cos.
        return new Gps(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ-02 转 WGS-84(近似：减去WGS-84点的偏移) */
    private static Gps gcj_To_Gps84(double lat, double lon) {
        Gps offset = transform(lat, lon);
        // transform returns p + d, so 2p − (p + d) = p − d. For example, if d adds 0.002 to
        // latitude, the result is lat − 0.002.
        return new Gps(lat * 2 - offset.getWgLat(), lon * 2 - offset.getWgLon());
    }

    private static Gps transform(double lat, double lon) {
        // The arguments are offsets from longitude 105 and latitude 35; transformLat also takes
        // the longitude offset first.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius A(1−EE)/(1−EE·sin²φ)^1.5 and by the parallel radius
        // A·cosφ/√(1−EE·sin²φ), each times π/180, turns the series values into offsets in degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
