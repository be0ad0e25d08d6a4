/*
 * Contract through which the game engine asks the host about agreement state, user id, country and
 * trial mode.
 */
package com.huawei.quickgame.quickmodule.api;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 游戏协议单例接口adapter
 *
 */
public interface IAgreementHooks {
    String getAgreedServiceCountry(@NonNull Application app);

    String getCountryCode(@NonNull Application app);

    String getAccountUserId(@NonNull Application app);

    boolean protocolAgreed();

    boolean isTrialMode(Context context);
}
