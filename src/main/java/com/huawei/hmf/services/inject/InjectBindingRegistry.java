package com.huawei.hmf.services.inject;

import android.os.Bundle;

/**
 * The module names that {@link com.huawei.hmf.annotation.Inject} fields are bound to, carried with
 * a protocol from the caller to the activity or fragment. A name without a binding stands for
 * itself.
 */
public class InjectBindingRegistry {
    private Bundle bindings = new Bundle();

    /**
     * @param name the module name an Inject annotation gives
     * @return the module bound to that name
     */
    public String resolve(String name) {
        String bound = bindings.getString(name);
        return bound == null ? name : bound;
    }
}
