package com.huawei.quickapp.framework.common;

/**
 * Quality an image adapter loads an image at.
 */
public enum QAImageQuality {
    /**
     * the image as it is
     */
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH
}
