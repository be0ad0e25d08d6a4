package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * App details info.
 *
 */
public class AppDetailInfo {
    private String packageName;
    /**
     * title is public and can be written directly, bypassing setTitle.
     */
    public String title;
    private CharSequence description;
    private List<HighlightItem> highlights;
    private List<String> tags;
    private String label;
    private String versionName;

    /**
     * getPackageName.
     *
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    public List<HighlightItem> getHighlights() {
        return highlights;
    }

    public CharSequence getDescription() {
        return description;
    }

    public List<String> getTags() {
        // May return null; the stored list itself is returned.
        return tags;
    }

    public String getLabel() {
        // Never null: a missing label reads as an empty string, unlike the other getters.
        return label == null ? "" : label;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * set packagename.
     *
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * set highlights.
     *
     * @param highlights List<HighlightItem>
     */
    public void setHighlights(List<HighlightItem> highlights) {
        this.highlights = highlights;
    }

    /**
     * set description.
     *
     * @param description CharSequence
     */
    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * HighlightItem info.
     */
    public static class HighlightItem {
        /**
         * Plain holder with public fields; any of them may be null.
         */
        public String url;
        public Drawable icon;
        public String label;
    }

    /**
     * One named value shown in a list of details, e.g. a label and its text.
     */
    public static class KeyValuePair {
        public String key;
        public String value;
    }
}
