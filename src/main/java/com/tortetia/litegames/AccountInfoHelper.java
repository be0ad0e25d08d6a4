/*
 * Resolves the account's service country and age range and hands them to one registered callback.
 * checkCountry either reports the values already held in the user session, when running in the
 * host package, or asks the account module for the authorized account. That request completes
 * later, in onAuthResult, which reads the fields, writes them to the session and then notifies the
 * callback. The callback must be set before checkCountry for the result to be delivered, and each
 * setCallback replaces the previous one.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.accountkit.api.AuthAccount;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.fastapp.app.utils.DeviceUtils;

public class AccountInfoHelper {

    public interface AccountCallback {
        void onAccountResult(String serviceCountry, int ageRange);
    }

    private AccountCallback callback;

    private void onAuthResult(Task<AuthAccount> authAccountTask) {
        // These defaults are kept when the task failed, returned no account, or left a field
        // empty.
        String accountServiceCountry = null;
        int ageRange = -1;
        if (authAccountTask.isSuccessful() && authAccountTask.getResult() != null) {
            if (!StringUtils.isEmpty(authAccountTask.getResult().getServiceCountryCode())) {
                accountServiceCountry = authAccountTask.getResult().getServiceCountryCode();
            }
            if (!StringUtils.isEmpty(authAccountTask.getResult().getAgeRange())) {
                // A value such as "18" becomes 18; a non-numeric value is logged and ageRange
                // stays -1.
                try {
                    ageRange = Integer.parseInt(authAccountTask.getResult().getAgeRange());
                } catch (Exception e) {
                    AppLogger2.logError("LiteGamesHmsAuthAccountImpl", "ageRange parse int error");
                }
            }

        }
        AppLogger2.logInfo("LiteGamesHmsAuthAccountImpl",
            "checkAccountServiceCountry, accountServiceCountry: " + accountServiceCountry
            + ", ageRange: " + ageRange);

        // The session is written even when the defaults were kept, so a failed lookup replaces the
        // stored values with null and -1.
        saveAccountInfo(accountServiceCountry, ageRange);
        if (callback != null) {
            callback.onAccountResult(accountServiceCountry, ageRange);
        }
    }

    public void checkCountry(Activity activity) {
        if (activity == null) {
            return;
        }
        // In the host package the session values are passed on unchanged and synchronously,
        // without any account request.
        if (DeviceUtils.isHostPackage()) {
            if (callback != null) {
                callback.onAccountResult(UserSession.getInstance().getHomeCountry(),
                    UserSession.getInstance().getAgeRange());
            }
        } else {
            // The callback fires from the completion listener, so checkCountry returns before the
            // result arrives.
            ModuleLoader3.loadModule("Account", IAccountManager.class)
                .getAuthAccount(activity).addOnCompleteListener(task -> onAuthResult(task));
        }
    }

    public void saveAccountInfo(String serviceCountry, int ageRange) {
        UserSession.getInstance().setHomeCountry(serviceCountry);
        UserSession.getInstance().setAgeRange(ageRange);
    }

    public void setCallback(AccountCallback callback) {
        this.callback = callback;
    }

}
