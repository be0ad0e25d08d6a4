/*
 * Callback through which a title string is handed to a listener.
 */
package com.huawei.appgallery.assistantdock.base.cardkit.listener;

public interface IBuoyTitleListener {
    void onSetTitle(String title);
}
