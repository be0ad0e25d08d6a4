/*
 * Describes one template in SubscriptionSetting's list: its id, name, a numeric type and whether
 * it is enabled. Until the setters run, the fields default to null, null, 0 and false, and the
 * setters accept any value without checks.
 */
package com.huawei.quickgame.api.init.subscribe;

public class TemplateSetting {
    private String tmplId;
    private String tmplName;
    private int type;
    private boolean enable;

    public String getTmplId() {
        return tmplId;
    }

    public String getTmplName() {
        return tmplName;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }

    public void setTmplName(String tmplName) {
        this.tmplName = tmplName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
