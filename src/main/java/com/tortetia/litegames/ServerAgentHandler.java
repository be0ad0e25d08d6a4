/*
 * Android Handler that hands a cached ResponseBean carried in a message to the request task it was
 * built for.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

class ServerAgentHandler extends Handler {

    private ServerRequestTask2 task;

    ServerAgentHandler(ServerRequestTask2 task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is null or not a ResponseBean are ignored; the instanceof test alone
        // already rejects null.
        if (msg.obj != null && (msg.obj instanceof ResponseBean)) {
            ServerRequestKit.INSTANCE.i("ServerAgentImpl",
                "handleMessage, notify from cache:" + RequestBean.getMethod_(task.getRequest()));
            task.deliverResult((ResponseBean) msg.obj);
        }
    }
}
