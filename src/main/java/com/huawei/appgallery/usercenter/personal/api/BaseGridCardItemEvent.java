/*
 * Mutable event describing changes to one grid item. The Boolean fields are boxed so null can mean
 * "not specified"; PersonalViewModel.refreshItem checks showRedDot for null before updating
 * TipsManager. Setters allow building an event field by field; the one-argument constructor covers
 * the common red-dot-only case.
 */
package com.huawei.appgallery.usercenter.personal.api;

public class BaseGridCardItemEvent {
    private Boolean showRedDot;
    private Boolean showProgressBar;
    private Boolean visible;
    private String message;
    /**
     * Primitive with default 0, so "no number set" cannot be told apart from an explicit 0.
     */
    private int number = 0;

    public BaseGridCardItemEvent() {
    }

    public BaseGridCardItemEvent(Boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public String getMessage() {
        return message;
    }

    public int getNumber() {
        return number;
    }

    public Boolean getShowProgressBar() {
        return showProgressBar;
    }

    public Boolean getShowRedDot() {
        return showRedDot;
    }


    public Boolean getVisible() {
        return visible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    public void setShowProgressBar(Boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setShowRedDot(Boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
