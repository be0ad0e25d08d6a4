/*
 * Prints script log messages to the IDE console at error, info or warning level.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.util.Log;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.framework.AbstractAbility;
import com.huawei.fastapp.utils.FastLogUtils;

public class LogAbilityImpl extends AbstractAbility {
    public LogAbilityImpl(FastSDKInstance instance) {
        super(instance);
    }

    public void e(Object object) {
        // Concatenating with an empty string turns any object into text, so a null argument prints
        // "null".
        FastLogUtils.print2Ide(Log.ERROR, object + "");
    }

    public void i(Object object) {
        FastLogUtils.print2Ide(Log.INFO, object + "");
    }

    public void w(Object object) {
        FastLogUtils.print2Ide(Log.WARN, object + "");
    }
}
