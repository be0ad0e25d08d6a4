package com.huawei.fastapp;

import com.tortetia.litegames.ScriptBridge;

/**
 * Holds the script bridge that a host plugin registers for the loader pages. Until one is set,
 * getScriptBridge returns null and the pages register no window listener.
 */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private volatile ScriptBridge scriptBridge;

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public ScriptBridge getScriptBridge() {
        return scriptBridge;
    }

    public void setScriptBridge(ScriptBridge scriptBridge) {
        this.scriptBridge = scriptBridge;
    }
}
