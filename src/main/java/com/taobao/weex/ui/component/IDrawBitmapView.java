package com.taobao.weex.ui.component;

/**
 * Marker interface with no methods; types opt in simply by implementing it.
 */
public interface IDrawBitmapView {
}
