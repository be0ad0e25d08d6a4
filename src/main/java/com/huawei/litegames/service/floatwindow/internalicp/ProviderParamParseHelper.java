/*
 * Checks a content provider selection string and its arguments against a fixed set of allowed keys
 * and turns them into a key-to-value map, returning null whenever anything does not fit.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProviderParamParseHelper {
    public static final String TAG = "ProviderParamParseHelper";
    private static final ProviderParamParseHelper INSTANCE = new ProviderParamParseHelper();

    /**
     * Whitelist of selection keys. A null value accepts any argument for that key, while a
     * non-null list limits the argument to its members.
     */
    private static final Map<String, List<String>> SELECT_PARAM_MAP = new HashMap<String, List<String>>() {
        private static final long serialVersionUID = 2319823586732610672L;

        {
            put(ProviderConstant.Selection.PACKAGE_NAME, null);
            put(ProviderConstant.Selection.APP_ID, null);
            put(ProviderConstant.Selection.STATUS, null);
        }
    };

    private ProviderParamParseHelper() {
    }

    public static ProviderParamParseHelper getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Map<String, String> getSelectParamMap(String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            HiAppLog.e(TAG, "selection is null.");
            return null;
        }
        // Clauses are split on the literal text and, and each clause is paired by position with
        // selectionArgs. For example, "packageName=? and status=?" with {"pkg", "1"} yields
        // packageName to pkg and status to 1.
        String[] selections = selection.split("and");
        if (null == selectionArgs || selectionArgs.length != selections.length) {
            HiAppLog.e(TAG, "selectionArgs is null: " + (null == selectionArgs));
            return null;
        }
        Map<String, String> selectionParams = new HashMap<>();
        for (int i = 0; i < selections.length; i++) {
            String[] selectionParamArray = selections[i].trim().split("=");
            // Every clause must be a whitelisted key, one equals sign and a ? placeholder. A
            // single bad clause makes the whole result null rather than a partial map.
            if (2 != selectionParamArray.length) {
                return null;
            }
            String selectionParameter = selectionParamArray[0].trim();
            if (!SELECT_PARAM_MAP.containsKey(selectionParameter)) {
                return null;
            }
            if (!"?".equals(selectionParamArray[1].trim())) {
                return null;
            }
            List<String> selectionValue = SELECT_PARAM_MAP.get(selectionParameter);
            if (null != selectionValue && !selectionValue.contains(selectionArgs[i])) {
                return null;
            }
            // If a key repeats in the selection, the value from its last clause wins; for example,
            // "status=? and status=?" with {"0", "1"} gives status to 1.
            selectionParams.put(selectionParameter, selectionArgs[i]);
        }
        return selectionParams;
    }
}
