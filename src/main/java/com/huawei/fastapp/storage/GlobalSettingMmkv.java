/*
 * Holds the key names for the global settings store and opens that store in multi-process mode.
 * Reading feedback mode first checks that the user has agreed to the agreement, then reads the
 * stored flag.
 */
package com.huawei.fastapp.storage;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.tencent.mmkv.MMKV;

/**
 * 全局配置
 */
public class GlobalSettingMmkv {
    private static final String TAG = "GlobalSettingMmkv";

    /**
     * 全局配置集合
     */
    public static final String globalSettingStoreName = "global_setting";

    /**
     * 可恢复的最大应用数量
     */
    public static final String recentsMaxKey = "recents_max";

    /**
     * 是否允许被最近任务列表展示
     */
    public static final String recentsAllowKey = "recents_allow";

    /**
     * 反馈模式
     */
    public static final String feedbackModeKey = "feedback_mode";

    /**
     * 用户上次拒绝打开弹窗的记录
     */
    public static final String openDialogRejectKey = "OpenDialogUserRejectLastTime";

    /**
     * 获取是否处于反馈模式
     *
     * @return boolean 是否处于反馈模式
     */
    public static boolean isFeedbackModeEnabled() {
        // The agreement is checked first, so the store is not opened unless the user has agreed;
        // before agreement the answer is always false.
        if (!AgreementUtil.INST.isAgreed()) {
            return false;
        }
        // A missing key reads as false.
        return getStore().decodeBool(GlobalSettingMmkv.feedbackModeKey, false);
    }

    /**
     * Each call looks up the store by ID, so callers get the multi-process instance that other
     * processes also write to.
     */
    public static MMKV getStore() {
        return MMKV.mmkvWithID(GlobalSettingMmkv.globalSettingStoreName, MMKV.MULTI_PROCESS_MODE);
    }
}
