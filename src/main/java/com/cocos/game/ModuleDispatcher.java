package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Hands the game's module calls to the host. The host registers one callback; a call made while
 * none is registered returns null.
 */
public final class ModuleDispatcher {
    private static final ModuleDispatcher INSTANCE = new ModuleDispatcher();

    private volatile Callback callback;

    private ModuleDispatcher() {
    }

    public static ModuleDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A later callback replaces the earlier one.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Object callMethod(String module, String method, Object... args) {
        Callback current = callback;
        if (current == null) {
            FastLogUtils.w("ModuleDispatcher", "no module callback for " + module + "." + method);
            return null;
        }
        return current.call(module, method, args);
    }

    /**
     * Host side of a module call.
     */
    public interface Callback {
        Object call(String className, String methodName, Object... parameters);
    }
}
