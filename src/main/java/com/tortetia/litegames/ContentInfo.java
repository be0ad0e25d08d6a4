/*
 * Mutable holder for one piece of content: tags, text content, items, a url, alt text, a key and a
 * kind. It has only plain getters and setters, with no validation or defaults, so every field
 * stays null until it is set.
 */
package com.tortetia.litegames;

import java.util.List;

public class ContentInfo {
    private List<String> tags;
    private CharSequence  content;
    private List<ItemHolder.Item> items;
    private String url;
    private String alt;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<ItemHolder.Item> getItems() {
        return items;
    }

    public String getUrl() {
        return url;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getAlt() {
        return alt;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list by reference and does not copy it; setTags does the same.
     */
    public void setItems(List<ItemHolder.Item> items) {
        this.items = items;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setTags(List<String> tag) {
        this.tags = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Public, so it can be written directly as well as through setKey.
     */
    public String key;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    private String kind;
}
