package com.cocos.game;

/**
 * Class for invoking some methods
 */
public interface MethodInvoker2 {
    /**
     * Invoke the method with some parameters self-contained and plan to return a object
     *
     * @param tag The key for the method
     * @param method The invoking method name
     * @param params The parameters if needed
     *
     * @return The return object
     */
    Object invoke2(String tag, String method, Object... params);
}
