package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.apkmanagement.ApkManagementDefine;
import com.huawei.appgallery.apkmanagement.impl.ApkManagement;

/**
 * Module entry interface.
 */
public final class ApkManagementModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "ApkManagement";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // This set has a single entry. Its interface name is a literal, so the compiler does not
        // catch a mismatch after a rename.
        ApiSet apiSet = ApiSet.builder()
            .add(ApkManagement.class, "com.huawei.appgallery.apkmanagement.api.IApkManagement")
            .build();
        // then register it
        ApkManagementDefine apkManagementModuleProvider = new ApkManagementDefine();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(apkManagementModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
