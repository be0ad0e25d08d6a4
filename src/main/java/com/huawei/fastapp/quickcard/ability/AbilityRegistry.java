/*
 * Registers three module classes under quick.* API names through ModuleManagerHooksImpl from one
 * static method; the class only holds that method and cannot be instantiated.
 */
package com.huawei.fastapp.quickcard.ability;

import com.huawei.fastapp.api.module.fetch.FetchModule;
import com.huawei.fastapp.api.module.packages.PackageModule;
import com.huawei.fastapp.api.module.prompt.PromptUIModule;
import com.huawei.fastapp.quickcard.ability.framework.ModuleManagerHooksImpl;

/**
 * Capability registry
 */
public class AbilityRegistry {
    private AbilityRegistry() {}
    /**
     * Global capability registration
     */
    public static void registerModule() {
        // Each call pairs an API name string with a module class, passing the class itself rather
        // than an instance.
        ModuleManagerHooksImpl.registerAPI("quick.fetch", FetchModule.class);
        ModuleManagerHooksImpl.registerAPI("quick.package", PackageModule.class);
        ModuleManagerHooksImpl.registerAPI("quick.prompt", PromptUIModule.class);
    }
}
