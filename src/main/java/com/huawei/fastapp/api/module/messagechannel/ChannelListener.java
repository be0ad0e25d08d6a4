package com.huawei.fastapp.api.module.messagechannel;

import java.util.HashMap;

/**
 * 通道事件监听类
 */
public class ChannelListener {

    /**
     * 连接打开回调。
     */
    public void onOpen() {
    }

    /**
     * 通道收到的数据。
     *
     * @param res 事件回调里返回的数据
     */
    public void onMessage(HashMap<String, HashMap<String, Object>> res) {
    }

    /**
     * 通道事件发生错误时。
     *
     * @param res 事件回调里返回的数据
     */
    public void onError(HashMap<String, Object> res) {
    }

    /**
     * 通道被关闭时
     *
     * @param res 事件回调里返回的数据
     */
    public void onClose(HashMap<String, Object> res) {
    }
}
