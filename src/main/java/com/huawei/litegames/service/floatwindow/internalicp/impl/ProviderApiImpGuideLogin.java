/*
 * Starts an account login when queried and listens for its outcome. A query registers this object
 * as an account observer under its tag and then triggers login. The account result callback logs
 * the outcome and unregisters the same tag, so each query yields at most one handled result. No
 * data is returned to the caller.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class ProviderApiImpGuideLogin implements IProviderQuery, AccountObserver {
    public static final String TAG = "ProviderApiImpGuideLogin";

    @Override
    public void onAccountBusinessResult(AccountResultBean accountResult) {
        HiAppLog.i("ProviderApiImpGuideLogin", " accountResult code: " + accountResult.resultCode);
        // Only result code 102 is logged as success; every other code takes the failure branch,
        // and both branches then unregister.
        if (102 == accountResult.resultCode) {
            HiAppLog.i("ProviderApiImpGuideLogin", "accountResult success.");
        } else {
            HiAppLog.i("ProviderApiImpGuideLogin", "accountResult failure.");
        }
        // Unregistering here makes the observer one-shot, so a later login result is only seen
        // after another query registers again.
        AccountTrigger.getInstance().unregisterObserver("ProviderApiImpGuideLogin");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The observer is registered before login starts, so a result that arrives quickly is not
        // missed.
        AccountTrigger.getInstance().registerObserver("ProviderApiImpGuideLogin", this);
        AccountFacade.login(ApplicationContext.getContext());
        // The query is used purely as a trigger; the caller always gets a null cursor.
        return null;
    }
}
