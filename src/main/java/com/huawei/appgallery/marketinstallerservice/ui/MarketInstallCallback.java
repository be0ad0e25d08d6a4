/*
 * Declares callbacks that receive install state, progress and parameter reports, a getter that
 * must return non-null market info, and start, cancel and retry hooks.
 */
package com.huawei.appgallery.marketinstallerservice.ui;

import androidx.annotation.NonNull;

import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

interface MarketInstallCallback {
    void onInstallState(int state, int code, int extra);

    void onInstallProgress(int state, int progress, int current, int total);

    void onInstallParams(InstallParamSpec paramSpec, String info);

    @NonNull
    MarketInfo getMarketInfo();

    void onInstallStart();

    void onInstallCancel();

    void onInstallRetry();
}
