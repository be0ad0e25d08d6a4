/*
 * Registers the "Search" module with BaseSearchActivity added by class alone and HotWordFragment
 * keyed by its own full class name, then bootstraps it through a SearchDefine provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.search.ui.BaseSearchActivity;
import com.huawei.appgallery.search.ui.HotWordFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.search.SearchDefine;

public final class SearchModuleBootstrap {
  public static final String name() {
    return "Search";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(BaseSearchActivity.class);
    // The key repeats the fragment's fully qualified name, so it has to follow any rename or move
    // of HotWordFragment.
    builder.add(HotWordFragment.class, "com.huawei.appgallery.search.ui.HotWordFragment");
    ApiSet apiSet = builder.build();
    // SearchDefine is wrapped with 1.
    SearchDefine searchModuleProvider = new SearchDefine();
    (new ModuleProviderWrapper(searchModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
