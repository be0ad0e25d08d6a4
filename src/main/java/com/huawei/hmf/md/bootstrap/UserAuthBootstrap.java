package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.account.userauth.impl.AuthProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.UserAuthModuleProvider;

/**
 * Registers the UserAuth module with five provider bindings.
 */
public final class UserAuthBootstrap
{
    public static final String moduleName()
    {
        return "UserAuth";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( AuthProvider.class, "com.huawei.appgallery.account.userauth.api.IAuthProvider" );
        builder.bind( com.huawei.appgallery.account.userauth.impl.token.TokenProviderImpl.class, "com.huawei.appgallery.account.userauth.api.token.ITokenProvider" );
        builder.bind( com.huawei.appgallery.account.userauth.impl.session.SessionProviderImpl.class, "com.huawei.appgallery.account.userauth.api.session.ISessionProvider" );
        // This key and the next one sit in an internalapi package rather than api, but they are
        // bound the same way.
        builder.bind( com.huawei.appgallery.account.userauth.impl.session.InternalSessionProviderImpl.class, "com.huawei.appgallery.account.userauth.internalapi.session.IInternalSessionProvider" );
        builder.bind( com.huawei.appgallery.account.userauth.impl.userinfo.UserInfoProviderImpl.class, "com.huawei.appgallery.account.userauth.internalapi.userinfo.IUserInfoProvider" );
        ModuleConfig config = builder.build();
        UserAuthModuleProvider provider = new UserAuthModuleProvider();
        // Passes 5 as the installer's second argument, where most bootstraps here pass 1.
        new ModuleInstaller( provider, 5 ).install( registry, moduleName(), config );
    }
}
