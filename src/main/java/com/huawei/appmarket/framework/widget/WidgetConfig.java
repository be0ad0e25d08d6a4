/*
 * Holds a widget's name, icon URL, description, link and selection flag, all fixed at
 * construction. Builder gathers the values through chained setters, and build copies them into a
 * new instance; values never set stay null, or false for the flag.
 */
package com.huawei.appmarket.framework.widget;

public class WidgetConfig {
    private String iconUrl;

    private String name;

    private String description;

    private String url;

    private boolean selected;

    /**
     * Private, so instances come only from Builder.build.
     */
    private WidgetConfig(Builder builder) {
        this.name = builder.name;
        this.selected = builder.selected;
        this.iconUrl = builder.iconUrl;
        this.url = builder.url;
        this.description = builder.description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Each setter returns the same builder for chaining.
     */
    public static class Builder {
        private String iconUrl;

        private String name;

        private String description;

        private String url;

        private boolean selected;

        /**
         * Can be called repeatedly; each call gives a separate object holding the builder's
         * current values.
         */
        public WidgetConfig build() {
            return new WidgetConfig(this);
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
