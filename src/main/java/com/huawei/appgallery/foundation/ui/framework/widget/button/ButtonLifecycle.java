package com.huawei.appgallery.foundation.ui.framework.widget.button;

/**
 * Button hooks: init for first setup, release to stop following download progress.
 */
public interface ButtonLifecycle {

    void init();

    void release();

}
