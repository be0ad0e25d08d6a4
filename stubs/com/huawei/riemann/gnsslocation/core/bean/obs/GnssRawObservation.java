// Stand-in for the Riemann location engine's GnssRawObservation: one satellite's raw GNSS
// measurement (from Android's GnssMeasurement).
package com.huawei.riemann.gnsslocation.core.bean.obs;

import android.location.GnssMeasurement;

public class GnssRawObservation {
    public final GnssMeasurement measurement;

    public GnssRawObservation(GnssMeasurement measurement) {
        this.measurement = measurement;
    }
}
