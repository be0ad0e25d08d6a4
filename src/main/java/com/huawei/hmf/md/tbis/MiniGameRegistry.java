/*
 * Module registry named MiniGame that adds the same two entries as ContentRestrict: the
 * restriction agent with a null third argument and the layout data provider with PlayHistory.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.huawei.litegames.api.IFLLayoutDataProvider;

public final class MiniGameRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IContentRestrictionAgent", IContentRestrictionAgent.class, null);
        add("IFLLayoutDataProvider", IFLLayoutDataProvider.class, "PlayHistory");
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "MiniGame";
    }
}
