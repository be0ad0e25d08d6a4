/*
 * Module registry named Personal that adds IPersonalService bound to PersonalCardCallback.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.usercenter.personal.api.PersonalCardCallback;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public class PersonalRegistry extends TBModuleRegistry {
    @Override
    protected void registry() {
        add("IPersonalService", PersonalCardCallback.class, null);
    }

    /**
     * Returns the name as a literal, unlike the registries here that delegate to a static
     * moduleName.
     */
    @Override
    public String getName() {
        return "Personal";
    }
}
