/*
 * Wraps a server-request agent taken from the component repository in a lazily created,
 * process-wide singleton. Every public method forwards to the agent when it exists. When the
 * lookup found no module, each method logs an error and returns a fallback instead: false, null,
 * or a new empty ResponseBean.
 */
package com.huawei.appmarket.support.store.agent;

import android.os.AsyncTask;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class ServerReqKitImpl {
    private static final String TAG = "ServerAgent";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ServerReqKitImpl instance;

    /**
     * Set once in the constructor and left null if the module lookup fails, so every later call
     * then takes the fallback path.
     */
    private IServerAgent iServerAgent;

    protected ServerReqKitImpl() {
        Module module = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (module != null) {
            iServerAgent = module.create(IServerAgent.class);
        } else {
            HiAppLog.e(TAG, "wishlist create failed");
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and repeat the module
     * lookup.
     */
    public static synchronized ServerReqKitImpl getInstance() {
        if (instance == null) {
            instance = new ServerReqKitImpl();
        }
        return instance;
    }

    public boolean callFrontReqSync(int cardListResId) {
        if (iServerAgent != null) {
            return iServerAgent.callFrontReqSync(cardListResId);
        } else {
            HiAppLog.e(TAG, "callFrontReqSync iServerAgent == null");
        }

        return false;
    }

    public void clearCache() {
        if (iServerAgent != null) {
            iServerAgent.clearCache();
        } else {
            HiAppLog.e(TAG, "clearCache iServerAgent == null");
        }

    }

    /**
     * Returns null when there is no agent, so callers must check the returned task before using
     * it.
     */
    public ServerTask invokeServer(BaseRequestBean request, IServerCallBack callback) {
        if (iServerAgent != null) {
            return iServerAgent.invokeServer(request, callback);
        }
        HiAppLog.e(TAG, "invokeServer(request, callback) iServerAgent == null");
        return null;
    }

    public ServerTask invokeServerForList(BaseRequestBean requestBean, IServerCallBack callBack) {
        if(iServerAgent != null) {
            return iServerAgent.invokeServerForList(requestBean, callBack);
        }
        HiAppLog.e(TAG, "invokeServerForList(request, callback) iServerAgent == null");
        return null;
    }

    /**
     * Returns the agent's isTaskRunning result unchanged, or false when there is no agent.
     */
    public boolean isTaskNotRunning (AsyncTask task) {
        if (iServerAgent != null) {
            return iServerAgent.isTaskRunning(task);
        } else {
            HiAppLog.e(TAG, "isTaskRunning iServerAgent == null");
        }

        return false;
    }

    /**
     * Unlike the callback overloads, this falls back to a fresh ResponseBean rather than null, so
     * callers can read the result without a null check.
     */
    public ResponseBean invokeServer(BaseRequestBean request) {
        if (iServerAgent != null) {
            return iServerAgent.invokeServer(request);
        }
        HiAppLog.e(TAG, "invokeServer(request) iServerAgent == null");
        return new ResponseBean();
    }
}
