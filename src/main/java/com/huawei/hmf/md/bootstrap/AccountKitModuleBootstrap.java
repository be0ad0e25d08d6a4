/*
 * Registers the AccountKit module with a Repository. register builds an ApiSet that maps two
 * implementation classes to the interface names they serve. It then passes that set, a new
 * AccountKitDefine and the module name from name() to ModuleProviderWrapper's bootstrap.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.accountkit.AccountKitDefine;
import com.huawei.appgallery.accountkit.impl.AccountLoginImpl;
import com.huawei.appgallery.accountkit.impl.UserInfoGetterImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class AccountKitModuleBootstrap {
    public static final String name() {
        return "AccountKit";
    }

    public static final void register(Repository aRepo) {
        ApiSet.Builder localBuilder = ApiSet.builder();
        
            // Each add pairs an implementation class with a fully qualified interface name given
            // as a string, not a class reference.
            localBuilder.add(AccountLoginImpl.class, "com.huawei.appgallery.accountkit.api.IAccountLogin");
        
            localBuilder.add(UserInfoGetterImpl.class, "com.huawei.appgallery.accountkit.api.IUserInfoGetter");
        
        ApiSet localApiSet = localBuilder.build();
        
        AccountKitDefine localAccountKitDefine = new AccountKitDefine();
        
        // The module name comes from name(), so the registered name and the value returned by
        // name() stay the same.
        new ModuleProviderWrapper(localAccountKitDefine, 1).bootstrap(aRepo, name(), localApiSet);
    }
}
