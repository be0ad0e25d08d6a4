package com.huawei.fastapp.utils.monitor.component;

/**
 * ComponentExposureManager re-measures every registered component each time this is called.
 */
public interface ScrollListener {

    /**
     * Called when a scroll event occurs, so that the exposure of the components is re-evaluated.
     */
    void onScroll();
}
