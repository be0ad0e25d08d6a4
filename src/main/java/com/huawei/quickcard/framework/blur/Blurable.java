package com.huawei.quickcard.framework.blur;

import androidx.annotation.NonNull;

import com.tortetia.litegames.BlurOptions;

/**
 * Blurable components
 */
public interface Blurable {

    /**
     * perform blur operation
     *
     * @param blurOptions blur options for blur
     */
    void doBlur(@NonNull BlurOptions blurOptions);

    /**
     * unblur
     */
    void unBlur();
}
