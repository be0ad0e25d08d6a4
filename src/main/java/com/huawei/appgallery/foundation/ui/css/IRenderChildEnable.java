package com.huawei.appgallery.foundation.ui.css;

/**
 * Implemented by a view group that decides whether CSSView goes on into its children.
 */
public interface IRenderChildEnable {
    boolean isRenderEnabled();
}
