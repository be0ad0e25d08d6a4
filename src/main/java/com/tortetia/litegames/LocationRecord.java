/*
 * Serializable record holding a name, an int type, a timestamp and a list of Location points. Only
 * name and timestamp have setters, and locations can only be appended to.
 */
package com.tortetia.litegames;

import android.location.Location;

import com.huawei.hms.location.LocationRequest;

import java.io.Serializable;
import java.util.List;

public class LocationRecord implements Serializable {
    private String name;
    private int type;
    private long timestamp;
    private List<Location> locations;

    public LocationRecord() {

    }

    public LocationRecord(String name, int type, long timestamp, List<Location> locations, LocationRequest options) {
        this.name = name;
        this.type = type;
        this.timestamp = timestamp;
        this.locations = locations;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When no list is held yet, the given list itself is adopted rather than copied. Later appends
     * therefore also change the caller's list, and a null argument leaves the record holding null.
     */
    public void addLocations(List<Location> locations) {
        if (this.locations == null) {
            this.locations = locations;
        } else {
            this.locations.addAll(locations);
        }
    }
}
