/*
 * Answers a region query by looking up the secondary value for the given parameters and logging
 * both. It passes that value back to the callback along with a new empty list.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class OverSeaRegionProvider implements ResultCallback15 {


    @Override
    public void onResult(String params, ResultCallback14 callback) {
        String platform = ShortcutPolicyManager.getInstance().getSecondaryValue(params);
        FastLogUtils.iF("OverSeaFlow", params + " " + platform);
        callback.onResult(platform, new ArrayList<>());
    }
}
