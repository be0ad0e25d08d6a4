/*
 * Registers the Search component with one activity and one fragment. BaseSearchActivity is added
 * by class, HotWordFragment is bound under its own fully qualified class name, and the spec is
 * installed with a new SearchModule and the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.search.ui.BaseSearchActivity;
import com.huawei.appgallery.search.ui.HotWordFragment;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.SearchModule;

public final class SearchBootstrap {
    public static final String getComponentName() {
        return "Search";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.addActivity(BaseSearchActivity.class);
        builder.bind(HotWordFragment.class, "com.huawei.appgallery.search.ui.HotWordFragment");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new SearchModule(), 1).install(repository, getComponentName(), spec);
    }
}
