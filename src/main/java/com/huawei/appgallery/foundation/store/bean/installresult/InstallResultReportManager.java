package com.huawei.appgallery.foundation.store.bean.installresult;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装结果上报接口管理
 */
public class InstallResultReportManager {
    private static final String TAG = "InstallResultReportManager";
    // 存储回调
    private static Map<String, ResultCallback2> callbacks = new ConcurrentHashMap<String, ResultCallback2>();

    /**
     * 获取安装结果上报完成回调
     *
     * @return 回调
     */
    public static Collection<ResultCallback2> getCallbacks() {
        // Returns a live view of the map. Later register and unregister calls show through, and
        // iterating it while they happen never throws ConcurrentModificationException.
        return callbacks.values();
    }

    /**
     * 注销安装结果上报响应实体
     *
     * @param source 注册者的身份标识
     */
    public static void unregister(String source) {
        // An unknown source does nothing. A null source throws NullPointerException, since
        // ConcurrentHashMap rejects null keys.
        callbacks.remove(source);
    }

    /**
     * 注册安装结果上报响应实体
     *
     * @param source        注册者的身份标识
     * @param resultCallback 安装结果上报响应的回调接口
     * @return 如果注册成功返回true, 如果调用者已经注册过返回false
     */
    public static boolean register(String source, ResultCallback2 resultCallback) {
        // A source already present keeps its first callback, so unregister it before registering a
        // new one. A null source or callback throws NullPointerException.
        if (callbacks.containsKey(source)) {
            return false;
        } else {
            callbacks.put(source, resultCallback);
            return true;
        }
    }

    /**
     * 应用安装结果上报结果回调
     */
    public interface ResultCallback2 {
        /**
         * 请求失败时接口回调
         *
         * @param reqBean 上报安装结果请求实体
         * @param errCode 请求遇到的异常
         */
        void onFailure(ReportInstallResultReqBean reqBean, Object errCode);

        /**
         * 请求成功时回调
         *
         * @param reqBean 上报安装结果请求实体
         * @param response 上报安装结果应答实体
         */
        void onResponse(ReportInstallResultReqBean reqBean, ResponseBean response);
    }
}
