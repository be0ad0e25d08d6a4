package com.tortetia.litegames;

import java.util.Objects;

/**
 * A runtime plugin a game asks for in its manifest (an engine library such as "cocos-library"),
 * with the provider that serves it. Two entries with the same name and provider are the same
 * plugin.
 */
public final class GamePluginInfo {
    private final String name;

    private final String providerId;

    private GamePluginInfo(Builder builder) {
        this.name = builder.name;
        this.providerId = builder.provider;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getProviderId() {
        return providerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GamePluginInfo)) {
            return false;
        }
        GamePluginInfo other = (GamePluginInfo) o;
        return Objects.equals(name, other.name) && Objects.equals(providerId, other.providerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, providerId);
    }

    /**
     * Builds a GamePluginInfo; unset values stay null.
     */
    public static final class Builder {
        private String name;

        private String provider;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public GamePluginInfo build() {
            return new GamePluginInfo(this);
        }
    }
}
