/*
 * Base feature settings whose defaults report support and the type name unknown.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public class BaseFeatureConfig {
    protected boolean isSupported() {
        return true;
    }

    @NonNull
    protected String getTypeName() {
        return "unknown";
    }
}
