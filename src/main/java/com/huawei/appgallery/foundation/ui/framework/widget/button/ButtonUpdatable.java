/*
 * Single hook asking an implementer to refresh itself, with no arguments.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

public interface ButtonUpdatable {

    void update();
}
