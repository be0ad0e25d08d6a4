package com.huawei.appgallery.foundation.ui.framework.widget.button;

/**
 * Button hooks: init for first setup, refresh to redraw from current data.
 */
public interface ButtonLifecycle {

    void init();

    void refresh();

}
