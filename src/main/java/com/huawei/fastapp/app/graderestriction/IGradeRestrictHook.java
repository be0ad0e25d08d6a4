package com.huawei.fastapp.app.graderestriction;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.bean.LoaderInfo;

/**
 * Hook asked before a game starts whether grade or loader restrictions apply, and how to handle
 * them.
 */
public interface IGradeRestrictHook {

    interface Callback {
        /**
         * Receives true when the restriction handling lets the game go on.
         */
        void notifyResult(boolean restrictPass);
    }

    /**
     * 获取游戏限制实现
     * @return 游戏限制实现
     */
    IRpkRestrictionsManager getRestrictionsManager();

    /**
     * 检查游戏是否分级限制
     * @param param 检查参数
     * @param context context
     * @return true 分级限制
     */
    boolean isGradeRestricted(GradeRestrictParam param, Context context);

    /**
     * 检查游戏是否内禁
     * @param loaderInfo 游戏加载器信息
     * @param context context
     * @return true 内禁
     */
    boolean isLoaderRestricted(LoaderInfo loaderInfo, Context context);

    /**
     * 游戏限制处理
     * @param context context
     * @param intent intent
     * @param callback 限制处理回调
     * @param param 检查参数
     */
    void handleRestrict(Context context, Intent intent, GradeRestrictParam param, Callback callback);

}
