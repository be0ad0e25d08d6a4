package com.huawei.quickgame.quickmodule.api.module.welfare;

import android.content.Context;

/**
 * 拉起福利入口。
 */
public interface IWelfareEntranceCall {
    /**
     * 拉起福利入口.
     * @param activity 上下文
     * @param packageName 游戏包名
     */
    void callWelfareEntrance(Context activity, String packageName);
}
