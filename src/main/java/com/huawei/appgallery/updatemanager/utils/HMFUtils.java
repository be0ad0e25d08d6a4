/*
 * Looks up the "UpdateManager" module in the component repository and creates an instance of the
 * requested type, throwing RuntimeException when the module or the instance is missing, so it
 * never returns null.
 */
package com.huawei.appgallery.updatemanager.utils;

import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class HMFUtils {
    @Nullable
    public static <T> T createService(Class<T> c) {
        Module module = ComponentRepository.getRepository().lookup("UpdateManager");
        if (module == null) {
            throw new RuntimeException("module can not find:UpdateManager");
        }
        T t = module.create(c);
        if (t == null) {
            throw new RuntimeException("create module failed:UpdateManager");
        }
        return t;
    }
}
