/*
 * Holds the float view style constants 0 and 1. SOURCE retention drops the annotation at compile
 * time, leaving plain ints.
 */
package com.huawei.appgallery.audiokit.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IAudioPlayerController {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FloatViewStyle {

        // 显示按钮
        int FLOAT_BUTTON = 0;

        // 显示播放bar
        int BOTTOM_MINI_BAR = 1;
    }

}
