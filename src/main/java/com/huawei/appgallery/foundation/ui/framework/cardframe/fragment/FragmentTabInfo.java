/*
 * Immutable tab descriptor holding an id, title, subtitle and type, created through its nested
 * Builder. Fields left unset stay null. If setType is never called, type is 0, which is neither
 * TYPE_NORMAL nor TYPE_SPECIAL. Each build call creates a new instance from the builder's current
 * values, so one builder can produce several tabs.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

public class FragmentTabInfo {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;

    private String tabId;
    private String title;
    private String subtitle;
    /**
     * Final, so a built tab cannot change its type.
     */
    private final int type;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public String getTabId() {
        return tabId;
    }

    private FragmentTabInfo(Builder builder) {
        this.tabId = builder.tabId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.type = builder.type;
    }

    public static class Builder {
        private String tabId;
        private String title;
        private String subtitle;
        private int type;

        public Builder setTabId(String tabId) {
            this.tabId = tabId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String title) {
            this.subtitle = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public FragmentTabInfo build() {
            return new FragmentTabInfo(this);
        }
    }
}
