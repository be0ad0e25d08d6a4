/*
 * Defines the server request entry points: a blocking call returning a ResponseBean, asynchronous
 * calls that return a ServerTask and report through an IServerCallBack, plus cache clearing and
 * task status checks.
 */
package com.huawei.appgallery.serverreqkit.api.listener;

import android.os.AsyncTask;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;

public interface IServerAgent {
    boolean callFrontReqSync(int method);

    void clearCache();

    ResponseBean invokeServer(BaseRequestBean baseRequestBean);

    ServerTask invokeServer(BaseRequestBean baseRequestBean, IServerCallBack iServerCallBack);

    ServerTask invokeServerForList(BaseRequestBean baseRequestBean, IServerCallBack iServerCallBack);

    boolean isTaskRunning(AsyncTask asyncTask);
}
