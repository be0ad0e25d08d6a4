package com.huawei.quickgame.module.ad.gridads.bean;

/**
 * Result of one PPS event report.
 */
public class Result {
    private int retcode;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    /**
     * The ad server answers 200 for an accepted report.
     */
    public boolean isOK() {
        return retcode == 200;
    }
}
