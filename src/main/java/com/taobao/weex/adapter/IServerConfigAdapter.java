package com.taobao.weex.adapter;

import android.content.Context;

/**
 * 读取上报地址的接口类。
 */
public interface IServerConfigAdapter {
    /**
     * 读取上报地址
     * 
     * @param context 上下文环境
     * @return URL
     */
    String readCollectorUrl(Context context);
}
