/*
 * Holds one entry's settings, identified by a string key: two boolean switches, three
 * frequency-control values and an integer show time. It has plain getters and setters with no
 * checks, and unset fields read as null, false or 0.
 */
package com.huawei.quickgame.welfare.bean;

public class LiveWindowDetailConfig {
    private String key;
    private boolean liveWindowSwitch;
    private boolean residentIcon;
    /**
     * Type, limit and value are all strings, so any numeric meaning has to be parsed by the
     * caller.
     */
    private String frequencyControlType;
    private String frequencyControlLimit;
    private String frequencyControlValue;
    /**
     * Plain int; reads as 0 when never set.
     */
    private int showTime;

    public String getFrequencyControlLimit() {
        return frequencyControlLimit;
    }

    public String getFrequencyControlType() {
        return frequencyControlType;
    }

    public String getFrequencyControlValue() {
        return frequencyControlValue;
    }

    public String getKey() {
        return key;
    }

    /**
     * Boolean getters use the get prefix rather than is, which matters to anything that maps
     * fields by accessor name.
     */
    public boolean getLiveWindowSwitch() {
        return liveWindowSwitch;
    }

    public boolean getResidentIcon() {
        return residentIcon;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setFrequencyControlLimit(String frequencyControlLimit) {
        this.frequencyControlLimit = frequencyControlLimit;
    }

    public void setFrequencyControlType(String frequencyControlType) {
        this.frequencyControlType = frequencyControlType;
    }

    public void setFrequencyControlValue(String frequencyControlValue) {
        this.frequencyControlValue = frequencyControlValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLiveWindowSwitch(boolean liveWindowSwitch) {
        this.liveWindowSwitch = liveWindowSwitch;
    }

    public void setResidentIcon(boolean residentIcon) {
        this.residentIcon = residentIcon;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
