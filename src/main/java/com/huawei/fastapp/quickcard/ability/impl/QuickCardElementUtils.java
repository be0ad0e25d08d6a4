/*
 * Looks up card components by id through the Vm stored by init, which must run before
 * getElementById. A lookup that finds nothing returns a new plain Object, so script callers never
 * receive null.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.ability.framework.MustInit;
import com.huawei.quickcard.annotation.QuickMethod;

/**
 * quick card elements utils
 *
 */
public class QuickCardElementUtils implements MustInit {
    private static final String logTag = "QuickCardElementUtils";

    private Vm vm;

    @Override
    public void init(Vm vm) {
        this.vm = vm;
    }

    /**
     * get element by id
     *
     * @param id id
     * @return object
     */
    @QuickMethod
    public Object getElementById(String id) {
        Object object = vm.getComponentById(id);
        if (object == null) {
            object = new Object();
        }
        return object;
    }
}
