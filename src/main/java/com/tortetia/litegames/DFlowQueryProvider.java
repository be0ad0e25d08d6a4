/*
 * Answers a key lookup with the key's primary value from the ShortcutPolicyManager singleton, logs
 * the key and value, and hands the callback that value with a new empty list.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class DFlowQueryProvider implements ResultCallback15 {
    @Override
    public void onResult(String key, ResultCallback14 callback) {
        String primaryValue = ShortcutPolicyManager.getInstance().getPrimaryValue(key);
        FastLogUtils.iF("DFlow", key + " " + primaryValue);
        callback.onResult(primaryValue, new ArrayList());
    }
}
