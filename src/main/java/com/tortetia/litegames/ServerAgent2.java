/*
 * Lazily created singleton that looks up the ServerReqKit module once, in its constructor, and
 * creates an IServerAgent from it. invokeServer3 forwards the request and callback to that agent
 * and returns its ServerTask. If the module was not found, the agent stays null, and every call
 * logs and returns null.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class ServerAgent2 {
    private static ServerAgent2 instance;

    protected ServerAgent2() {
        Module module = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (module != null) {
            this.serverAgent = module.create(IServerAgent.class);
        } else {
            ExposureFrame.instance.e("ServerAgent", "wishlist create failed");
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; a failed lookup is not
     * retried afterwards.
     */
    public synchronized static ServerAgent2 getInstance() {
        if (instance == null) {
            instance = new ServerAgent2();
        }
        return instance;
    }

    private IServerAgent serverAgent;

    public ServerTask invokeServer3(BaseRequestBean request, IServerCallBack callback) {
        if (serverAgent != null) {
            return serverAgent.invokeServer(request, callback);
        } else {
            ExposureFrame.instance.e("ServerAgent", "invokeServer(request, callback) iServerAgent == null");
            return null;
        }
    }
}
