package com.huawei.hmf.repository;

import java.util.Map;

/**
 * Registers every module of the program in a repository.
 */
public abstract class ModuleRegistryBase {
    public abstract void register(Repository repository);

    /**
     * Registers the bootstraps of the modules that other processes may call, by module name.
     */
    public abstract void registerRemoteModule(Map map);
}
