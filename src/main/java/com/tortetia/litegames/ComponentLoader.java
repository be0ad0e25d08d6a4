package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

/**
 * Short forms of ComponentRepository.getRepository().lookup(module) for callers that expect the
 * module to be registered.
 */
public final class ComponentLoader {
    private static final String TAG = "ComponentLoader";

    private ComponentLoader() {
    }

    /**
     * The API of a module, such as getApi("Account", IAccountManager.class).
     *
     * @return the implementation, or null when the module is not registered
     */
    public static <T> T getApi(String moduleName, Class<T> api) {
        Module module = lookup(moduleName);
        return module == null ? null : module.create(api);
    }

    /**
     * Same as getApi.
     */
    public static <T> T create(String moduleName, Class<T> api) {
        return getApi(moduleName, api);
    }

    /**
     * The UI module of a module's activity or fragment, such as
     * createUIModule("Agreement", "AgreementSignActivity").
     *
     * @return the UI module, or null when the module is not registered
     */
    public static UIModule createUIModule(String moduleName, String uiAlias) {
        Module module = lookup(moduleName);
        return module == null ? null : module.createUIModule(uiAlias);
    }

    private static Module lookup(String moduleName) {
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (module == null) {
            AppLogger2.logError(TAG, "module not found: " + moduleName);
        }
        return module;
    }
}
