/*
 * Obtains one device location fix and hands it to the native side as a JSON string, converting the
 * coordinates into another datum first if asked. getLocation stores the requested coordinate type
 * and altitude flag in static fields, then registers GPS and network listeners. Whichever listener
 * gets a fix first pushes it through pushLocation and unregisters both listeners. The listeners,
 * the LocationManager and the two pending flags are static, so all callers share one in-flight
 * request. The conversion helpers are pure functions: wgs84Gcj02 offsets a point using
 * transformLat and transformLng, and wgs84Bd09 applies gcj02Bd09 on top of that result.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.JNI;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {
    private static final String TAG = "LocationUtil";

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static LocationManager locationManager;

    /**
     * True while the matching listener is registered. getLocation checks these so a second call
     * during a pending request does not register the same listener twice, and each listener clears
     * its own flag when it unregisters.
     */
    private static Boolean gpsListener = false;
    private static Boolean networkListener = false;

    /**
     * Set by getLocation and read later in pushLocation, so a newer call changes the output format
     * of a fix still pending from an earlier call.
     */
    private static String mType;
    private static Boolean mAltitude;
    private static double pi = 3.1415926535897932384626;
    private static double a = 6378245.0;
    private static double ee = 0.00669342162296594323;

    /**
     * The first GPS fix wins: it is pushed, then the network listener is also removed so a later
     * network fix is not pushed as a second result.
     */
    private static LocationListener gpsLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            pushLocation(location);
            locationManager.removeUpdates(this);
            gpsListener = false;
            if (networkListener) {
                networkListener = false;
                locationManager.removeUpdates(networkLocationListener);
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        // GPS going out of service is reported as a failed fix (null). Only the GPS listener is
        // removed, so a network fix can still be pushed afterwards.
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status != LocationProvider.OUT_OF_SERVICE) {
                return;
            }
            pushLocation(null);
            locationManager.removeUpdates(this);
            gpsListener = false;
        }
    };

    /**
     * Mirrors the GPS listener: a network fix is pushed and then cancels any pending GPS listener.
     */
    private static LocationListener networkLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            pushLocation(location);
            locationManager.removeUpdates(this);
            networkListener = false;
            if (gpsListener) {
                gpsListener = false;
                locationManager.removeUpdates(gpsLocationListener);
            }
        }

        // Unlike the GPS listener, disabling the network provider reports a null fix while leaving
        // any GPS listener registered, so a GPS fix can still follow.
        public void onProviderDisabled(String provider) {
            FastLogUtils.d(TAG, String.
                format("LOCATION is onProviderDisabled provider:%s", provider));
            pushLocation(null);
            locationManager.removeUpdates(this);
            networkListener = false;
        }

        public void onProviderEnabled(String provider) {
            FastLogUtils.d(TAG, String.
                format("LOCATION is onProviderEnabled provider:%s", provider));
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Convert GCj-02 to BD-09
     *
     * @param lng lng
     * @param lat lat
     * @return double[]
     */
    public static double[] gcj02Bd09(double lng, double lat) {
        // Turns the point into polar form, nudges the radius and angle by tiny amounts that depend
        // on latitude and longitude, then shifts the result by fixed offsets. For example (0, 0)
        // gives z = 0 and theta = 0.000003, so the result is {0.0065, 0.006}; input and output are
        // both ordered {lng, lat}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[] {bd_lng, bd_lat};
    }

    /**
     * getLocation
     *
     * @param activity activity
     * @param type type
     * @param altitude altitude
     */
    public static void getLocation(Activity activity, String type, boolean altitude) {
        try {
            // Kept in a static field because the listeners use it later to unregister themselves.
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled, a null result is reported at once and the stored
            // type, altitude flag and listeners are left untouched.
            if (!gpsEnable && !networkEnable) {
                JNI.getProxy().onGetLocation(null);
                return;
            }

            // Stored before any listener is registered so pushLocation sees them when a fix
            // arrives.
            mType = type;
            mAltitude = altitude;

            if (gpsEnable && (!gpsListener)) {
                locationManager.
                    requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                gpsListener = true;
            }

            if (networkEnable && (!networkListener)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    0, 0,
                    networkLocationListener);
                networkListener = true;
            }
        } catch (Exception e) {
            // Failures here, such as missing location permission, are logged. A null result is
            // sent to JNI when no listener is left pending.
            FastLogUtils.w(TAG, "get location exception.", e);
            if (!gpsListener && !networkListener) {
                JNI.getProxy().onGetLocation(null);
            }
        }
    }

    /**
     * Judging whether the location is outside of China
     *
     * @param lng lng
     * @param lat lat
     * @return boolean
     */
    public static boolean outOfChina(double lng, double lat) {
        // Checks a fixed rectangle in degrees: (116.4, 39.9) lies inside and gives false, while
        // (0, 0) is west of 72.004 and gives true. wgs84Gcj02 returns points outside the rectangle
        // unchanged.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Push location
     *
     * @param location location
     */
    private static void pushLocation(Location location) {
        // Stays null for a null location, which JNI receives as a failed fix.
        String result = null;
        if (location != null) {
            JSONObject locationObj = new JSONObject();
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Coordinates are converted only for "gcj02" or "bd09"; any other type sends the
                // Location's values unchanged.
                if (mType.equals("gcj02")) {
                    double[] bdValue = wgs84Gcj02(longitude, latitude);
                    longitude = bdValue[0];
                    latitude = bdValue[1];
                } else if (mType.equals("bd09")) {
                    double[] bdValue = wgs84Bd09(longitude, latitude);
                    longitude = bdValue[0];
                    latitude = bdValue[1];
                }
                locationObj.put("longitude", longitude);
                locationObj.put("latitude", latitude);
                locationObj.put("speed", location.getSpeed());
                locationObj.put("accuracy", location.getAccuracy());
                // Uses the altitude flag from the most recent getLocation call.
                if (mAltitude) {
                    locationObj.put("altitude", location.getAltitude());
                }
                // getVerticalAccuracyMeters needs API level 26 (O); older devices report 0.
                locationObj.put("verticalAccuracy",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0f);
                locationObj.put("horizontalAccuracy", location.getAccuracy());
            } catch (JSONException e) {
                // If a put fails, the fields added so far are still sent below.
                FastLogUtils.w(TAG, "push location exception.", e);
            }
            result = locationObj.toString();
        } else {
            FastLogUtils.d(TAG, "LOCATION is null ");
        }
        JNI.getProxy().onGetLocation(result);
    }

    /**
     * X-axis conversion in longitude
     *
     * @param lng lng
     * @param lat lat
     * @return double
     */
    public static double transformLng(double lng, double lat) {
        // A polynomial in both offsets plus sine terms in the longitude offset. wgs84Gcj02 calls
        // it with the point shifted by (-105, -35) and scales the result into a longitude shift in
        // degrees.
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat +
            0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Y-axis conversion in latitude
     *
     * @param lng lng
     * @param lat lat
     * @return double
     */
    public static double transformLat(double lng, double lat) {
        // Same shape as transformLng, with different coefficients and the larger sine terms taken
        // in the latitude offset. Its result becomes the latitude shift.
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat +
            0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Convert WGS-84 to BD-09
     *
     * @param lng lng
     * @param lat lat
     * @return double[]
     */
    public static double[] wgs84Bd09(double lng, double lat) {
        // A two-step conversion. For a point outside the outOfChina rectangle the first step
        // returns it unchanged, but gcj02Bd09 still shifts it.
        double[] gcj = wgs84Gcj02(lng, lat);
        return gcj02Bd09(gcj[0], gcj[1]);
    }

    /**
     * Convert WGS-84 to GCJ-02
     *
     * @param lng lng
     * @param lat lat
     * @return double[]
     */
    public static double[] wgs84Gcj02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[] {lng, lat};
        }

        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        // The sine of the latitude in radians, together with a and ee, turns each raw offset into
        // degrees. The longitude divisor also contains cos(latitude), so the same raw offset moves
        // the longitude further at higher latitudes.
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        // The shifts are added to the input, and the pair is returned as {lng, lat} like the other
        // converters.
        double mgLat = lat + dLat;
        double mgLng = lng + dLng;
        return new double[] {mgLng, mgLat};
    }
}
