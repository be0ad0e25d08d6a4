/*
 * Holds a plugin's name and description through plain accessors. The version, status and enabled
 * fields start at 0, 0 and false.
 */
package com.huawei.fastapp.app.management.bean;

public class PluginInfo {
    private String name;
    private String pluginDesc;
    private int pluginVersion = 0;
    private int pluginStatus = 0;
    private boolean pluginEnabled = false;

    public String getName() {
        return name;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }
}
