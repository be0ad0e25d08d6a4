package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class DFlowQueryProvider implements ValueQueryHandler {
    @Override
    public void onResult(String str, ValueQueryCallback callback) {
        String primaryValue = ShortcutPolicyManager.getInstance().getPrimaryValue(str);
        FastLogUtils.iF("DFlow", str + " " + primaryValue);
        // The result list is always empty; only the primary value carries data.
        callback.onResult(primaryValue, new ArrayList());
    }
}
