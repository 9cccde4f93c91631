/*
 * Shifts a WGS-84 point into the GCJ-02 frame when it lies inside a rough longitude/latitude box,
 * and returns a new LatLng in every case. Two polynomial-plus-sine series over the offsets from
 * 105°E, 35°N give raw latitude and longitude shifts in metres. Those shifts are then scaled into
 * degrees by the curvature at the point's latitude. The private helpers wave and sin supply the
 * sine terms, and their arguments are in units of π.
 */
package com.evvara.common.utils;

/**
 * Converts GPS (WGS-84) coordinates to the GCJ-02 system used by maps in China.
 */
public class LocationConverterUtils {
    /**
     * From its use below, A works as the ellipsoid's semi-major axis in metres and EE as its
     * eccentricity squared.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * A mutable pair of degrees. The conversion never changes its input and always builds a fresh
     * instance.
     */
    public static class LatLng {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** Points outside China are returned unchanged. */
    public static LatLng wgs84ToGcj02(LatLng p) {
        double lat = p.latitude, lon = p.longitude;
        // This is a bounding box, not a border test. Points in the box but outside China are still
        // shifted. A point outside the box comes back as a copy with the same values, not as the
        // same object.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new LatLng(lat, lon);
        // The series are centred on 105°E, 35°N, so x and y are small signed offsets from that
        // centre. For example, longitude 116.4 gives x = 11.4.
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sin(y) + 40.0 * sin(y / 3.0)) * 2.0 / 3.0
                + (160.0 * sin(y / 12.0) + 320.0 * sin(y / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sin(x) + 40.0 * sin(x / 3.0)) * 2.0 / 3.0
                + (150.0 * sin(x / 12.0) + 300.0 * sin(x / 30.0)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // This divides by the meridian radius of curvature, A(1−EE)/magic^1.5, times π/180, which
        // turns the metre shift into degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // This uses the radius of the parallel, A/√magic·cos(lat), so the same metre shift is
        // worth more degrees of longitude further north.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lon + dLon);
    }

    private static double wave(double x) {
        return (20.0 * sin(6.0 * x) + 20.0 * sin(2.0 * x)) * 2.0 / 3.0;
    }

    /**
     * The argument is scaled by π, so sin(0.5) = Math.sin(π/2) = 1 and sin(1) is about 0.
     */
    private static double sin(double v) {
        return Math.sin(v * Math.PI);
    }
}
