/*
 * Module registry named HorizontalCardV2 that adds two entries, both with null third arguments.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.IHorizontalCardApi;
import com.tortetia.litegames.Initializable2;

public final class HorizontalCardV2Registry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // Keys IHorizontalCardV2Init and IHorizontalCardV2Refresh are bound to Initializable2 and
        // IHorizontalCardApi respectively.
        add("IHorizontalCardV2Init", Initializable2.class, null);
        add("IHorizontalCardV2Refresh", IHorizontalCardApi.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    /**
     * Static accessor returning the module name; getName delegates to it, so the two always return
     * the same string.
     */
    public static final String moduleName() {
        return "HorizontalCardV2";
    }
}
