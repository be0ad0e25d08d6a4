/*
 * Routes a card's "wap|…" detail id. A null bean, a null context or an empty id is logged and
 * ignored. A few known ids start a dedicated dispatcher for feedback, game help, prizes or game
 * tickets, and every other id opens an internal web view on the part after the first "|".
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.FeedbackDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.GameCenterHelpDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.GameTicketDispatcher;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.MyPrizeDispatcher;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.huawei.secure.android.common.util.SafeString;

/**
 * wap类型的uri监听类
 */
public class WapUriListener implements CardActionDispatcher.CardHandler {
    private static final String TAG = "WapListener";

    @Override
    public void handle(Context context, BaseCardBean cardBean) {
        if (cardBean == null || context == null) {
            AppLogger2.logVerbose(TAG, "invalid null bean or context is null");
            return;
        }
        if (TextUtils.isEmpty(cardBean.getDetailId_())) {
            AppLogger2.logVerbose(TAG, "invalid null uri");
            return;
        }
        // card中有几类不需要拉起webview打开，所以建立映射关系
        String detailId = CardUtils.stripQueryFromDetailId(cardBean);
        // Matches the id returned by CardUtils.stripQueryFromDetailId; my_award and physical_prize
        // both go to MyPrizeDispatcher.
        switch (detailId) {
            case "wap|feed_back":
                openFeedback(context);
                break;
            case "wap|game_help":
                new GameCenterHelpDispatcher(context).dispatch();
                break;
            case "wap|my_award":
            case "wap|physical_prize":
                new MyPrizeDispatcher(context).dispatch();
                break;
            case "wap|info_ticket":
                new GameTicketDispatcher(context).dispatch();
                break;
            default:
                openInternalWebView(context, cardBean);
                break;
        }
    }

    /**
     * Casts the context to Activity to get the service type, so this path needs an Activity
     * context.
     */
    private void openFeedback(Context context) {
        new FeedbackDispatcher(context, AppFrameworkUtils.getServiceType((Activity) context)).dispatch();
    }

    /**
     * Uses the unstripped id and drops everything up to the first "|", so "wap|page?c=1" yields
     * "page?c=1". An id with no "|" gives indexOf -1, hence start 0, and is passed whole.
     */
    private void openInternalWebView(Context context, BaseCardBean cardBean) {
        String detailId = cardBean.getDetailId_();
        WebViewNavigator.openWebViewWithExtra(context, "internal_webview",
                SafeString.substring(detailId, detailId.indexOf("|") + 1));
    }
}
