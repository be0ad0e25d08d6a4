/*
 * Holds the label and text color of one dialog button; the color defaults to opaque black.
 */
package com.huawei.fastapp.api.dialog;

public class ButtonOption {
    public String text;
    public String color = "#ff000000";
}
