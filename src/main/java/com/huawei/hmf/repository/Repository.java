package com.huawei.hmf.repository;

import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ModuleProviderWrapper;

/**
 * Holds the modules of the program by name.
 */
public interface Repository {
    /**
     * @return the module of that name, created on first use, or null when none is registered
     */
    Module lookup(String name);

    /**
     * Registers a module under a name; a later registration under the same name replaces it.
     */
    void register(String name, ModuleProviderWrapper provider);
}
