// Stand-in for the HMS location kit's DetectedActivity: a motion the device is thought to be in
// (walking, in a vehicle, ...) and how sure that is (0-100).
package com.huawei.hms.location.entity.activity;

public class DetectedActivity {
    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }
}
