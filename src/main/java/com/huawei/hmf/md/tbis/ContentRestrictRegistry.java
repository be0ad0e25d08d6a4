/*
 * Module registry named ContentRestrict that adds two entries: the content-restriction agent with
 * a null third argument and a layout data provider.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.huawei.litegames.api.IFLLayoutDataProvider;

public final class ContentRestrictRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IContentRestrictionAgent", IContentRestrictionAgent.class, null);
        // Only this entry passes a string, PlayHistory, as its third argument.
        add("IFLLayoutDataProvider", IFLLayoutDataProvider.class, "PlayHistory");
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "ContentRestrict";
    }
}
