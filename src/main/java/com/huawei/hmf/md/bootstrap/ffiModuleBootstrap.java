/*
 * Registers the module under the key from name(), building an ApiSet of four entries and
 * bootstrapping it through a ModuleProviderWrapper around DefaultModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ApiHashMap;
import com.tortetia.litegames.DefaultModuleProvider;
import com.tortetia.litegames.LinkedHashMapAlias;
import com.tortetia.litegames.ReflectiveCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers "ffi": the collection types and the java call that scripts create by alias.
 */
public final class ffiModuleBootstrap {
    /**
     * Fixed module key; register passes this same value, so the registered name and the one
     * callers read cannot drift apart.
     */
    public static final String name() {
        return "ffi";
    }

    public static final void register(Repository repository) {
        // The aliases are the ones FfiSpec.CollectionTypeSpec names.
        ApiSet apiSet = ApiSet.builder()
                .add(ApiHashMap.class, "java.util.Map")
                .add(LinkedHashMapAlias.class, "java.util.Map")
                .add(ReflectiveCreator.class, "com.tortetia.litegames.JavaCallProtocol")
                .add(List.class, "ArrayList", ArrayList.class, false)
                .build();
        // A new provider and wrapper are built on each call, so calling register twice bootstraps
        // the module twice.
        new ModuleProviderWrapper(new DefaultModuleProvider(), 1).bootstrap(repository, name(), apiSet);
    }
}
