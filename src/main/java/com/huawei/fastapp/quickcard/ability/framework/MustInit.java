package com.huawei.fastapp.quickcard.ability.framework;

import com.huawei.fastapp.quickcard.Vm;

/**
 * Implemented by global objects that need the Vm they serve; init is called before they are used.
 */
public interface MustInit {
    void init(Vm vm);
}
