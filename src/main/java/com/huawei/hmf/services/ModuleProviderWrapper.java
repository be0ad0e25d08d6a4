package com.huawei.hmf.services;

import com.huawei.hmf.repository.Repository;

/**
 * Binds a {@link ModuleProvider} to a name and API set in a repository. The provider's
 * registrations run at bootstrap; the module is created, and the provider initialized, when the
 * module is first looked up.
 */
public class ModuleProviderWrapper {
    private final ModuleProvider provider;

    private final int type;

    private String name;

    private ApiSet apiSet;

    private Module module;

    /**
     * @param provider the module's provider
     * @param type how the module is exported (see {@link com.huawei.hmf.annotation.ModuleExport})
     */
    public ModuleProviderWrapper(ModuleProvider provider, int type) {
        this.provider = provider;
        this.type = type;
    }

    public int getType() {
        return type;
    }


    /**
     * Runs the provider's registrations and registers the module, with the API set they give, in
     * the repository.
     */
    public void bootstrap(Repository repository, String name, ApiSet apiSet) {
        this.name = name;
        provider.setApiSet(apiSet);
        ApiSet registered = provider.register();
        this.apiSet = registered == null ? apiSet : registered;
        repository.register(name, this);
    }

    /**
     * Creates the module on the first call, then initializes the provider. A lookup of this module
     * from the provider's initialize() gets the module already created.
     */
    public synchronized Module getModule() {
        if (module == null) {
            module = createModule(name, apiSet);
            provider.initialize();
        }
        return module;
    }

    protected Module createModule(String moduleName, ApiSet apiSet) {
        return new Module(moduleName, apiSet);
    }
}
