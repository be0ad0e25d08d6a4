/*
 * Value object for an active fit policy: an orientation string and an aspect rate, which
 * ScreenFitUtil sets from the display or frame size.
 */
package com.huawei.fastapp.screenfit;

public class ScreenFitPolicy {
    public static final String CODE_1 = "1";

    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String AUTO = "auto";

    private String screenOrientation;
    private double rate;

    /**
     * Rate 1.6 remains if ScreenFitUtil meets a zero display side.
     */
    public ScreenFitPolicy() {
        screenOrientation = AUTO;
        rate = 1.6;
    }

    public void setScreenOrientation(String sf) {
        this.screenOrientation = sf;
    }

    public String getScreenOrientation() {
        return this.screenOrientation;
    }

    public double getRate() {
        return this.rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
