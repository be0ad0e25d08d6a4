package com.huawei.flexiblelayout.services.exposure.impl;

/**
 * interface of FrameEvent
 */
interface FrameEvent {
    /**
     * clears the event so that it can be reused
     */
    void reset();

    /**
     * identifies the event, so that events of the same card are not duplicated
     *
     * @return identifier of the event
     */
    int identifier();
}
