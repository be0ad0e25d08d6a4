/*
 * Holds one entrance entry as four strings and two flags, stored and returned as given with no
 * validation or parsing.
 */
package com.huawei.quickgame.ad.bean;

public class AdEntranceDetailConfig {
    private String frequencyControlType;
    /**
     * Kept as a String; nothing here converts it to a number, so any parsing has to happen in
     * callers.
     */
    private String frequencyControlValue;
    private String jumpDeeplink;
    /**
     * No uniqueness check is made, so a list can hold several entries with the same key.
     */
    private String key;
    private boolean liveWindowSwitch;
    private boolean residentIcon;

    public String getFrequencyControlType() {
        return frequencyControlType;
    }

    public String getFrequencyControlValue() {
        return frequencyControlValue;
    }

    public String getJumpDeeplink() {
        return jumpDeeplink;
    }

    public String getKey() {
        return key;
    }

    /**
     * The boolean getters use the get prefix rather than is, and unset flags read false, the Java
     * default.
     */
    public boolean getLiveWindowSwitch() {
        return liveWindowSwitch;
    }

    public boolean getResidentIcon() {
        return residentIcon;
    }

    public void setFrequencyControlType(String frequencyControlType) {
        this.frequencyControlType = frequencyControlType;
    }

    public void setFrequencyControlValue(String frequencyControlValue) {
        this.frequencyControlValue = frequencyControlValue;
    }

    public void setJumpDeeplink(String jumpDeeplink) {
        this.jumpDeeplink = jumpDeeplink;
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
}
