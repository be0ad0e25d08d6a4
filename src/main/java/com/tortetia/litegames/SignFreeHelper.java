/*
 * Process-wide singleton that caches two facts about the current player: an account summary from
 * the server and whether real-name certification reports an adult. init starts both lookups
 * asynchronously, so getAccount and isAdult return null and false until their callbacks arrive,
 * and reset clears them again. runWhenLoggedIn runs a callback at once for a signed-in user.
 * Otherwise it opens the login page and runs the callback only after a successful login with child
 * mode off both before and after.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.Account;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QueryAccountSummaryReq;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QueryAccountSummaryResponse;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class SignFreeHelper {

    private static final SignFreeHelper INSTANCE = new SignFreeHelper();

    /**
     * Starts false, so a certification lookup that has not finished or has failed counts as not
     * adult.
     */
    private boolean adult = false;

    /**
     * Null until a response with code 0 arrives, and null again after reset.
     */
    private Account account;

    private SignFreeHelper() {}

    public static SignFreeHelper getInstance() {
        return INSTANCE;
    }

    private void queryAccountSummary() {
        ServerAgent.invokeServer(new QueryAccountSummaryReq(), new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                if (responseBean instanceof QueryAccountSummaryResponse) {
                    // Only response code 0 replaces the account; any other code leaves the
                    // previous value in place.
                    if (responseBean.getResponseCode() == 0) {
                        QueryAccountSummaryResponse resp = (QueryAccountSummaryResponse) responseBean;
                        account = resp.getAccount();
                    }
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {}
        });
    }

    private void refreshRealNameInfo(){
        // Connects to the game API with the current activity, then requests certification info
        // through the connected client.
        HuaweiGameConnector.getInstance().connect(ActivityMgr.INST.getCurrentActivity(),apiClient -> requestRealNameInfo(apiClient));
    }

    private static void ensureLogin(@NonNull Context context, LoginCallback callback) {
        if (UserSession.getInstance().isLoginSuccessful()) {
            // When already signed in, the callback runs synchronously with no child-mode check.
            callback.onSuccess();
        } else {
            // Child mode is sampled before the login page opens, so a user blocked before signing
            // in stays blocked afterwards.
            boolean isChildBlockBefore = InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive()
                    || InterfaceBusManager.callMethod(ChildModeConfig.class).isRestrictedDisplayType();
            AppLogger2.logInfo("SignFreeHelper","isChildBlock before login:" + isChildBlockBefore);

            LoginParam loginParam = new LoginParam();
            loginParam.setCanShowUpgrade(true);
            // 弹出登录页
            ModuleLoader3.loadModule("Account", IAccountManager.class)
                    .login(context, loginParam).addOnCompleteListener(task -> {
                        // 判断是否登录成功
                        boolean loginSuccess = task.isSuccessful()
                                && task.getResult() != null
                                && task.getResult().getResultCode() == 102;
                        AppLogger2.logInfo("SignFreeHelper","checkLogin loginSuccess: " + loginSuccess);
                        // Success needs a successful task, a non-null result and result code 102.
                        // Any other outcome drops the callback, and there is no failure callback.
                        if (loginSuccess) {
                            boolean isChildBlockAfter = InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive()
                                    || InterfaceBusManager.callMethod(ChildModeConfig.class).isRestrictedDisplayType();
                            AppLogger2.logInfo("SignFreeHelper","isChildBlock after login:" + isChildBlockAfter);
                            // 记录登录前和登录后的未成年人模式，只有都为否，才回调登录成功
                            if (!isChildBlockBefore && !isChildBlockAfter) {
                                // Runs only when neither the before nor the after sample shows
                                // child mode.
                                callback.onSuccess();
                            }
                        }
                    });
        }
    }

    private void cacheRealNameInfo(PlayerCertificationInfo info) {
        // -1 is only a log value for when info or its status is missing.
        int resultCode = -1;
        if (info != null && info.getStatus() != null) {
            resultCode = info.getStatus().getStatusCode();
            // Only status 0 updates adult, and hasAdault() == 1 means adult. Any failure leaves
            // the previous value in place.
            if (resultCode == 0) {
                adult = info.hasAdault() == 1;
            } else {
                AppLogger2.logInfo("SignFreeHelper", "cacheRealNameInfo failed ,resultCode: "
                        + resultCode);
            }
        } else {
            AppLogger2.logInfo("SignFreeHelper", "cacheRealNameInfo failed ,resultCode: "
                    + resultCode);
        }
    }

    private void requestRealNameInfo(HuaweiApiClient apiClient) {
        // A null client only logs a warning and leaves adult unchanged.
        if (apiClient != null) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(apiClient)
                    .setResultCallback(info -> SignFreeHelper.this.cacheRealNameInfo(info));
        } else {
            AppLogger2.logWarning("SignFreeHelper", "cacheRealNameInfo failed ,apiClient is invalid");
        }
    }

    public void runWhenLoggedIn(@NonNull Context context, LoginCallback callback) {
        // A null callback returns at once, so no login page is shown.
        if (callback == null) {
            return;
        }
        ensureLogin(context, callback);
    }

    public void init() {
        // The two lookups are independent and asynchronous, so their results may arrive in either
        // order.
        queryAccountSummary();
        refreshRealNameInfo();
    }

    public void reset(){
        // Clears both cached values; init must run again to fill them.
        adult = false;
        account = null;
    }

    public Account getAccount() {
        return this.account;
    }

    public boolean isAdult() {
        return this.adult;
    }

    // 登录的回调接口
    public interface LoginCallback {
        void onSuccess();
    }

}
