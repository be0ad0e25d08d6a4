/*
 * String constants naming screen orientation modes: landscape, portrait, auto and undefined.
 */
package com.huawei.fastapp.display.constant;

public interface Orientation {
    String LANDSCAPE = "landscape";
    String PORTRAIT = "portrait";
    String AUTO = "auto";
    String UNDEFINED = "undefined";
}
