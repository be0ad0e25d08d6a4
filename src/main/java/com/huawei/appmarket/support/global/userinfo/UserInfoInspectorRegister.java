package com.huawei.appmarket.support.global.userinfo;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Holds the inspector class that each activity gets a new instance of; activities get none while
 * no class is registered.
 */
public final class UserInfoInspectorRegister {
    private static final String TAG = "UserInfoInspectorRegister";

    private static Class<? extends Inspector> inspectorClass;

    private UserInfoInspectorRegister() {
    }

    public static void register(Class<? extends Inspector> cls) {
        inspectorClass = cls;
    }

    /**
     * A new inspector, or null when none is registered or it cannot be created.
     */
    public static Inspector getInspector() {
        Class<? extends Inspector> cls = inspectorClass;
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            HiAppLog.e(TAG, "can not create inspector: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
