/*
 * Bootstraps the UserAuth module into a Repository through a ModuleProviderWrapper with an
 * EmptyModuleProvider. It adds five classes to an ApiSet, each keyed by a name string, and passes
 * 5 where most bootstraps pass 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.account.userauth.impl.AuthProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.EmptyModuleProvider;

public final class UserAuthBootstrap
{
    public static final String moduleName()
    {
        return "UserAuth";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( AuthProvider.class, "com.huawei.appgallery.account.userauth.api.IAuthProvider" );
        builder.add( com.huawei.appgallery.account.userauth.impl.token.TokenProviderImpl.class, "com.huawei.appgallery.account.userauth.api.token.ITokenProvider" );
        // Two session classes are kept apart: SessionServiceImpl2 goes under the public api
        // session name, and SessionServiceImpl on the next line goes under an internalapi session
        // name.
        builder.add( com.huawei.appgallery.account.userauth.impl.session.SessionServiceImpl2.class, "com.huawei.appgallery.account.userauth.api.session.ISessionProvider" );
        builder.add( com.huawei.appgallery.account.userauth.impl.session.SessionServiceImpl.class, "com.huawei.appgallery.account.userauth.internalapi.session.IInternalSessionProvider" );
        // This is the second key under internalapi, so it is kept separate from the three api keys
        // above.
        builder.add( com.huawei.appgallery.account.userauth.impl.userinfo.UserInfoProviderImpl.class, "com.huawei.appgallery.account.userauth.internalapi.userinfo.IUserInfoProvider" );
        ApiSet config = builder.build();
        EmptyModuleProvider provider = new EmptyModuleProvider();
        new ModuleProviderWrapper( provider, 5 ).bootstrap( registry, moduleName(), config );
    }
}
