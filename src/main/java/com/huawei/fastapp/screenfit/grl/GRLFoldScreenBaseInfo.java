package com.huawei.fastapp.screenfit.grl;

/**
 * GRL折叠屏Base信息
 */
public interface GRLFoldScreenBaseInfo {
    /**
     * 获取折叠态
     */
    String GET_FOLDABLE_STATE_METHOD_NAME = "getFoldableState";

    /**
     * 折叠屏管理类名
     */
    String FOLD_SCREEN_MANAGER_CLASS_NAME = "com.huawei.android.fsm.HwFoldScreenManagerEx";

    /**
     * 表示折叠屏在折叠状态
     */
    int FOLD_STATE_FOLDED = 1;

    /**
     * 表示折叠屏是半折叠态
     */
    int FOLD_STATE_HALF = 2;

    /**
     * 处于普通模式
     */
    int DISPLAY_MODE_NORMAL = 1;
    /**
     * 处于全屏模式
     */
    int DISPLAY_MODE_FULL = 2;
    /**
     * 表示全面展开的折叠态
     */
    int FOLD_STATE_FULL_EXPAND = 11;

    /**
     * 折叠屏的state code
     */
    int FOLD_STATE_CODE_SEVEN = 7;

    /**
     * load应用名称
     */
    String LOAD_RPK_NAME = "foldDeviceLoadRpk";
}
