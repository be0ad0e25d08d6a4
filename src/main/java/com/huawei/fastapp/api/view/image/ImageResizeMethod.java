package com.huawei.fastapp.api.view.image;

/**
 * ImageResizeMethod enumeration value.
 */

public enum ImageResizeMethod {
    AUTO,
    RESIZE,
    SCALE;
}
