/*
 * Login listener that gets the HwID result with optional AccountInfo and supplies the
 * HwIDBundleBuilder for the request.
 */
package com.huawei.appgallery.accountkit.api;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.AccountInfo;

public interface IAccountResult {

    void onHwIDResult(boolean isSuccessful, @Nullable AccountInfo accountInfo);

    HwIDBundleBuilder makeBuilder();
}
