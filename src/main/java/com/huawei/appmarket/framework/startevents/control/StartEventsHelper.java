package com.huawei.appmarket.framework.startevents.control;

/**
 * Ends the start events of the start page.
 */
public class StartEventsHelper {
    /**
     * Drops every registered start event, so none runs again once the start page has led on.
     */
    public static void clear() {
        StartEventsRegistry.clearHandlers();
        StartEventRegistry.clearHandlers();
    }
}
