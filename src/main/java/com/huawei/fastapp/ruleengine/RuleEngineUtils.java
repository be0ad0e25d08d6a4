package com.huawei.fastapp.ruleengine;

import com.huawei.fastapp.ruleengine.bean.RuleEngineMetaData;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Define common tools class.
 */
public class RuleEngineUtils {
    private static final String TAG = "RuleEngineUtils";

    /**
     * Collect values of the first metadata whose name matches the key.
     *
     * @param key metadata name
     * @param metaDataList metadata list
     * @return metadata value set
     */
    @NotNull
    public static HashSet<String> collectValues(@NotNull String key, List<RuleEngineMetaData> metaDataList) {
        // Always returns a non-null set, which is empty when nothing matches.
        HashSet<String> values = new HashSet<>();
        if (metaDataList == null || metaDataList.isEmpty()) {
            FastLogUtils.iF(TAG, "metadataList is empty");
            return values;
        }
        for (RuleEngineMetaData metaData : metaDataList) {
            // key must be non-null, because equals is called on it.
            if (key.equals(metaData.getName())) {
                List<String> valueList = metaData.getMetaDataList();
                if (valueList != null && !valueList.isEmpty()) {
                    values.addAll(valueList);
                } else {
                    FastLogUtils.eF(TAG, "metadata value is empty");
                }
                // Only the first entry with a matching name is read, even when its values are
                // empty. Later entries with the same name are never consulted.
                break;
            }
        }

        return values;
    }
}
