/*
 * Module registry named GameBoxPermission that adds one entry, binding the key IGameBoxPermission
 * to PermissionRequester with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.PermissionRequester;

public final class GameBoxPermissionRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IGameBoxPermission", PermissionRequester.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "GameBoxPermission";
    }
}
