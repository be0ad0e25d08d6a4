/*
 * Registers the "Personal" module. PersonalServiceImpl is bound to IPersonalService, and
 * LiteGamesPersonalFragment is bound to a key equal to its own full class name. The module uses a
 * SettingCardModule provider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.usercenter.personal.base.fragment.LiteGamesPersonalFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.usercenter.personal.impl.PersonalServiceImpl;
import com.tortetia.litegames.SettingCardModule;

public final class PersonalModuleBootstrap {
  public static final String name() {
    return "Personal";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(PersonalServiceImpl.class, "com.huawei.appgallery.usercenter.personal.api.IPersonalService");
    // The fragment key is the class's fully qualified name written as a string, so moving or
    // renaming the fragment means changing this string too.
    builder.add(LiteGamesPersonalFragment.class, "com.huawei.appgallery.usercenter.personal.base.fragment.LiteGamesPersonalFragment");
    ApiSet apiSet = builder.build();
    SettingCardModule settingCardModule = new SettingCardModule();
    (new ModuleProviderWrapper(settingCardModule, 1)).bootstrap(repository, name(), apiSet);
  }
}
