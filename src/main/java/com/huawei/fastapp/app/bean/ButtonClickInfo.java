/*
 * Records one ad button's appearance and one click on it: where the button sits, its size, text,
 * color, alpha and scale, the ad and slot ids, the press and release times and coordinates, and
 * the device size. All of these are strings that are never parsed or checked here, so callers
 * decide their formats, and each stays null until its setter runs. Getters return exactly what was
 * last set.
 */
package com.huawei.fastapp.app.bean;

/**
 * Stores ads clicked by the user
 *
 */
public class ButtonClickInfo {

    /**
     * Codes 0 and 1 name the press and release phases of a click; this class keeps no field of
     * this kind and instead stores each phase's time and coordinate in its own pair of fields.
     */
    public final static int CLICK_TYPE_DOWN = 0;

    public final static int CLICK_TYPE_UP = 1;

    /**
     * location
     */
    private String buttonPosition = null;

    /**
     * size
     */
    private String buttonSize = null;

    /**
     * text
     */
    private String buttonText = null;

    /**
     * color
     */
    private String buttonColor = null;

    /**
     * Transparency
     */
    private String buttonAlpha = null;

    /**
     * ratio
     */
    private String buttonScale = null;

    /**
     * ad id
     */
    private String adId;

    /**
     * time of click down
     */
    private String clickDownTime;

    /**
     * time of click up
     */
    private String clickUpTime;

    /**
     * coordinate of click down
     */
    private String clickDownCoordinate;

    /**
     * coordinate of click up
     */
    private String clickUpCoordinate;

    /**
     * device size.
     */
    private String deviceSize;


    /**
     * slot id
     */
    private String slotId;


    public String getButtonPosition(){
        return buttonPosition;
    }


    public String getButtonAlpha(){
        return buttonAlpha;
    }


    public String getAdId(){
        return adId;
    }


    public String getButtonScale() {
        return buttonScale;
    }


    public String getButtonSize() {
        return buttonSize;
    }


    public String getButtonColor() {
        return buttonColor;
    }


    public String getButtonText() {
        return buttonText;
    }


    public String getClickDownCoordinate() {
        return clickDownCoordinate;
    }


    public String getClickDownTime() {
        return clickDownTime;
    }


    public String getClickUpCoordinate() {
        return clickUpCoordinate;
    }


    public String getClickUpTime() {
        return clickUpTime;
    }


    public String getDeviceSize() {
        return deviceSize;
    }

    public String getSlotId() {
        return slotId;
    }


    /**
     * Like every setter here, stores the string as given, null included.
     */
    public void setAdId(String adId){
        this.adId = adId;
    }


    public void setButtonAlpha(String buttonAlpha){
        this.buttonAlpha = buttonAlpha;
    }


    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }


    public void setButtonPosition(String buttonPosition){
        this.buttonPosition = buttonPosition;
    }


    public void setButtonScale(String buttonScale) {
        this.buttonScale = buttonScale;
    }


    public void setButtonSize(String buttonSize) {
        this.buttonSize = buttonSize;
    }


    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }


    public void setClickDownCoordinate(String clickDownCoordinate) {
        this.clickDownCoordinate = clickDownCoordinate;
    }


    public void setClickDownTime(String clickDownTime) {
        this.clickDownTime = clickDownTime;
    }


    public void setClickUpCoordinate(String clickUpCoordinate) {
        this.clickUpCoordinate = clickUpCoordinate;
    }


    public void setClickUpTime(String clickUpTime) {
        this.clickUpTime = clickUpTime;
    }


    public void setDeviceSize(String deviceSize) {
        this.deviceSize = deviceSize;
    }


    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

}
