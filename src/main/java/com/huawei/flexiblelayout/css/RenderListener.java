/*
 * Notified with a CSSViewProxy via onRenderReady, answering with a boolean.
 */
package com.huawei.flexiblelayout.css;

public interface RenderListener {
    boolean onRenderReady(CSSViewProxy view);
}
