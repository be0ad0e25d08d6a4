/*
 * Callback for the settings button on the no-network loading panel.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

public interface IOnSettingListener {
    void onSetting();
}
