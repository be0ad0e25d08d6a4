/*
 * Module provider whose overridden initialize step performs no work at all.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class EmptyModuleProvider extends ModuleProvider {
    /**
     * 空的初始化实现
     */
    @Override
    public void initialize() {
        // do nothing
    }
}
