/*
 * Maps share content kinds to fixed int codes: DEFAULT is 0 and VIDEO is 1.
 */
package com.huawei.appgallery.share.api;

import androidx.annotation.Nullable;

public enum ShareContentType {

    DEFAULT(0),
    VIDEO(1),
    ;

    private final int value;

    ShareContentType(int value) {
        this.value = value;
    }


    @Nullable
    public static ShareContentType fromValue(int value) {
        for (ShareContentType shareContentType : values()) {
            if (shareContentType.getValue() == value) {
                return shareContentType;
            }
        }
        return null;
    }


    /**
     * Accepts null; null and DEFAULT both give false.
     */
    public static boolean isVideo(@Nullable ShareContentType shareContentType) {
        return shareContentType == VIDEO;
    }


    public int getValue() {
        return value;
    }
}
