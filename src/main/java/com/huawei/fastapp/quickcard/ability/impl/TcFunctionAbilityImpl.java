/*
 * Maps a numeric input to a step index for scripts, based on how many steps there are.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.fastapp.quickcard.ability.framework.ContextAware;
import com.huawei.fastapp.quickcard.ability.framework.QuickMethod;
import com.tortetia.litegames.AppInfo3;

import org.apache.commons.jexl3.JexlContext;

public class TcFunctionAbilityImpl implements ContextAware {
    private JexlContext jexlContext;

    @Override
    public void attachContext(AppInfo3 context) {
        this.jexlContext = context.getJexlContext();
    }

    /**
     * stepCount of 1 or less gives 0. stepCount 2 gives 0 only for input in [1, 2) and 1
     * otherwise. Larger counts give 0 for [0, 1), 1 for [1, 2) and 2 for anything else; e.g. input
     * 2.5 or -1 with 3 steps gives 2.
     */
    @QuickMethod
    public int defaultTcFun(double input, int stepCount) {
        int result = -1;
        if (stepCount <= 1) {
            result = 0;
        } else if (stepCount == 2) {
            result = input >= 1 && input < 2 ? 0 : 1;
        } else {
            if (input >= 0 && input < 1) {
                result = 0;
            } else if (input >= 1 && input < 2) {
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }
}
