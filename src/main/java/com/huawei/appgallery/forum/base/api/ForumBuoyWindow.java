/*
 * Base class for forum floating windows. It keeps a Context and attempts an automatic account
 * login each time the window resumes.
 */
package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.gamebox.plugin.gameservice.uikit.BuoyWindow;

public abstract class ForumBuoyWindow extends BuoyWindow {
    protected Context context;

    /**
     * Without an argument, the window uses the application context.
     */
    public ForumBuoyWindow() {
        this.context = ApplicationWrapper.getInstance().getContext();
    }
    public ForumBuoyWindow(Context context) {
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume. Subclasses can override autoLogin to change or skip the
        // login.
        autoLogin();
    }

    protected void autoLogin() {
        AccountFacade.autoLogin(context);
    }
}
