/*
 * Fills a BI report configuration from the quick-game SDK's providers each time updateConfig runs.
 * Account fields need both the application and the account provider, and app fields need the
 * application and the app provider; when one is missing, those fields keep their previous values.
 * The last agreed country and a cached OAID value persist across calls. The UUID is injected or
 * cleared last, based on the report level the config ends up with.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.quickgame.api.AccountInfoProvider;
import com.huawei.quickgame.api.AppInfoProvider;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.BiConfig;
import com.huawei.quickgame.bireport.api.BiConfigProxy;
import com.huawei.quickgame.bireport.api.BiHelper;

public class BiConfigFiller implements BiConfigProxy {

    /**
     * Country stored once the protocol is agreed. While the protocol is not agreed it stays
     * unchanged, so the next call tries the rewrite again.
     */
    private String agreedServiceCountry;
    private String cachedSource;

    @Override
    public void updateConfig(BiConfig biConfig) {

        final Application application = QuickGameSdk.getInstance().getApplication();
        AccountInfoProvider accountInfoProvider = QuickGameSdk.getInstance().getAccountProvider();
        AppInfoProvider appProvider = QuickGameSdk.getInstance().getAppInfoProvider();
        if (application != null && accountInfoProvider != null) {
            String currentCountry = accountInfoProvider.getAgreedServiceCountry(application);
            // The rewrite is attempted when the URL is still empty or the country changed since
            // the last agreed pass. The URL is written only if an app provider exists, but the
            // country is remembered either way.
            if (TextUtils.isEmpty(biConfig.getCollectUrl()) || !TextUtils.equals(agreedServiceCountry, currentCountry)) {
                if (accountInfoProvider.protocolAgreed()) {
                    if (appProvider != null) {
                        biConfig.setCollectUrl(appProvider.getBuildNumber(application));
                    }
                    agreedServiceCountry = currentCountry;
                }
            }
            biConfig.setUpid(accountInfoProvider.getAccountUserId(application));
        }
        if (application != null && appProvider != null) {
            biConfig.setReportLevel(appProvider.getVersionCode(application));
            biConfig.setImei(appProvider.getChannelId(application));
            biConfig.setUdid(appProvider.getVersionName(application));
            biConfig.setHandsetManufacturer(appProvider.getAppId());
            biConfig.setHandsetBrandId(appProvider.getAppName());
            biConfig.setAppBrandId(appProvider.getClientType());
            biConfig.setAutoModel(appProvider.getSdkVersion());
            if (TextUtils.isEmpty(cachedSource)) {
                cachedSource = appProvider.getLanguage();
            }
            biConfig.setOaid(cachedSource);
        }


        // Uses the level set above, or the config's existing level if no app provider was present.
        if (biConfig.getReportLevel() == 3) {
            BiHelper.injectUuid();
        } else {
            BiHelper.clearUuid();
        }
    }
}
