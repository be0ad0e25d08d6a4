package com.tortetia.litegames;

/**
 * Mutable pair of doubles. Neither the constructor nor the fields check ranges or normalize
 * values.
 */
public class LatLng {

    public double latitude;

    public double longitude;

    /**
     * Create a new LatLng object holding the given latitude and longitude.
     *
     * @param latitude  The latitude.
     * @param longitude The longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
