/*
 * The host implements this to give the country code, the agreed service country and the account
 * user id for the application, and to say whether trial mode is on for a context. Child mode is
 * off unless it is overridden.
 */
package com.huawei.quickapp.ipcapi.hooks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public interface IAgreementParamBase {
    String getCountryCode(@NonNull Application app);

    String getAgreedServiceCountry(@NonNull Application app);

    String getAccountUserId(@NonNull Application app);

    boolean isTrialMode(Context context);

    default boolean isChildMode() {
        return false;
    }
}
