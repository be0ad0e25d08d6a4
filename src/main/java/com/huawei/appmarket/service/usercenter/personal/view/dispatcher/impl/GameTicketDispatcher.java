package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.content.Context;

import com.huawei.appmarket.service.webview.WebViewLauncher;

/**
 * Opens the signed-in user's coupon (ticket) page in the web view, under the page key that the
 * "wap|info_ticket" card names.
 */
public class GameTicketDispatcher extends BaseLoginDispatcher {

    private static final String TICKET_PAGE = "info_ticket";

    public GameTicketDispatcher(Context context) {
        super(context);
    }

    @Override
    protected void processAfterLogin(Object param) {
        WebViewLauncher.startWebView(context, TICKET_PAGE);
    }
}
