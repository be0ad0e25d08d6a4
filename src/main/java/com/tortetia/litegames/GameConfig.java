/*
 * Holds a game's id, version, orientation and nine quickgame API callback objects, and is built
 * only through Builder2. Each builder setter stores one value and returns the builder for
 * chaining. build hands the builder to the private constructor, which copies all twelve values. No
 * method changes a config afterwards, so later builder calls affect only configs built after them.
 * Nothing is validated: unset objects stay null and orientation stays 0.
 */
package com.tortetia.litegames;

public class GameConfig {
    private final com.huawei.quickgame.api.PermissionRequester loginHandler;
    private final com.huawei.quickgame.api.SubpackageUpdateHandler payHandler;
    private final com.huawei.quickgame.api.EventSubscriptionManager shareHandler;
    private final com.huawei.quickgame.api.AppInfoProvider componentHandler;
    private com.huawei.quickgame.api.JsBridgeListener exitHandler;
    private int orientation;
    private final String gameId;
    private com.huawei.quickgame.api.ActivityActionHandler loadingHandler;
    private com.huawei.quickgame.api.AccountInfoProvider errorHandler;
    private com.huawei.quickgame.api.HttpRequestHandler updateHandler;
    private com.huawei.quickgame.api.GameEventListener settingsHandler;
    private final String gameVersion;

    /**
     * Copies each builder field once and keeps no link to the builder, so the builder can be
     * reused to build further configs.
     */
    private GameConfig(Builder2 builder2) {
        this.loginHandler = builder2.loginHandler;
        this.payHandler = builder2.payHandler;
        this.exitHandler = builder2.exitHandler;
        this.shareHandler = builder2.shareHandler;
        this.componentHandler = builder2.componentHandler;
        this.gameId = builder2.gameId;
        this.gameVersion = builder2.gameVersion;
        this.updateHandler = builder2.updateHandler;
        this.orientation = builder2.orientation;
        this.loadingHandler = builder2.loadingHandler;
        this.errorHandler = builder2.errorHandler;
        this.settingsHandler = builder2.settingsHandler;
    }

    /**
     * The only entry point, since the Builder2 constructor is private; each call gives a fresh
     * builder with every field unset.
     */
    public static Builder2 newBuilder() {
        return new Builder2();
    }

    /**
     * Getters return stored references as they are; each may be null when its setter was not
     * called before build.
     */
    public com.huawei.quickgame.api.AccountInfoProvider getErrorHandler() {
        return this.errorHandler;
    }

    public com.huawei.quickgame.api.ActivityActionHandler getLoadingHandler() {
        return this.loadingHandler;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public com.huawei.quickgame.api.HttpRequestHandler getUpdateHandler() {
        return this.updateHandler;
    }

    public com.huawei.quickgame.api.AppInfoProvider getComponentHandler() {
        return this.componentHandler;
    }

    public com.huawei.quickgame.api.PermissionRequester getLoginHandler() {
        return this.loginHandler;
    }

    public String getGameId() {
        return this.gameId;
    }

    public com.huawei.quickgame.api.GameEventListener getSettingsHandler() {
        return this.settingsHandler;
    }

    public com.huawei.quickgame.api.EventSubscriptionManager getShareHandler() {
        return this.shareHandler;
    }

    public com.huawei.quickgame.api.JsBridgeListener getExitHandler() {
        return this.exitHandler;
    }

    public com.huawei.quickgame.api.SubpackageUpdateHandler getPayHandler() {
        return this.payHandler;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    /**
     * Mutable collector: calling a setter twice keeps only the last value, and null is accepted.
     */
    public static final class Builder2 {
        private com.huawei.quickgame.api.PermissionRequester loginHandler;
        private com.huawei.quickgame.api.SubpackageUpdateHandler payHandler;
        private com.huawei.quickgame.api.JsBridgeListener exitHandler;
        private com.huawei.quickgame.api.EventSubscriptionManager shareHandler;
        private com.huawei.quickgame.api.AppInfoProvider componentHandler;
        private int orientation;
        private String gameVersion;
        private String gameId;
        private com.huawei.quickgame.api.HttpRequestHandler updateHandler;
        private com.huawei.quickgame.api.ActivityActionHandler loadingHandler;
        private com.huawei.quickgame.api.AccountInfoProvider errorHandler;
        private com.huawei.quickgame.api.GameEventListener settingsHandler;

        private Builder2() {
        }

        /**
         * Each call makes a new GameConfig from the builder's current values; for example, build,
         * setGameId, build yields two configs with different ids.
         */
        public GameConfig build() {
            return new GameConfig(this);
        }

        /**
         * Each setter writes only its own field, so setters may be called in any order before
         * build.
         */
        public Builder2 setErrorHandler(com.huawei.quickgame.api.AccountInfoProvider errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder2 setLoadingHandler(com.huawei.quickgame.api.ActivityActionHandler loadingHandler) {
            this.loadingHandler = loadingHandler;
            return this;
        }

        /**
         * Any int is stored; no range is checked here.
         */
        public Builder2 setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder2 setUpdateHandler(com.huawei.quickgame.api.HttpRequestHandler updateHandler) {
            this.updateHandler = updateHandler;
            return this;
        }

        public Builder2 setComponentHandler(com.huawei.quickgame.api.AppInfoProvider componentHandler) {
            this.componentHandler = componentHandler;
            return this;
        }

        public Builder2 setLoginHandler(com.huawei.quickgame.api.PermissionRequester loginHandler) {
            this.loginHandler = loginHandler;
            return this;
        }

        /**
         * Stored as given, null or empty included.
         */
        public Builder2 setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder2 setSettingsHandler(com.huawei.quickgame.api.GameEventListener settingsHandler) {
            this.settingsHandler = settingsHandler;
            return this;
        }

        public Builder2 setShareHandler(com.huawei.quickgame.api.EventSubscriptionManager shareHandler) {
            this.shareHandler = shareHandler;
            return this;
        }

        public Builder2 setExitHandler(com.huawei.quickgame.api.JsBridgeListener exitHandler) {
            this.exitHandler = exitHandler;
            return this;
        }

        public Builder2 setPayHandler(com.huawei.quickgame.api.SubpackageUpdateHandler payHandler) {
            this.payHandler = payHandler;
            return this;
        }

        /**
         * Stores the version and returns this builder, like the other setters.
         */
        public Builder2 setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
            return this;
        }
    }
}
