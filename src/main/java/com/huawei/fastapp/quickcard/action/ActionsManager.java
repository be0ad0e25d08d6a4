/*
 * Keeps a static registry that maps action type names to action classes, seeded with three
 * built-in types when the class loads. The registry can be extended one type at a time or by a
 * whole map. createActions builds a fresh instance of every registered class on each call. The
 * listener hears only about instances that ask for it.
 */
package com.huawei.fastapp.quickcard.action;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.AbsQuickCardAction;
import com.huawei.fastsdk.IQuickCardListener;

import java.util.HashMap;
import java.util.Map;

public class ActionsManager {
    /**
     * Shared by every caller in the process. Registering a type name that is already present
     * replaces its class, because HashMap.put overwrites the key.
     */
    private static Map<String, Class<? extends AbsQuickCardAction>> actionClasses = new HashMap<>();

    private static final String LOG_TAG = "ActionsManager";

    // 注册内置 action
    static {
        registerAction("Action.deeplink", DeeplinkAction.class);
        registerAction("Action.dinvoke", DInvokeAction.class);
        registerAction("Action.networkchanged", NetworkchangedAction.class);
    }

    // 注册一组 action
    public static void addActions(Map<String, Class<? extends AbsQuickCardAction>> actions) {
        // Entries whose keys are already registered, including the built-in ones, are overwritten
        // by the incoming classes.
        actionClasses.putAll(actions);
    }

    // 初始化 action 方法
    public static Map<String, AbsQuickCardAction> createActions(IQuickCardListener listener) {
        Map<String, AbsQuickCardAction> actions = new HashMap<>();
        for (Map.Entry<String, Class<? extends AbsQuickCardAction>> entry : actionClasses.entrySet()) {
            String type = entry.getKey();
            try {
                // newInstance needs an accessible no-argument constructor. If a class cannot be
                // built, the failure is logged and that type is left out of the result while the
                // loop carries on with the others.
                AbsQuickCardAction action = entry.getValue().newInstance();
                actions.put(type, action);
                // The listener is optional. It is called once for each created action whose
                // shouldTriggerListener returns true.
                if (listener != null && action.shouldTriggerListener()) {
                    listener.onActionCreated(action);
                }
            } catch (IllegalAccessException | InstantiationException e) {
                FastLogUtils.e(LOG_TAG, "inits action error");
            }
        }
        return actions;
    }

    public static Map<String, Class<? extends AbsQuickCardAction>> getActionClasses() {
        // Returns the registry map itself rather than a copy, so changes made through it affect
        // later createActions calls.
        return actionClasses;
    }

    public static void registerAction(String type, Class<? extends AbsQuickCardAction> clazz) {
        actionClasses.put(type, clazz);
    }
}
