/*
 * Looks up the "UpdateManager" module in the HMF ComponentRepository and creates an implementation
 * of the requested type from it.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class UpdateModuleLoader {
    public UpdateModuleLoader() {
    }

    /**
     * Never returns null: a missing module and a failed creation each throw a RuntimeException
     * that names the module, so callers must be ready for that exception.
     */
    @Nullable
    public static <T> T createUpdateModule(Class<T> clazz) {
        String moduleName = "UpdateManager";
        Module updateModule = ComponentRepository.getRepository().lookup(moduleName);
        if (updateModule == null) {
            throw new RuntimeException("module can not find:" + moduleName);
        } else {
            T updateModuleProtocol = updateModule.create(clazz);
            if (updateModuleProtocol == null) {
                throw new RuntimeException("create module failed:" + moduleName);
            } else {
                return updateModuleProtocol;
            }
        }
    }
}
