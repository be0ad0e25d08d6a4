/*
 * Holds a country code and a run mode for RunSceneUtil to test. The country code stays null and
 * the run mode 0 until they are set.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms;

public class RunSceneInfo {
    private String countryCode;
    private int runMode;

    public String getCountryCode() {
        return this.countryCode;
    }

    public int getRunMode() {
        return this.runMode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }
}
