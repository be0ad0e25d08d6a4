/*
 * Declares no methods; implementing classes are marked only by type.
 */
package com.huawei.quickapp.framework.ui.component;

public interface IDrawBitmapView {
}
