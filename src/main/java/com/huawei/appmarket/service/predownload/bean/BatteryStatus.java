package com.huawei.appmarket.service.predownload.bean;

public class BatteryStatus {
    private static final String TAG = "BatteryStatus";

    /**
     * batteryLevel stays 0 whenever charging is true; see BatteryUtil.
     */
    public boolean charging;
    public int batteryLevel;

    @Override
    public String toString() {
        return "BatteryStatus [isCharge=" + this.charging + ", batteryLevel=" + this.batteryLevel + "]";
    }

}
