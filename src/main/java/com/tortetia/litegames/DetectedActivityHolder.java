/*
 * Holds a static list of detected activities, null until assigned.
 */
package com.tortetia.litegames;

import com.huawei.hms.location.entity.activity.DetectedActivity;

import java.util.List;

public class DetectedActivityHolder {
    public static List<DetectedActivity> detectedActivities;
}
