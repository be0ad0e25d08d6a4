/*
 * Bean for an update entry with a name, enabled flag, category and priority, plus a source id held
 * in the feature field.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class UpdateInfo {
    private boolean enabled;
    private String name;
    private String feature;
    private String category;
    private String sourceId;
    private int priority = -1;

    /**
     * Returns the sourceId field, or the text "feature" when it is null or empty.
     */
    public String getFeature() {
        if (TextUtils.isEmpty(this.sourceId)) {
            return "feature";
        }
        return this.sourceId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getSourceId() {
        return this.feature;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the feature field, which getSourceId reads back.
     */
    public void setSourceId(String sourceId) {
        this.feature = sourceId;
    }
}
