/*
 * Bundles raw GNSS observations, motion sensor readings and a location into one object; the
 * constructor stores each argument as given, with no checks, and the getters return those same
 * references.
 */
package com.tortetia.litegames;

import android.location.Location;

import com.huawei.riemann.gnsslocation.core.bean.obs.GnssRawObservation;
import com.huawei.riemann.gnsslocation.core.bean.sensor.MotionSensors;

public class GnssSample {

    private GnssRawObservation[] observations;
    private MotionSensors sensors;
    private Location location;

    public GnssSample(GnssRawObservation[] observations, MotionSensors sensors, Location location) {
        this.observations = observations;
        this.sensors = sensors;
        this.location = location;
    }

    public MotionSensors getSensors() {
        return sensors;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it show up here
     * too.
     */
    public GnssRawObservation[] getObservations() {
        return this.observations;
    }
}
