/*
 * Contract for sending a server request either for a direct ResponseBean or with a callback, plus
 * cancellation and a release hook.
 */
package com.huawei.appgallery.serverreqkit.api.listener;

import android.os.AsyncTask;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.gamebox.ServerAgentImpl2;

public interface ServerRequestListener {
    ResponseBean sendRequest(BaseRequestBean request);

    /**
     * Takes a callback and hands back a ServerAgentImpl2 instead of a ResponseBean.
     */
    ServerAgentImpl2 sendRequestAsync(BaseRequestBean request, IServerCallBack callBack);

    /**
     * Cancellation is offered two ways, by int key or by AsyncTask; each reports a boolean.
     */
    boolean cancelRequest(int i);

    boolean cancelTask(AsyncTask asyncTask);

    ServerAgentImpl2 sendRequestTracked(BaseRequestBean request, IServerCallBack callBack);

    void release();
}
