package com.huawei.appgallery.basement.utils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

/**
 * Looks up HMF modules by name and creates their services and UI modules.
 */
public final class HmfUtils {

    private HmfUtils() {
    }

    /**
     * Never returns null: throws a RuntimeException when the module is not registered or cannot
     * create the service.
     */
    public static <T> T create(String name, Class<T> service) {
        T instance = lookup(name).create(service);
        if (instance == null) {
            throw new RuntimeException("Fail to create module: " + name);
        }
        return instance;
    }

    /**
     * The UI module that the named module registers under alias; throws a RuntimeException when
     * the module is not registered or has no such page.
     */
    public static UIModule createUIModule(String name, String alias) {
        UIModule uiModule = lookup(name).createUIModule(alias);
        if (uiModule == null) {
            throw new RuntimeException("Fail to create UI module: " + name + "/" + alias);
        }
        return uiModule;
    }

    private static Module lookup(String name) {
        Module module = ComponentRepository.getRepository().lookup(name);
        if (module == null) {
            throw new RuntimeException("Not found module: " + name);
        }
        return module;
    }
}
