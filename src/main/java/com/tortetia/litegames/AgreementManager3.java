/*
 * Gets the agreement manager from the repository's "Agreement" component and initialises it with
 * the application context and the current protocol on first access. The same component also
 * supplies the sign-info UI module.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agreement.api.IAgreementManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.UIModule;

/**
 * 协议统一处理中心
 *
 */
public class AgreementManager3 {

    private static IAgreementManager agreementModule;

    public static IAgreementManager getAgreementModule() {
        if (agreementModule != null) {
            return agreementModule;
        }
        init();
        return agreementModule;
    }

    public static UIModule createSignInfoUi() {
        return ComponentRepository.getRepository().lookup("Agreement").createUIModule("AgreementSignInfoActivity");
    }

    /**
     * Each direct call replaces any existing module with a new, freshly initialised instance, so
     * earlier references no longer match the cached one.
     */
    public static void init() {
        agreementModule = ComponentRepository.getRepository().lookup("Agreement").create(IAgreementManager.class);
        agreementModule.init(ApplicationWrapper.getInstance().getContext(), ProtocolHelper.getInstance().getProtocol());
    }
}
