// Stand-in for the Baidu location SDK's BDLocation: a location from Android's LocationManager,
// with its source type (GPS or network). Coordinates are WGS-84, times "yyyy-MM-dd HH:mm:ss".
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    /** The number of satellites used, when the provider says. */
    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
    }

    /** The street address; none can be looked up here, so it is empty. */
    public String getAddrStr() {
        return "";
    }

    @Override
    public String toString() {
        return "BDLocation{" + getLocType() + ", " + getLatitude() + ", " + getLongitude() + ", " + getTime() + "}";
    }
}
