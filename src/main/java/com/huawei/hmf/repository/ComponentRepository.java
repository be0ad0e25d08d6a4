package com.huawei.hmf.repository;

import com.tortetia.litegames.DefaultComponentRepository;

/**
 * The program's repository of modules. The Application fills it once at start-up
 * ({@link ModuleRegistryBase#register(Repository)}); every other caller only looks modules up.
 */
public abstract class ComponentRepository implements Repository {
    private static ComponentRepository repository;

    public static synchronized ComponentRepository getRepository() {
        if (repository == null) {
            repository = new DefaultComponentRepository();
        }
        return repository;
    }
}
