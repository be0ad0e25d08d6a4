package com.huawei.fastapp.webapp;

import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * Turns module registration failures into a false return, so callers need not catch QAException.
 */
public class ModuleFactory {
    private static final String TAG = "ModuleFactory";

    /**
     * register module
     * @param module module
     * @param extWXModuleClass extWXModuleClass
     * @param global global
     */
    public static boolean register(String module, Class<? extends QAModule> extWXModuleClass, boolean global) {
        try {
            FastSDKManager.registerModuleScoped(module, extWXModuleClass, global);
            return true;
        } catch (QAException e) {
            // Only QAException is caught, and its details are not logged.
            LogUtils.e(TAG, "register module error");
        }
        return false;
    }

    /**
     * register module
     * @param module module
     * @param extWXModuleClass extWXModuleClass
     */
    public static boolean register(String module, Class<? extends QAModule> extWXModuleClass) {
        // Same as above, but uses the registerModule overload that takes no global flag.
        try {
            FastSDKManager.registerModule(module, extWXModuleClass);
            return true;
        } catch (QAException e) {
            LogUtils.e(TAG, "register module error");
        }
        return false;
    }
}
