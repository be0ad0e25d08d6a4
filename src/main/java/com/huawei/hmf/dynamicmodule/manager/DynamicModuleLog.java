/*
 * Single shared logger for the dynamic module code, created once as LOG with the "DynamicModule"
 * tag.
 */
package com.huawei.hmf.dynamicmodule.manager;

import com.tortetia.litegames.Logger;

public class DynamicModuleLog extends Logger {
    public static final DynamicModuleLog LOG = new DynamicModuleLog();

    private DynamicModuleLog() {
        super("DynamicModule", 1);
    }
}
