/*
 * Answers a content provider query by starting an account login with setCanShowUpgrade enabled and
 * then returning at once. The login outcome is only logged, when the asynchronous task completes.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class GuideLoginProvider implements IProviderQuery {

    @Override
    public Cursor query(Uri uri,
                    String[] projection,
                    String selection,
                    String[] selectionArgs,
                    String sortOrder) {

        LoginParam loginParam = new LoginParam();
        loginParam.setCanShowUpgrade(true);
        IAccountManager iAccountManager = ComponentLoader.getApi("Account", IAccountManager.class);

        // This listener runs later; the query's arguments play no part in the login.
        iAccountManager.login(AppContextHolder2.getContext(), loginParam).addOnCompleteListener(accountResultTask -> {
            boolean loginSucceed = false;
            if (accountResultTask.isSuccessful()
                    && accountResultTask.getResult() != null) {
                // 102 marks a successful login result
                if (accountResultTask.getResult().getResultCode() == 102) {
                    loginSucceed = true;
                }
            }
            String loginResult = loginSucceed ? "accountResult success." : "accountResult failure.";
            Logger4.info("ProviderApiImpGuideLogin", loginResult);
        });
        // No cursor is produced: the caller gets null whatever the login result, and that result
        // only exists after this method returns.
        return null;
    }
}
