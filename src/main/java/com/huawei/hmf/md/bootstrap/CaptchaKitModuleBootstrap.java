/*
 * Registers the CaptchaKit module with no API entries. The ApiSet is built empty and passed, with
 * a LiteGamesModuleProvider2 wrapped with argument 5, to bootstrap.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.LiteGamesModuleProvider2;

public final class CaptchaKitModuleBootstrap {

    private static final String MODULE_NAME = "CaptchaKit";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // build() directly follows builder(), so bootstrap receives a set with no class-to-name
        // pairs.
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new LiteGamesModuleProvider2(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
