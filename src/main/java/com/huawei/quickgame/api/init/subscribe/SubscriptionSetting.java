/*
 * Passed to ISubscriptionSettingCallback.onSuccess. It holds a global switch plus per-template
 * settings; the switch defaults to false and the list to null until set.
 */
package com.huawei.quickgame.api.init.subscribe;

import java.util.List;

public class SubscriptionSetting {
    private List<TemplateSetting> settings;
    private boolean globalSwitch;

    public List<TemplateSetting> getSettings() {
        return settings;
    }

    public boolean isGlobalSwitch() {
        return globalSwitch;
    }

    public void setGlobalSwitch(boolean globalSwitch) {
        this.globalSwitch = globalSwitch;
    }

    public void setSettings(List<TemplateSetting> settings) {
        this.settings = settings;
    }
}
