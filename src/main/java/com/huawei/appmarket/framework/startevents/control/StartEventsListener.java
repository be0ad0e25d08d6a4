/*
 * Listener with two hooks: one for finishing and one that receives a selected string.
 */
package com.huawei.appmarket.framework.startevents.control;

public interface StartEventsListener {

    void onFinish();

    void onSelected(String str);
}
