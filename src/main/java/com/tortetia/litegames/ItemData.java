/*
 * Mutable holder for one item's name, description, summary, icon and link URLs, tags and key-value
 * pairs, filled through setters and read through getters. Every field starts null until set. The
 * setters keep the list references they are given and the getters hand the same lists back, so a
 * caller's later changes to those lists show through here.
 */
package com.tortetia.litegames;

import java.util.List;

public class ItemData {
    private String description;
    private List<AppDetailInfo.KeyValuePair> items;
    /**
     * name is public, so it can also be changed without setName.
     */
    public String name;
    private String iconUrl;
    private CharSequence summary;
    private String linkUrl;
    private List<String> tags;

    public List<AppDetailInfo.KeyValuePair> getItems() {
        return items;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<AppDetailInfo.KeyValuePair> items) {
        this.items = items;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
