/*
 * Holds the values used to start the search screen: trace id, whether the launch came from the
 * main page, an intent keyword, a scheme and a recommend URI. It has getters but no setters.
 * Instances come only from Builder2: its chained setters collect values and build() passes the
 * builder to the private constructor. Unset strings stay null and fromMain stays false.
 */
package com.huawei.appmarket.framework.widget;

public class SearchLaunchParams {
    private String traceId;
    private boolean fromMain;
    private String intentKeyword;
    private String scheme;
    private String searchRecommendUri;

    public static class Builder2 {
        private String intentKeyword;
        private boolean fromMain;
        private String searchRecommendUri;
        private String scheme;
        private String traceId;

        public SearchLaunchParams build() {
            return new SearchLaunchParams(this);
        }

        public Builder2 setFromMain(boolean fromMain) {
            this.fromMain = fromMain;
            return this;
        }

        public Builder2 setIntentKeyword(String intentKeyword) {
            this.intentKeyword = intentKeyword;
            return this;
        }

        public Builder2 setSearchRecommendUri(String searchRecommendUri) {
            this.searchRecommendUri = searchRecommendUri;
            return this;
        }

        public Builder2 setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder2 setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }
    }

    /**
     * Fields are copied when build() runs, so builder changes made afterwards don't reach
     * instances already built.
     */
    private SearchLaunchParams(Builder2 builder2) {
        this.traceId = builder2.traceId;
        this.fromMain = builder2.fromMain;
        this.intentKeyword = builder2.intentKeyword;
        this.scheme = builder2.scheme;
        this.searchRecommendUri = builder2.searchRecommendUri;
    }

    public String getIntentKeyword() {
        return this.intentKeyword;
    }

    public String getSearchRecommendUri() {
        return this.searchRecommendUri;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public boolean isFromMain() {
        return this.fromMain;
    }
}
