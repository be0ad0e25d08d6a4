/*
 * Singleton facade that forwards push-switch calls to an implementation set through init. When
 * none has been set, it falls back to a default implementation.
 */
package com.huawei.appmarket.service.settings.pushswitch;

import android.content.SharedPreferences;

public class PushSwitchHelper {

    private IPushSwitch pushSwitchImpl;

    private static final PushSwitchHelper PUSH_HELPER = new PushSwitchHelper();

    private PushSwitchHelper() {
    }

    public static PushSwitchHelper getInstance() {
        return PUSH_HELPER;
    }

    /**
     * 初始化实现类.
     */
    public void init(IPushSwitch impl) {
        this.pushSwitchImpl = impl;
    }

    private IPushSwitch getPushSwitchImpl() {
        if (pushSwitchImpl == null) {
            // Without init, a new default implementation is created on every call, so no state
            // carries over between calls.
            return new DefaultPushSwitchImpl();
        } else {
            return pushSwitchImpl;
        }
    }

    public boolean getOverseaPushSmsFlag(SharedPreferences preference) {
        return getPushSwitchImpl().getOverseaPushSmsFlag(preference);
    }

    public void disposeForUserMinor() {
        getPushSwitchImpl().disposeForUserMinor();
    }

}
