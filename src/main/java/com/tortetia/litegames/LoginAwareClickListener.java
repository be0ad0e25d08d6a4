package com.tortetia.litegames;

import android.view.View;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.account.c_2;
import com.huawei.appmarket.support.widget.a_2;

/**
 * Routes a click to onLoggedIn when the session reports a successful login, else to
 * onLoginRequired. b is final so subclasses cannot skip this check.
 */
public abstract class LoginAwareClickListener extends a_2 {

    @Override
    public final void b(View v) {
        UserSession session = UserSession.getInstance();
        if (session.isLoginSuccessful()) {
            onLoggedIn(v);
        } else {
            onLoginRequired(v);
        }
    }

    protected abstract void onLoggedIn(View v);

    /**
     * By default passes the view's context to c_2.d. Override it to handle logged-out clicks
     * differently.
     */
    protected void onLoginRequired(View v) {
        c_2.d(v.getContext());
    }
}
