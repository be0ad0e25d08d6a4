package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.logupload.impl.upload.server.UploadLogResponse;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 日志上传模块提供者类
 * 
 * 该类是HMF模块提供者的实现，负责日志上传模块的初始化工作。
 * 主要功能包括：
 * - 管理应用上下文
 * - 注册日志上传请求响应处理器
 * - 初始化日志上传模块
 * 
 * 设计思路：
 * - 继承自ModuleProvider基类
 * - 静态存储应用上下文
 * - 在初始化时注册UploadLogResponse响应处理器
 * - 提供getAppContext()方法获取上下文
 */
public class UploadLogModuleProvider extends ModuleProvider {

    // 应用上下文
    private static Context appContext;

    /**
     * 获取应用上下文
     * 
     * @return 应用上下文对象
     */
    public static Context getAppContext() {
        // Null until initialize() has run, because appContext is only assigned there; callers that
        // run before the module loads get null.
        return appContext;
    }

    /**
     * 注册日志上传请求响应处理器
     * 
     * 将UploadLogResponse响应处理器注册到服务请求套件中，
     * 用于处理服务器返回的日志上传响应数据。
     */
    private void registerUploadLogRequest() {
        // 注册"client.uploadLog"方法对应的响应处理器
        // UploadLogResponse.class: 响应数据解析类
        com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerResponse("client.uploadLog", UploadLogResponse.class);
    }

    /**
     * 设置应用上下文
     * 
     * @param context 应用上下文对象
     */
    private static void setAppContext(Context context) {
        // The field is static, so the context outlives this provider instance and a later
        // initialize() overwrites it.
        appContext = context;
    }

    /**
     * 模块初始化方法
     * 
     * 重写父类的initialize()方法，在模块加载时执行初始化操作。
     * 初始化内容包括：
     * 1. 获取并设置应用上下文
     * 2. 注册日志上传请求响应处理器
     */
    @Override
    public void initialize() {
        // 获取当前上下文并设置为静态变量
        setAppContext(getContext());

        // 注册日志上传请求响应处理器
        registerUploadLogRequest();
    }
}
