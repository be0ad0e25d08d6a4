/*
 * Looks up a named module in the ComponentRepository and creates either a typed service or a UI
 * module from it. Neither method returns null: a missing module or a null creation result throws
 * RuntimeException, which keeps the @NonNull contract for callers.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

public class ModuleLoader3 {
    /**
     * 获取指定名称和指定类型的服务
     *
     * @param moduleName 服务名称
     * @param clazz      服务的Class类型
     * @param <T>        服务的类型
     * @return 服务实例
     */
    @NonNull
    public static <T> T loadModule(@NonNull String moduleName, @NonNull Class<T> clazz) {
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (module == null) {
            throw new RuntimeException("Not found module: " + moduleName);
        }

        // The module creates the instance for the requested class; a null result is treated as
        // failure below.
        final T value = module.create(clazz);
        if (value == null) {
            throw new RuntimeException("Fail to create module: " + moduleName);
        }

        return value;
    }

    @NonNull
    public static UIModule createUiModule(@NonNull String moduleName, @NonNull String fragmentName) {
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (module == null) {
            throw new RuntimeException("Not found module: " + moduleName);
        }

        // The fragment name selects which UI module to create, but the error message below reports
        // only the module name.
        final UIModule value = module.createUIModule(fragmentName);
        if (value == null) {
            throw new RuntimeException("Fail to create ui-module: " + moduleName);
        }

        return value;
    }
}
