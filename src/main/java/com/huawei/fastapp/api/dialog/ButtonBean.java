package com.huawei.fastapp.api.dialog;

/**
 * Button data.
 */
public class ButtonBean {
    /**
     * Button label.
     */
    public String label;
    /**
     * Button textColor.
     */
    public String textColor = "#ff000000";
}
