package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ModuleProviderWrapper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The repository that {@link ComponentRepository#getRepository()} returns: modules by name,
 * each created when it is first looked up.
 */
public class DefaultComponentRepository extends ComponentRepository {
    private final Map<String, ModuleProviderWrapper> providers = new ConcurrentHashMap<>();

    @Override
    public Module lookup(String name) {
        ModuleProviderWrapper provider = name == null ? null : providers.get(name);
        return provider == null ? null : provider.getModule();
    }

    @Override
    public void register(String name, ModuleProviderWrapper provider) {
        providers.put(name, provider);
    }

    /**
     * Same as {@link #lookup(String)}.
     */
    public Module getComponent(String name) {
        return lookup(name);
    }
}
