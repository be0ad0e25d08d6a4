/*
 * Holds one start-up record: a download string and two Long times. The instance initializer sets
 * both times to 0L, so the getters return zero rather than null until a setter replaces them.
 */
package com.huawei.fastapp.commons;

/**
 * start up entity
 */
public class StartUpData {

    private String downLoadData;

    private Long initTime;

    private Long startAppletTime;

    {
        initTime = 0L;
        startAppletTime = 0L;
    }

    public void setDownLoadData(String downLoadData) {
        this.downLoadData = downLoadData;
    }

    public Long getInitTime() {
        return initTime;
    }

    public String getDownLoadData() {
        return downLoadData;
    }

    public void setInitTime(Long initTime) {
        this.initTime = initTime;
    }

    public void setStartAppletTime(Long startAppletTime) {
        this.startAppletTime = startAppletTime;
    }

    public Long getStartAppletTime() {
        return startAppletTime;
    }
}
