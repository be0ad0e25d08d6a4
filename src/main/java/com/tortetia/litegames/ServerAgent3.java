/*
 * Lazily created singleton that wraps the request agent of a looked-up component module and
 * forwards single and list server requests to it. When the lookup fails at construction the agent
 * stays null. Both invoke methods then log and return null instead of a task, so callers must
 * handle a null ServerTask.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 *  服务代理类
 */
public class ServerAgent3 {

    private com.huawei.appgallery.serverreqkit.api.listener.IServerAgent serverAgent;

    private static ServerAgent3 instance;

    /**
     * Protected, so subclasses and same-package code can build instances directly, while
     * getInstance keeps the shared one.
     */
    protected ServerAgent3() {
        Module module = ComponentRepository.getRepository().lookup(
            "ServerReqKit");
        if (module != null) {
            serverAgent = module.create(
                com.huawei.appgallery.serverreqkit.api.listener.IServerAgent.class);

        } else {
            TaskFragmentType.INSTANCE.e("ServerAgent", "wishlist create failed");
        }
    }

    /**
     * Synchronized so that concurrent first calls share one instance and one module lookup.
     */
    public synchronized static ServerAgent3 getInstance() {
        if (instance == null) {
            instance = new ServerAgent3();
        }
        return instance;
    }

    /*
     * 远程请求
     * @param request 请求bean对象
     * @param callback 处理返回参数
     */
    public ServerTask invokeServer4(BaseRequestBean request, IServerCallBack callback) {
        if (serverAgent != null) {
            return serverAgent.invokeServer(request, callback);
        } else {
            TaskFragmentType.INSTANCE.e("ServerAgent", "invokeServer(request, callback) iServerAgent == null");
            return null;
        }

    }

    /*
     * 远程请求
     * @param request 请求bean对象
     * @param callback 处理返回参数
     */
    public ServerTask invokeServerForList2(
        BaseRequestBean request, IServerCallBack callback) {
        if (serverAgent != null) {
            // Same null guard as invokeServer4, but forwarding to the agent's list variant.
            return serverAgent.invokeServerForList(request, callback);
        } else {
            TaskFragmentType.INSTANCE.e("ServerAgent", "invokeServerForList(request, callback) iServerAgent == null");
            return null;
        }
    }

}
