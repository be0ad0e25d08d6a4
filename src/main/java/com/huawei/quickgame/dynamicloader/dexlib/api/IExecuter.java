package com.huawei.quickgame.dynamicloader.dexlib.api;

/**
 * Runs a host module method that a game calls by module and method name.
 */
public interface IExecuter {
    /**
     * @return the method's result, or null when the module or method is unknown
     */
    Object execute(String moduleName, String method, Object... params);
}
