package com.huawei.hmf.dynamicmodule.manager.api;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.taskstream.TaskStream;

/**
 * api
 */
public interface DynamicModule {
    /**
     * 强制更新
     */
    int UPDATE_STATUS_FORCE = 2;

    /**
     * 可选更新
     */
    int UPDATE_STATUS_READY = 1;

    /**
     * 模块无需更新
     *
     * <p>
     * 当值为1,2时，代表当前模块需要更新；当值为0时，代表当前模块无需更新
     */
    int UPDATE_STATUS_NON = 0;

    /**
     * 检查更新
     *
     * @param context Context
     * @return 更新状态
     */
    Task<Integer> checkUpdate(Context context);

    /**
     * 检查更新
     *
     * @param moduleId 子模块ID
     * @param context  Context
     * @return 更新状态
     *
     */
    Task<Integer> checkUpdateById(Context context, String moduleId);

    /**
     * 检查更新
     *
     * @param versionName 版本名
     * @param versionCode 版本号
     * @param context     Context
     * @return 更新状态
     *
     */
    Task<Integer> checkUpdateByVersion(Context context, String versionName, int versionCode);

    /**
     * 下载
     *
     * @param context 上下文
     * @return 下载结果
     */
    TaskStream<Integer> download(Context context);

    /**
     * 更新
     *
     * @param context 上下文
     * @return 下载结果
     */
    TaskStream<Integer> update(Context context);

    /**
     * 动态化模块的绝对路径
     *
     * @return 动态化模块的绝对路径. 若返回null，则表示当前模块还未安装
     */
    String getAbsolutePath();

    /**
     * 删除该module
     *
     * @return 是否成功
     */
    boolean delete();

    /**
     * 获取当前版本号
     *
     * @return 当前版本号
     */
    int getVersionCode();

    /**
     * 获取当前OTA镜像下载路径
     *
     * @return 当前OTA镜像下载路径
     */
    String getDownloadUrl();

    /**
     * 获取当前OTA镜像的Sha256
     *
     * @return 当前OTA镜像的Sha256
     */
    String sha256();

    /**
     * 获取当前OTA镜像的文件大小
     *
     * @return 当前OTA镜像的文件大小
     */
    long size();

    /**
     * 获取新版本
     *
     * @return 获得最新版本模型
     */
    DynamicModule newVersion();

    /**
     * 检查更新
     *
     * @return 更新状态
     * @see #UPDATE_STATUS_FORCE
     * @see #UPDATE_STATUS_READY
     * @see #UPDATE_STATUS_NON
     */
    int updateStatus();
}
