package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

/**
 * The flag values are one less than the detailType they select: CHECK_FLAG_METHOD_V2 = 1 asks for
 * detailType=2, and CHECK_FLAG_METHOD_V3 = 2 asks for detailType=3.
 */
public interface IUpdateCheck {


    /**
     * 请求升级检查方式为默认方式，检查是否存在可更新应用
     */
    int CHECK_FLAG_DEFAULT = 0;
    /**
     * 请求升级检查方式为查询新UpdateCheck接口，detailType=2
     */
    int CHECK_FLAG_METHOD_V2 = 1;
    /**
     * 请求升级检查方式为查询新UpdateCheck接口，detailType=3
     */
    int CHECK_FLAG_METHOD_V3 = 2;

    /**
     * notifyDataChange 启动后台数据更新
     *
     * @param context 上下文
     * @param isInitData false: 应用信息首次初始化
     *                   true: 更新指定应用信息
     * @param isUpdateUninstalled false:不更新被卸载应用
     *                           true:更新被卸载应用
     */
    void notifyDataChange(Context context, boolean isInitData, boolean isUpdateUninstalled);

    /**
     * 检查应用升级信息
     *
     * @param context 上下文
     * @param isFromLauncherApp 检查更新请求是否是由检查app应用请求
     * @param detailType 获取详情页升级信息的策略:
     *                   CHECK_FLAG_DEFAULT: 请求升级检查方式为默认方式，检查是否存在可更新应用
     *                   CHECK_FLAG_METHOD_V2:请求升级检查方式为查询新UpdateCheck接口，detailType=2
     *                   CHECK_FLAG_METHOD_V3:请求升级检查方式为查询新UpdateCheck接口，detailType=3
     */
    @NonNull
    CallResult checkUpdate(@NonNull Context context, boolean isFromLauncherApp, int detailType);

    /**
     * 检查应用升级信息，根据callback回调得输出结果进行界面展示
     *
     * @param context 上下文
     * @param pkgName 应用包名。pkgName 为null是升级检查所有可更新应用
     * @param callback 服务器响应回调处理
     * @param detailType 详情请求策略:
     *                   CHECK_FLAG_DEFAULT:请求升级检查方式为默认方式，检查是否存在可更新应用
     *                   CHECK_FLAG_METHOD_V2: 请求升级检查方式为查询新UpdateCheck接口，detailType=2
     *                   CHECK_FLAG_METHOD_V3: 请求升级检查方式为查询新UpdateCheck接口，detailType=3
     */
    void checkUpdate(@NonNull Context context, @Nullable String pkgName, IServerCallBack callback, int detailType);

    /**
     * 检查应用升级信息
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @param versionCode 要执行升级检查的版本号
     * @param detailType 获取详情页升级信息的策略:
     *                   CHECK_FLAG_DEFAULT：请求升级检查方式为默认方式，检查是否存在可更新应用
     *                   CHECK_FLAG_METHOD_V2：请求升级检查方式为查询新UpdateCheck接口，detailType=2
     *                   CHECK_FLAG_METHOD_V3：请求升级检查方式为查询新UpdateCheck接口，detailType=3
     * @return 升级检查结果
     */
    @Nullable
    ApkUpgradeInfo checkUpdate(@NonNull Context context, @NonNull String pkgName, int versionCode,
                               int detailType);


    /**
     * 检查应用升级信息
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @param versionCode 要执行升级检查的版本号
     * @param detailType 获取详情页升级信息的策略:
     *                   CHECK_FLAG_DEFAULT：请求升级检查方式为默认方式，检查是否存在可更新应用
     *                   CHECK_FLAG_METHOD_V2：请求升级检查方式为查询新UpdateCheck接口，detailType=2
     *                   CHECK_FLAG_METHOD_V3：请求升级检查方式为查询新UpdateCheck接口，detailType=3
     * @param packageType 包类型
     * @return 升级检查结果
     */
    @Nullable
    ApkUpgradeInfo checkUpdate(@NonNull final Context context, @NonNull String pkgName,
                               int versionCode, int detailType, int packageType);
}
