package com.huawei.quickgame.api;

import android.app.Activity;
import android.content.Context;

/**
 * 主进程帮助工具
 *
 */
public interface AgreementHelper {

    /**
     * 判断App是否需要重新协议。
     *
     * @param activity activity
     * @return 是否需要重新协议
     */
    boolean isAgreementRequired(Activity activity);

    /**
     * 上报协议埋点信息
     *
     * @param context         context。
     * @param globalEventCode 协议结果。
     * @param pkgName         包名。
     * @param hostVersion     宿主版本号。
     * @param loaderVersion   容器版本号。
     */
    void reportAgreementEvent(Context context, String globalEventCode, String pkgName, String hostVersion,
                              String loaderVersion);
}
