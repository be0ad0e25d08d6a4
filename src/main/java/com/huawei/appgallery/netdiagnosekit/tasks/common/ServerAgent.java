/*
 * Wraps the IServerAgent from the ServerReqKit module in a singleton that is created on first use.
 * The constructor looks the module up once. If the module is missing, the field stays null. After
 * that, every call logs an error and returns a fallback instead of throwing: clearCache does
 * nothing, the callback form of invokeServer returns null, and the blocking form returns an empty
 * ResponseBean.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.common;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class ServerAgent {

    private static final String TAG = "ServerAgent";

    private static ServerAgent instance;

    private ServerAgent() {
        Module wishListModule = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (wishListModule != null) {
            iServerAgent = wishListModule.create(IServerAgent.class);
        } else {
            HiAppLog.e(TAG, "wishlist create failed");
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot each run the module lookup. Its
     * outcome, including a failed lookup, is never retried.
     */
    public static synchronized ServerAgent getInstance() {
        if (instance == null) {
            instance = new ServerAgent();
        }
        return instance;
    }

    private IServerAgent iServerAgent;

    public void clearCache() {
        if (null != iServerAgent) {
            iServerAgent.clearCache();
        } else {
            HiAppLog.e(TAG, "clearCache iServerAgent == null");
        }
    }


    public ServerTask invokeServer(BaseRequestBean request, final IServerCallBack callback) {
        if (null != iServerAgent) {
            return iServerAgent.invokeServer(request, callback);
        } else {
            HiAppLog.e(TAG, "invokeServer(request, callback) iServerAgent == null");
        }
        // Callers of the callback form must handle null here, because no ServerTask exists and
        // this code never invokes the callback.
        return null;
    }

    public ResponseBean invokeServer(BaseRequestBean request) {
        if (null != iServerAgent) {
            return iServerAgent.invokeServer(request);
        } else {
            HiAppLog.e(TAG, "invokeServer(request) iServerAgent == null");
        }

        // This form returns an empty bean rather than null, so its callers never receive null.
        return new ResponseBean();
    }
}
