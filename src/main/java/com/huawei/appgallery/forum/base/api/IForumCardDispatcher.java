package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * 分发卡片点击事件
 * 
 */
public interface IForumCardDispatcher {

    /**
     * 分发点击事件
     * 
     * @param ctx 上下文
     * @param uri 跳转地址
     */
    void dispatch(Context ctx, String uri);

    /**
     * 子功能模块设置监听器
     * 
     * @param type 类型
     * @param listener 监听器，监听点击事件
     */
    void registerListener(String type, Listener listener);

    /**
     * 取消监听
     * 
     * @param type 类型
     */
    void unregisterListener(String type);

    /**
     * 子模块关注的卡片监听事件
     */
    interface Listener {

        /**
         * 事件处理方法
         * 
         * @param ctx 上下文
         * @param bean 卡片数据
         */
        void onEvent(Context ctx, BaseCardBean bean);
    }

    /**
     * 注册监听悬浮窗的点击事件
     * @param uri
     * @param buoyListener
     */
    void registerBuoyListener(String uri, Listener buoyListener);
}
