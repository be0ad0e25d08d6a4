/*
 * Looks up a module by name in the component repository and creates the requested service type
 * from it.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class ModuleLoader2 {
    @NonNull
    public static <T> T getService(@NonNull String module, @NonNull Class<T> clazz) {
        Module mdl = ComponentRepository.getRepository().lookup(module);
        // Both failure cases throw RuntimeException, so a successful return is never null.
        if (mdl == null) {
            throw new RuntimeException("Not found module: " + module);
        } else {
            T t = mdl.create(clazz);
            if (t == null) {
                throw new RuntimeException("Fail to create module: " + module);
            } else {
                return t;
            }
        }
    }
}
