package com.huawei.quickapp.framework.ui;

import android.content.Context;

import com.huawei.quickapp.framework.common.QAModule;

/**
 * Provide either a new or replacement module.
 */
public interface IExternalModuleGetter {

    /**
     * get external module class
     *
     * @param moduleName   module name
     * @param context application context
     * @return the module class representing the module or null if
     * module is not provided by the class.
     */
    Class<? extends QAModule> getExternalModuleClass(String moduleName, Context context);
}
