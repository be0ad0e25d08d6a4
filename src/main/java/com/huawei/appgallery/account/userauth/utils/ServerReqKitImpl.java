/*
 * Resolves the "ServerReqKit" module's IServerAgent once, when the lazily created shared instance
 * is built, and forwards server calls to it. If the lookup fails, the agent stays null for the
 * life of the process. The two invokeServer overloads then behave differently: the callback form
 * returns null, and the blocking form returns an empty ResponseBean.
 */
package com.huawei.appgallery.account.userauth.utils;

import com.tortetia.litegames.UserAuthAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 * Wrapper around the ServerReqKit server agent
 */
public class ServerReqKitImpl {
    private static final String TAG = "ServerAgent";

    private static ServerReqKitImpl instance;

    /**
     * Null when the module lookup failed; it is never retried, because only the constructor
     * assigns it.
     */
    private IServerAgent iServerAgent = null;

    protected ServerReqKitImpl() {
        Module module = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (null != module) {
            iServerAgent = module.create(IServerAgent.class);
        } else {
            UserAuthAgent.INSTANCE.e(TAG, "wishlist create failed");
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public synchronized static ServerReqKitImpl getInstance() {
        if (instance == null) {
            instance = new ServerReqKitImpl();
        }
        return instance;
    }

    /**
     * invokeServer
     *
     * @param request request bean
     * @param callback result callback
     * @return ServerTask
     */
    public ServerTask invokeServer(BaseRequestBean request, IServerCallBack callback) {
        if (null != iServerAgent) {
            return iServerAgent.invokeServer(request, callback);
        } else {
            UserAuthAgent.INSTANCE.e(TAG, "invokeServer(request, callback) iServerAgent == null");
        }
        // Callers must handle a null task; the callback is not invoked on this path.
        return null;
    }

    /**
     * invokeServer
     *
     * @param request request bean
     * @return ResponseBean
     */
    public ResponseBean invokeServer(BaseRequestBean request) {
        if (null != iServerAgent) {
            return iServerAgent.invokeServer(request);
        } else {
            UserAuthAgent.INSTANCE.e(TAG, "invokeServer(request) iServerAgent == null");
            // A new ResponseBean instead of null lets callers read it without a null check, but it
            // carries no server data.
            return new ResponseBean();
        }
    }
}
