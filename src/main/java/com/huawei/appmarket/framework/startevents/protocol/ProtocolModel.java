/*
 * Builds and keeps the agreement manager from the "Agreement" component in ComponentRepository,
 * initialised with the application context and the helper held by ProtocolHelperRegister. Also
 * supplies that component's sign-info UI module.
 */
package com.huawei.appmarket.framework.startevents.protocol;

import com.huawei.appgallery.agreement.api.IAgreementManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.UIModule;

/**
 * 隐私协议封装
 *
 */
public class ProtocolModel {
    private static IAgreementManager manager = null;

    /**
     * 获取协议管理器，未初始化时先初始化
     *
     * @return 协议管理器
     */
    public static IAgreementManager getManager() {
        // Lazy initialisation: the first call runs init(), and later calls reuse the stored
        // manager.
        if (manager != null) {
            return manager;
        }
        init();
        return manager;
    }

    /**
     * 用于根据需要启动隐私协议页面
     *
     * @return UIModule
     */
    public static UIModule getProtocolTermsModule() {
        ComponentRepository repository = ComponentRepository.getRepository();
        return repository.lookup("Agreement").createUIModule
                ("AgreementSignInfoActivity");
    }

    public static void init() {
        ComponentRepository repository = ComponentRepository.getRepository();
        manager = repository.lookup("Agreement").create(IAgreementManager.class);
        // The helper is read at this point, so ProtocolHelperRegister.register must run before
        // init(); otherwise the manager is initialised with null. Calling init() again replaces
        // the stored manager.
        manager.init(ApplicationWrapper.getInstance().getContext(),ProtocolHelperRegister.getInstance().getIProtocolHelperHandler());
    }

}
