/*
 * Module registry named BiReport that adds two keys, IBiReport bound to EventReporter3 and
 * IBiReportConfig bound to ShareApi, both with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.EventReporter3;
import com.tortetia.litegames.ShareApi;

public final class BiReportRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IBiReport", EventReporter3.class, null);
        add("IBiReportConfig", ShareApi.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "BiReport";
    }
}
