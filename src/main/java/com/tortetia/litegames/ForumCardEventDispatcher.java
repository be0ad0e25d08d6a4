/*
 * Routes card actions to callbacks chosen by the tab URI embedded in a card's detail id. Calling
 * register hooks two adapters into CardActionDispatcher, and loadCard records the callback for a
 * tab URI. When a card action arrives, dispatchEvent pulls the tab URI out of the detail id and
 * calls the matching callback. Callbacks are kept in static maps, so they are shared by every
 * instance.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.CardLoader;
import com.huawei.appgallery.forum.base.api.CardLoader.CardCallback;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.secure.android.common.util.SafeString;

/**
 * 论坛卡片事件分发
 * ForumCardEventDispatcher
 *
 */
@ApiDefine(uri = CardLoader.class)
@Singleton
public final class ForumCardEventDispatcher implements CardLoader {

    /**
     * Maps the hashCode of a tab URI to its callback; filled by loadCard.
     */
    private static final SparseArray<CardCallback> forumListeners = new SparseArray<>();

    /**
     * Same lookup as forumListeners, but used only for events coming through the "buoy_forum"
     * handler.
     */
    private static final SparseArray<CardCallback> buoyListeners = new SparseArray<>();

    private static ForumListenerAdapter forumListener = new ForumListenerAdapter();

    private static BuoyListenerAdapter buoyListener = new BuoyListenerAdapter();

    private static void dispatchEvent(Context context, BaseCardBean cardBean, boolean forBuoy) {
        if (cardBean == null) {
            return;
        }
        if (TextUtils.isEmpty(cardBean.getDetailId_())) {
            return;
        }
        // 获取详情id
        String uri = UrlUtils3.stripQuery(cardBean.getDetailId_());
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // 获取第一个|的位置
        int index = uri.indexOf('|');
        if (index != -1) {
            uri = uri.substring(index + 1);
            // 获取第二个|的位置
            index = uri.indexOf("|");
            if (index != -1) {
                uri = SafeString.substring(uri, 0, index);
            }
        }

        // The lookup uses only the URI's hashCode. If no callback is found, a warning is logged
        // and the card is not handled.
        SparseArray<CardCallback> listeners = forBuoy ? buoyListeners : forumListeners;
        CardCallback callback = listeners.get(uri.hashCode());
        if (callback != null) {
            callback.bindCard(context, cardBean);
        } else {
            ForumLog.warn("ForumCardEventDispatcher", "listener is null: " + uri);
        }
    }

    /**
     * 向CardActionDispatcher注册论坛卡片的处理器
     *
     *
     */
    public static void register() {
        // Must run before any card action is dispatched; the two keys choose which listener map is
        // searched.
        CardActionDispatcher.register("forum", forumListener);
        CardActionDispatcher.register("buoy_forum", buoyListener);
    }

    @Override
    public void loadCard(String tabUri, CardCallback cardCallback) {
        if (!TextUtils.isEmpty(tabUri) && cardCallback != null) {
            // A second call for the same tab URI replaces the earlier callback. Null callbacks and
            // empty URIs are ignored.
            forumListeners.put(tabUri.hashCode(), cardCallback);
        }
    }

    private static class ForumListenerAdapter implements CardActionDispatcher.CardHandler {

        @Override
        public void handle(Context context, BaseCardBean cardBean) {
            ForumCardEventDispatcher.dispatchEvent(context, cardBean, false);
        }
    }

    private static class BuoyListenerAdapter implements CardActionDispatcher.CardHandler {
        @Override
        public void handle(Context context, BaseCardBean cardBean) {
            ForumCardEventDispatcher.dispatchEvent(context, cardBean, true);
        }
    }
}
