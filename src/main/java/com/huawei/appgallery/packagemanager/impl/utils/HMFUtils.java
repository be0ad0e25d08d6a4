/*
 * Resolves the module registered as "PackageManager" in the component repository and asks it for
 * an instance of the requested type. It throws the unchecked ModuleCreateExecption when either the
 * module or the instance is missing, so callers get a result or an exception.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class HMFUtils {

    @Nullable
    public static <T> T createModule(Class<T> cls) {
        Module moduleRepository = ComponentRepository.getRepository().lookup("PackageManager");
        if (moduleRepository == null) {
            throw new ModuleCreateExecption("module can not find:PackageManager");
        }
        Object create = moduleRepository.create(cls);
        if (create != null) {
            return (T) create;
        }
        throw new ModuleCreateExecption("create module failed:PackageManager");
    }

    public static class ModuleCreateExecption extends RuntimeException {
        private static final long serialVersionUID = 8650314702849694693L;

        public ModuleCreateExecption(String message) {
            super(message);
        }
    }
}
