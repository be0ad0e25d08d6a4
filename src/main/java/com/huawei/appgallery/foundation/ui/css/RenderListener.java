package com.huawei.appgallery.foundation.ui.css;

/**
 * Implemented by a view that styles itself. CSSView calls it before the default render of the
 * view; returning false skips the default render.
 */
public interface RenderListener {
    boolean onRenderReady(CSSViewProxy proxy);
}
