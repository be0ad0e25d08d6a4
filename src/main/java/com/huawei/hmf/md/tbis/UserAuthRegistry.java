/*
 * Module registry named UserAuth that adds five session, token, auth and user-info keys, all with
 * a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.account.userauth.api.IAuthProvider;
import com.huawei.appgallery.account.userauth.api.session.SessionProvider;
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.AccountSessionProvider;
import com.tortetia.litegames.AccountInfoService;

public final class UserAuthRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // The first three keys are bound to API provider types; IUserInfoProvider and
        // IInternalSessionProvider are bound to AccountInfoService and AccountSessionProvider
        // instead.
        add("ISessionProvider", SessionProvider.class, null);
        add("ITokenProvider", ITokenProvider.class, null);
        add("IAuthProvider", IAuthProvider.class, null);
        add("IUserInfoProvider", AccountInfoService.class, null);
        add("IInternalSessionProvider", AccountSessionProvider.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "UserAuth";
    }
}
