/*
 * Base class for click actions that need a signed-in user. performLoginAwareAction first requires
 * an active network and shows a toast if there is none. It then either calls the subclass's
 * onLoggedInClick or starts the account module's login flow.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.foundation.account.bean.UserSession;

import java.lang.ref.WeakReference;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * 需要登录才可执行的操作的处理。未登录时弹出登录界面。
 *
 */
public abstract class LoginRequiredClickHandler {
    /**
     * The view is held weakly so this handler does not keep it alive; get() can return null once
     * the view is collected, and onLoggedInClick then receives null.
     */
    private final WeakReference<View> viewRef;

    /**
     * 已登录时回调的方法
     *
     * @param view 操作控件
     */
    public abstract void onLoggedInClick(View view);

    protected Context context;

    public LoginRequiredClickHandler(Context context, View view) {
        this.context = context;
        viewRef = new WeakReference<>(view);
    }

    /**
     * 执行与登录状态相关的操作，如果用户服务未登录，则触发登录流程。
     * 如果已经登录，则转发逻辑处理给子类实现的方法。
     */
    public void performLoginAwareAction() {
        // With no active network, neither the login nor the subclass action runs.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.makeText(context, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        if (UserSession.getInstance().isLoginSuccessful()) {
            onLoggedInClick(viewRef.get());
        } else {
            // The login path does not call onLoggedInClick afterwards; any follow-up after a
            // successful login is left to the account module or to a later click.
            LoginParam loginParam = new LoginParam();
            loginParam.setCanShowUpgrade(true);
            // The account module is looked up by the name "Account" on every login attempt.
            IAccountManager iAccountManager = ModuleLoader3.loadModule("Account", IAccountManager.class);
            iAccountManager.login(context, loginParam);
        }
    }
}
