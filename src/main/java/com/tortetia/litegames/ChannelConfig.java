package com.tortetia.litegames;

import java.util.List;

public abstract class ChannelConfig {

    public static abstract class Builder2 {
        /**
         * Always returns a LogConfig2.LogConfigBuilder, so every builder obtained here is that
         * implementation.
         */
        public static Builder2 create() {
            return new LogConfig2.LogConfigBuilder();
        }

        /**
         * Each setter returns the builder so calls can be chained before build().
         */
        public abstract Builder2 addItem(ConfigItem item);
        public abstract Builder2 setEnabled(boolean value);
        public abstract Builder2 setVisible(boolean value);
        public abstract Builder2 setLevel(int level);

        public abstract ChannelConfig build();
    }

    public abstract List<ConfigItem> getItems();
    public abstract String getName();
    public abstract String getTag();
    public abstract int getLevel();
    public abstract int getCount();
    public abstract int getType();
    public abstract boolean isEnabled();
    public abstract boolean isVisible();
}
