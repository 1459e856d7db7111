/*
 * Latitude/longitude pair in degrees with no setters. GpsCoordinateUtil uses it for the
 * intermediate GCJ-02 point as well as for results.
 */
package com.valvovex.util.gps;

/**
 * 经纬度坐标
 */
public class Gps {

    private double wgLat;// 纬度
    private double wgLon;// 经度

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
