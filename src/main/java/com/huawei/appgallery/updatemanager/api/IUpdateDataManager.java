package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;
import java.util.Map;

/**
 * 获取安装，升级，忽略应用信息
 */
public interface IUpdateDataManager {

     /**
     * 获取相应pkgname的安装来源信息
     * @param pkgName 包名
     * @return 安装来源
     */
    String getLastestInstaller(@NonNull String pkgName);

    /**
     * 获取已记录文件信息的包名列表
     * @return 包名列表
     */
    List<String> getAppFilePkgs();

    /**
     * 获取已记录的文件信息
     * @return 包名和对应的文件信息
     */
    Map<String, String> getMapAppFileInfos();

    /**
     * 从数据库删除指定包名的数据
     * @param pkgName 包名
     */
    void deleteAppFileInfo(String pkgName);

    /**
     * 处理文件hash数据
     * @param jsonString 接口返回值
     * @param version 版本
     * @return 处理结果
     */
    String dealFileHashData(String jsonString, Integer version);

    /**
     * 移除某一个应用的更新信息
     * @param context 上下文
     * @param pkgName 包名
     */
    void removeUpdate(Context context, String pkgName);

    /**
     * 将某一个应用，从忽略列表中移出
     *
     * @param context 上下文
     * @param pkgName 包名
     */
    void removeIgnore(Context context, String pkgName);

    /**
     * 根据包名移除所有的升级信息
     *
     * @param pkgName 包名
     * @param isResetInitTag tag
     */
    void deleteAppInfo(String pkgName, boolean isResetInitTag);

    /**
     * 根据包名移除所有的升级信息。此方法将直接删除该包名的升级信息。
     *
     * @param pkgName 包名
     */
    void deleteAppInfo(String pkgName);

    /**
     * 设置不推荐升级应用列表
     * @param flag 需要设置的应用
     * @param isSystem true为系统应用
     */
    void setNotRecomUpdateApps(List<? extends ApkUpgradeInfo> flag, boolean isSystem);

    /**
     * 取所有的不推荐升级应用.
     * @param isSystem true为取系统应用，false为取非系统应用
     * @return 应用列表
     */
    List<ApkUpgradeInfo> getNotRecommendApps(boolean isSystem, int version);

    /**
     * 取不推荐升级应用个数.
     * @param isSystem true为取系统应用，false为取非系统应用
     * @return 个数
     */
    int getNotRecoAppSize(boolean isSystem, int version);

    /**
     * 获取不推荐升级应用的包名集合
     *
     * @return list
     */
    List<String> getNotRecommendPkgs(boolean isSystem, int version);

    /**
     * 根据包名获取不推荐升级应用.
     * @param pkgName 包名
     * @param isSystem true为系统应用，false为非系统应用
     * @return 应用信息
     */
    @Nullable
    ApkUpgradeInfo getNotRecommendApp(String pkgName, boolean isSystem, int version);

    /**
     * 添加不推荐升级应用
     * @param info 需要添加的应用
     */
    void addNotRecomUpdateApp(ApkUpgradeInfo info, boolean isSystem);

    /**
     * 设置升级可更新列表
     * @param flag 需要设置的应用
     * @param isSystem true为系统应用
     */
    void setRecomUpdateApps(Context context, List<? extends ApkUpgradeInfo> flag, boolean isSystem);

    /**
     * 取所有的升级可更新应用.
     * @param isSystem 是否是系统应用升级列表
     * @return 应用列表
     */
    List<ApkUpgradeInfo> getRecomUpdateApps(boolean isSystem, int version);

    /**
     * 取升级可更新应用个数.
     * @param isSystem true为取系统应用，false为取非系统应用
     * @return 个数
     */
    int getRecomUpdateAppSize(boolean isSystem, int version);

    /**
     * 获取升级可更新应用的包名集合
     * @return list
     */
    List<String> getRecomUpdatePkgs(boolean isSystem, int version);

    /**
     * 根据包名获取升级可更新应用，就是更新列表中的应用.
     * @param pkgName 包名
     * @param isSystem true为系统应用，false为非系统应用
     * @return 应用信息
     */
    ApkUpgradeInfo getRecomUpdateApp(String pkgName, boolean isSystem, int version);

    /**
     * 添加升级可更新应用
     * @param info 需要添加的应用
     */
    void addRecomUpdateApps(Context context, ApkUpgradeInfo info, boolean isSystem);

    /**
     * 获取周期时间
     */
    long getCycleTime();

    /**
     * 设置忽略的应用
     * @param maplist 待忽略的应用
     * @param isResetTag tag
     */
    void setIgnore(List<String> maplist, boolean isResetTag);

    /**
     * 移除所有忽略的应用
     */
    void removeAllIgnore(Context context);

    /**
     * 将某一个应用加入忽略升级列表
     *
     * @param pkgName 包名
     */
    void addIgnore(Context context, String pkgName, boolean isResetInitTag);

    /**
     * 判断某一个应用是否被忽略
     * @param pkgName 包名
     * @return true：已经被忽略。false：没有被忽略。
     */
    boolean isIgnore(String pkgName);

    /**
     * 校验应用的升级信息
     * @param info 原始升级信息
     * @return ApkUpgradeInfo 校验之后的升级信息
     */
    ApkUpgradeInfo verifyValidUpdateInfo(ApkUpgradeInfo info);

    /**
     * 刷新应用属性
     * @param pkgName 包名
     */
    void refreshAppInfo(String pkgName);

    /**
     * 查询升级应用数量
     * @return 相应的升级信息
     */
    Cursor queryUpdateNum();

    /**
     * 获取所有忽略应用数量
     * @param version 版本
     * @return 数量
     */
    int getIgnoreAppSize(int version);

    /**
     * 过滤更新界面展示的应用列表
     * @param list 待过滤的列表
     */
    void filterUpdateViewShowList(@NonNull List<ApkUpgradeInfo> list);

    /**
     * 获取所有的忽略应用
     * @param version 版本
     * @return 应用列表
     */
    List<ApkUpgradeInfo> getIgnoreApps(int version);

    /**
     * 初始化应用信息，包含应用信息，升级信息，升级通知拦截信息
     * 安装卸载监听会调用
     *
     * @param isAppInstalled true 应用安装
     *                       false 应用卸载
     */
    void initAllInstalledApps(boolean isAppInstalled);

    /**
     * 判断应用是否长时间未更新
     *
     * @param pkgName 要查询的包名
     * @return true 长时间未更新
     */
    boolean isLongTimeNotUpdated(@NonNull String pkgName);

    /**
     * 设置预下载时间
     *
     * @param context 上下文
     * @param hour 时长
     * @param minute 分钟
     */
    void setPreUpdateTimeSetting(Context context, int hour, int minute);

    /**
     * 批量更新应用信息
     */
    void batchUpdateAppInfo();

    /**
     * 批量处理应用签名集合
     */
    void batchAppKeySets();

    /**
     * 设置最重要应用的通知
     * @param pkgName
     */
    void setKeyAppNotification(String pkgName);

    /**
     * 取消重要应用的弹框
     * @param pkgName
     */
    void cancelKeyAppNotification(Context context, String pkgName);

    /**
     * 获取重要应用的包名
     * @return
     */
    String getLastKeyApp();

    /**
     * 获取触发时间
     *
     * @return Long值
     */
    long getTriggertime();

    /**
     * 获取预下载检查时间间隔
     *
     * @return 时间间隔
     */
    long getUpdateCheckIntervalTime();

    /**
     * 获取每日最大通知应用次数
     * @return 最大通知次数
     */
    int getMaxUpdateNotifySize();

    /**
     * 获取最小通知应用的时间间隔
     * @return 最小通知时间间隔
     */
    long getMinUpdateNotifyIntervalTime();

    /**
     * 发送更新数量到EMUI
     *
     * @param context 上下文
     */
    void sendUpdateNumToEMUIForOldLauncher(Context context);

    /**
     * 设置推荐升级同步应用接收时间
     */
    void setReceivedUpdateTimeOfApps(Map<String, Long> updateApps);
}
