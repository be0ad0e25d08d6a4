// Stand-in for the ads SDK's ConsentUpdateListener: told the consent state from the consent
// service, or why it could not be had.
package com.huawei.hms.ads.consent.inter;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;

import java.util.List;

public interface ConsentUpdateListener {
    void onSuccess(ConsentStatus status, boolean isNeedConsent, List<AdProvider> providers);

    void onFail(String errorDescription);
}
