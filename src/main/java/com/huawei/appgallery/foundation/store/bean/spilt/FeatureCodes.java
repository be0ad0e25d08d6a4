package com.huawei.appgallery.foundation.store.bean.spilt;

/**
 * Stands where the compact codes for system feature names belong, beside SharedLibCodes and
 * GlExtensionCodes. The project holds no feature code table, so every name is reported as it is,
 * the same way those tables report names they do not know.
 */
public class FeatureCodes {

    /**
     * A null name returns null.
     */
    public static String getFeatureCode(String featureName) {
        return featureName;
    }
}
