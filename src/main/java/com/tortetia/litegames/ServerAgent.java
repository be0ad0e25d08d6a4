/*
 * Lazily created singleton that looks up the "ServerReqKit" module in the component repository and
 * creates an IServerAgent from it. invokeServer2 forwards each request and callback to that agent.
 * If the module was not found, invokeServer2 logs an error and returns null.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 * 服务器请求代理
 */
public class ServerAgent {
    private static ServerAgent instance;

    private IServerAgent serverAgent;

    /**
     * The lookup runs once; if the module is absent, serverAgent stays null for the life of this
     * instance.
     */
    protected ServerAgent() {
        Module serverKitModule = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (serverKitModule != null) {
            serverAgent = serverKitModule.create(IServerAgent.class);
        } else {
            ServerRequestKit.INSTANCE.e("ServerAgent", "wishlist create failed");
        }
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ServerAgent getInstance() {
        if (instance == null) {
            instance = new ServerAgent();
        }
        return instance;
    }

        /**
     * 发起服务器请求
     */
    public ServerTask invokeServer2(BaseRequestBean request, IServerCallBack callback) {
        if (serverAgent != null) {
            return serverAgent.invokeServer(request, callback);
        } else {
            ServerRequestKit.INSTANCE.e("ServerAgent", "invokeServer(request, callback) iServerAgent == null");
        }
        // Null is returned when no agent exists, so callers must handle a missing ServerTask.
        return null;
    }
}
