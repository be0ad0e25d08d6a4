// Stand-in for the AGD ads kit's ConsentUpdateListener: told the consent status and providers.
package com.huawei.appgallery.agd.nativead.api;

import java.util.List;

public interface ConsentUpdateListener {
    void onSuccess(int consentStatus, boolean isNeedConsent, List<AdProviderInfo> adProviders);

    void onFail(String errorDescription);
}
