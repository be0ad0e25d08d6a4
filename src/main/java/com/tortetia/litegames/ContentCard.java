/*
 * Mutable data holder for a content card: title, subtitle, summary, label, URL, keywords and a
 * list of string-pair entries. Each is set and read through plain accessors with no validation.
 */
package com.tortetia.litegames;

import java.util.List;

public class ContentCard {

    /**
     * Public, so callers can assign it directly as well as through setUrl; both paths write the
     * same field.
     */
    public String url;
    private List<ContentEntries.StringPair> entries;
    private String title;
    /**
     * Typed as CharSequence rather than String, so styled text can be kept as given.
     */
    private CharSequence summary;
    private String subtitle;
    private List<String> keywords;
    private String label;

    public List<ContentEntries.StringPair> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getEntries.
     */
    public void setEntries(List<ContentEntries.StringPair> entries) {
        this.entries = entries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
