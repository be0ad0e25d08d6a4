/*
 * Registers the DInvokeApi module. register pairs four implementation classes with the play-game,
 * dispatch, common and try-play API names, builds the ApiSet, and bootstraps it on the repository
 * through a GameModuleProvider wrapped with argument 5. name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.CommonApiImpl;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.impl.DispatchApi;
import com.tortetia.litegames.GameModuleProvider;
import com.tortetia.litegames.PlayGameComponentImpl;
import com.tortetia.litegames.TryPlayApiImpl;

public final class DInvokeApiModuleBootstrap {

    private static final String MODULE_NAME = "DInvokeApi";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        apiSetBuilder.add(PlayGameComponentImpl.class,"com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent");
        // DispatchApi comes from the dinvokeapi impl package, while the other three classes come
        // from com.tortetia.litegames; all four names share the dinvokeapi.dinvokeapi.api prefix.
        apiSetBuilder.add(DispatchApi.class,"com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.IDispatchApi");
        apiSetBuilder.add(CommonApiImpl.class,"com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi");
        apiSetBuilder.add(TryPlayApiImpl.class,"com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi");

        ApiSet apiSet =apiSetBuilder.build();
        // The wrapper only receives the set after all four add calls and the build() call.
        new ModuleProviderWrapper(new GameModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
