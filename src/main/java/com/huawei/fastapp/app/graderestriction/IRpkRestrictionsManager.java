package com.huawei.fastapp.app.graderestriction;

import android.content.Context;

/**
 * RpkRestrictionsManager construction interface.
 */
public abstract class IRpkRestrictionsManager {

    /**
     * 游戏没有限制
     */
    public static final int RESTRICT_NONE = 0;

    /**
     * 获取游戏限制状态
     * @param context context
     * @return 限制状态
     */
    public abstract int getRestrictState(Context context);

    /**
     * 获取限制信息
     * @return 限制信息
     */
    public abstract String getRestrictMessage();

    /**
     * 限制类型
     * @return 限制类型
     */
    public abstract int getRestrictType();

    /**
     * 获取限制等级
     * @return 等级
     */
    public abstract int getRestrictLevel();

    /**
     * 获取剩余可玩时间（min）
     * @return 时间
     */
    public abstract int getRestrictCount();
}
