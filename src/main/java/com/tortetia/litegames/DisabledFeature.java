package com.tortetia.litegames;

import android.content.Context;

/**
 * Default ConditionChecker, used while no other implementation is bound: the condition never
 * holds, so nothing that checks it is interrupted.
 */
public class DisabledFeature implements ConditionChecker {
    @Override
    public boolean isAvailable(Context context) {
        return false;
    }
}
