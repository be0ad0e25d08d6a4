package com.huawei.fastapp.api.view.image;

/**
 * How an image is fitted to its view before decoding. AUTO resizes only local content and file
 * uris, RESIZE always resizes, and SCALE never resizes and leaves the scaling to the view.
 */
public enum ResizeMethod {
    AUTO,
    RESIZE,
    SCALE
}
