/*
 * Collects one quick game's id, name, screen orientation and a set of api objects into one holder.
 * Callers get a QuickGameConfigBuilder from builder(), chain its setters, then call build().
 * build() passes the builder to the private constructor, which copies every field across. Nothing
 * is checked or defaulted, so any unset object field stays null and orientation stays 0. The
 * config itself has only getters, so its values are fixed once it is built.
 */
package com.tortetia.litegames;

import com.huawei.quickgame.api.a0;
import com.huawei.quickgame.api.e0;
import com.huawei.quickgame.api.r;
import com.huawei.quickgame.api.s;
import com.huawei.quickgame.api.t;
import com.huawei.quickgame.api.u;
import com.huawei.quickgame.api.v;
import com.huawei.quickgame.api.w;
import com.huawei.quickgame.api.x;

public class QuickGameConfig {
    /**
     * Fields without final are still only assigned in the constructor, since the class has no
     * setters.
     */
    private final com.huawei.quickgame.api.x loginApi;
    private final e0 payApi;
    private w adApi;
    private final a0 shareApi;
    private final u cacheApi;
    private final String gameId;
    private v statApi;
    private final String gameName;
    private t storageApi;
    private int orientation;
    private s ruleApi;
    private r rewardApi;

    /**
     * Copies references, not objects. Later setter calls on the same builder leave this instance
     * unchanged, but the objects it refers to are shared with the builder.
     */
    private QuickGameConfig(QuickGameConfigBuilder builder) {
        loginApi = builder.loginApi;
        payApi = builder.payApi;
        adApi = builder.adApi;
        shareApi = builder.shareApi;
        cacheApi = builder.cacheApi;
        gameId = builder.gameId;
        gameName = builder.gameName;
        storageApi = builder.storageApi;
        orientation = builder.orientation;
        ruleApi = builder.ruleApi;
        rewardApi = builder.rewardApi;
        statApi = builder.statApi;
    }

    /**
     * Every call returns a new, empty builder.
     */
    public static QuickGameConfigBuilder builder() {
        return new QuickGameConfigBuilder();
    }

    public r getRewardApi() {
        return rewardApi;
    }

    public s getRuleApi() {
        return ruleApi;
    }

    /**
     * Returns 0 when setOrientation was never called on the builder.
     */
    public int getOrientation() {
        return orientation;
    }

    public t getStorageApi() {
        return storageApi;
    }

    public u getCacheApi() {
        return cacheApi;
    }

    public x getLoginApi() {
        return loginApi;
    }

    public String getGameId() {
        return gameId;
    }

    public v getStatApi() {
        return statApi;
    }

    public a0 getShareApi() {
        return shareApi;
    }

    public w getAdApi() {
        return adApi;
    }

    public e0 getPayApi() {
        return payApi;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * One builder can be reused. Each build() makes a separate config from the builder's fields as
     * they stand at that moment.
     */
    public static final class QuickGameConfigBuilder {
        private com.huawei.quickgame.api.x loginApi;
        private e0 payApi;
        private w adApi;
        private a0 shareApi;
        private u cacheApi;
        private String gameId;
        private v statApi;
        private String gameName;
        private t storageApi;
        private int orientation;
        private s ruleApi;
        private r rewardApi;

        /**
         * Private, so code outside these two classes can get a builder only through
         * QuickGameConfig.builder().
         */
        private QuickGameConfigBuilder() {
        }

        public QuickGameConfig build() {
            return new QuickGameConfig(this);
        }

        /**
         * Each setter stores its argument without any check and returns this builder so calls can
         * be chained. Calling a setter again overwrites the earlier value, and passing null clears
         * it.
         */
        public QuickGameConfigBuilder setRewardApi(r rewardApi) {
            this.rewardApi = rewardApi;
            return this;
        }

        public QuickGameConfigBuilder setRuleApi(s ruleApi) {
            this.ruleApi = ruleApi;
            return this;
        }

        public QuickGameConfigBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public QuickGameConfigBuilder setStorageApi(t storageApi) {
            this.storageApi = storageApi;
            return this;
        }

        public QuickGameConfigBuilder setCacheApi(u cacheApi) {
            this.cacheApi = cacheApi;
            return this;
        }

        public QuickGameConfigBuilder setLoginApi(x loginApi) {
            this.loginApi = loginApi;
            return this;
        }

        public QuickGameConfigBuilder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public QuickGameConfigBuilder setStatApi(v statApi) {
            this.statApi = statApi;
            return this;
        }

        public QuickGameConfigBuilder setShareApi(a0 shareApi) {
            this.shareApi = shareApi;
            return this;
        }

        public QuickGameConfigBuilder setAdApi(w adApi) {
            this.adApi = adApi;
            return this;
        }

        public QuickGameConfigBuilder setPayApi(e0 payApi) {
            this.payApi = payApi;
            return this;
        }

        public QuickGameConfigBuilder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }
    }
}
