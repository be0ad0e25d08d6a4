package com.huawei.appgallery.foundation.store;

import android.os.AsyncTask;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.support.store.agent.ServerReqKitImpl;

/**
 * 服务器请求代理
 * Static entry to the server requests: every call goes to the IServerAgent of the "ServerReqKit"
 * module through ServerReqKitImpl, and response beans are registered with ServerReqRegister.
 */
public class ServerAgent {

    private ServerAgent() {
    }

    /**
     * 异步请求，结果通过callback返回
     */
    public static ServerTask invokeServer(BaseRequestBean request, IServerCallBack callback) {
        return ServerReqKitImpl.getInstance().invokeServer(request, callback);
    }

    /**
     * 列表类异步请求
     */
    public static ServerTask invokeServerForList(BaseRequestBean request, IServerCallBack callback) {
        return ServerReqKitImpl.getInstance().invokeServerForList(request, callback);
    }

    /**
     * 同步请求，在调用线程上执行
     */
    public static ResponseBean invokeServer(BaseRequestBean request) {
        return ServerReqKitImpl.getInstance().invokeServer(request);
    }

    /**
     * True when the task is null or not running, so a new request may start.
     */
    public static boolean isTaskNotRunning(AsyncTask task) {
        return ServerReqKitImpl.getInstance().isTaskNotRunning(task);
    }

    /**
     * 清除HTTP缓存
     */
    public static void clearCache() {
        ServerReqKitImpl.getInstance().clearCache();
    }

    /**
     * 注册请求方法对应的ResponseBean
     */
    public static void registerResponse(String method, Class responseClass) {
        ServerReqRegister.registerResponse(method, responseClass);
    }
}
