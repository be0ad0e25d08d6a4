package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.search.ui.BaseSearchActivity;
import com.huawei.appgallery.search.ui.HotWordFragment;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.SearchModule;

public final class SearchBootstrap {
    public static final String getComponentName() {
        return "Search";
    }

    /**
     * Adds BaseSearchActivity by class alone and binds HotWordFragment under its own class name,
     * not an API interface.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(BaseSearchActivity.class);
        // Moving or renaming HotWordFragment leaves this string stale.
        builder.add(HotWordFragment.class, "com.huawei.appgallery.search.ui.HotWordFragment");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new SearchModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
