package com.tortetia.litegames;

import android.view.View;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.widget.ThrottledClickListener;

/**
 * Routes a click to onLoggedIn when the session reports a successful login, else to
 * onLoginRequired. onThrottledClick is final so subclasses cannot skip this check.
 */
public abstract class LoginAwareClickListener extends ThrottledClickListener {

    @Override
    public final void onThrottledClick(View v) {
        UserSession session = UserSession.getInstance();
        if (session.isLoginSuccessful()) {
            onLoggedIn(v);
        } else {
            onLoginRequired(v);
        }
    }

    protected abstract void onLoggedIn(View v);

    /**
     * By default starts a login with the view's context. Override it to handle logged-out clicks
     * differently.
     */
    protected void onLoginRequired(View v) {
        AccountFacade.login(v.getContext());
    }
}
