/*
 * Plain holder for a battery snapshot (a charging flag and a level), with a toString that prints
 * both fields.
 */
package com.huawei.appmarket.service.predownload.bean;

public class BatteryStatus {
    private static final String TAG = "BatteryStatus";

    /**
     * batteryLevel stays 0 whenever isCharge is true; see BatteryUtil.
     */
    public boolean isCharge;
    public int batteryLevel;

    @Override
    public String toString() {
        return "BatteryStatus [isCharge=" + this.isCharge + ", batteryLevel=" + this.batteryLevel + "]";
    }

}
