package com.huawei.fastapp.quickcard.action;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.AbsQuickCardAction;
import com.huawei.fastsdk.IQuickCardListener;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {
    /**
     * Filled by the static block below. Registering an existing name replaces its class, so the
     * last registration for a name wins.
     */
    private static Map<String, Class<? extends AbsQuickCardAction>> actionClasses = new HashMap<>();

    static {
        // register actions
        register("Action.deeplink", DeeplinkAction.class);
        register("Action.dinvoke", DInvokeAction.class);
        register("Action.networkchanged", NetworkchangedAction.class);
    }

    /**
     * Get instances of all Action classes and notify by listener
     *
     * @param listener is listener when created action
     * @return instances of all custom action classes
     */
    public static Map<String, AbsQuickCardAction> createActions(IQuickCardListener listener) {
        Map<String, AbsQuickCardAction> customActions = new HashMap<>();
        for (Map.Entry<String, Class<? extends AbsQuickCardAction>> entry : actionClasses.entrySet()) {
            String action = entry.getKey();
            try {
                // Each call builds fresh instances, so separate callers never share action
                // objects. A class without an accessible no-argument constructor is logged and
                // left out, while the other actions are still created.
                AbsQuickCardAction actionInstance = entry.getValue().newInstance();
                customActions.put(action, actionInstance);
                // notify listener if the action asks for it
                if (listener != null && actionInstance.shouldTriggerListener()) {
                    listener.onActionCreated(actionInstance);
                }
            } catch (IllegalAccessException | InstantiationException e) {
                FastLogUtils.e("ActionsManager", "inits action error");
            }
        }
        return customActions;
    }

    /**
     * register action name and action class
     *
     * @param action action name
     * @param clazz action class
     */
    public static void register(String action, Class<? extends AbsQuickCardAction> clazz) {
        actionClasses.put(action, clazz);
    }
}
