/*
 * Declares the account queries a host supplies: protocol agreement, login state, user id, country
 * codes and trial mode, several needing the Application.
 */
package com.huawei.quickgame.api;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * get accout Information
 */
public interface AccountInfoProvider {
    boolean protocolAgreed();

    boolean isAccountLoggedIn();

    String getAccountUserId(@NonNull Application application);

    String getCountryCode(@NonNull Application application);

    String getAgreedServiceCountry(@NonNull Application application);

    boolean isTrialMode(Context context);
}
