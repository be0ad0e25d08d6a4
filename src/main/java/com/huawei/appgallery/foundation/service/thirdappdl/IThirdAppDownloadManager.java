package com.huawei.appgallery.foundation.service.thirdappdl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * 描述： 第三方应用下载管理接口
 */
@DefaultImpl(ThirdAppDlManagerDefaultIml.class)
public interface IThirdAppDownloadManager extends IApi {

    /**
     * 第三方调起，判断更新应用下载并跳转
     * 
     * @param context 上下文
     * @param serviceType 服务类型
     * @param buttonType 按钮类型
     * @param packageName 包名
     */
    void jumpShowUpdateActivity(@NonNull Context context, int serviceType, int buttonType, String packageName);

    /**
     * 第三方启动下载页面，调起安装或更新
     *
     * @param context 上下文
     * @param serviceType 应用市场的类型
     * @param packageName 包名
     * @param detailId 详情id
     * @param buttonType 按钮类型，安装或更新
     */
    void startDownloadActivity(@NonNull Context context, int serviceType, @NonNull String packageName,
            @NonNull String detailId, int buttonType);

    /**
     * 第三方启动下载页面，调起安装或更新（不过滤）
     *
     * @param context 上下文
     * @param serviceType 应用市场的类型
     * @param packageName 包名
     * @param detailId 详情id
     * @param buttonType 按钮类型，安装或更新
     */
    void startDownloadActivityNoFilter(@NonNull Context context, int serviceType, @NonNull String packageName,
            @NonNull String detailId, int buttonType);

    /**
     * 第三方调起更新页面，传入应用包名和详情id
     *
     * @param context 上下文
     * @param serviceType 服务类型
     * @param packageName 包名
     * @param detailId 详情id
     */
    void startUpdateActivity(@NonNull Context context, int serviceType, @NonNull String packageName,
            @NonNull String detailId);
}
