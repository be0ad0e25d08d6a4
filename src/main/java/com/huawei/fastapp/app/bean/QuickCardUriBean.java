package com.huawei.fastapp.app.bean;

/**
 * Data class of quick card
 */
public class QuickCardUriBean {
    /**
     * quickCardVersion
     */
    private final String quickCardVersion;

    /**
     * cardId
     */
    private final String cardId;

    /**
     * cardVersion
     */
    private final String cardVersion;

    /**
     * uri
     */
    private final String uri;

    /**
     * get Uri
     *
     * @return uri uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * get Card Version
     *
     * @return cardVersion card Version
     */
    public String getCardVersion() {
        return cardVersion;
    }

    /**
     * get Card Id
     *
     * @return cardId card Id
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * get Quick Card Version
     *
     * @return quickCardVersion quick Card Version
     */
    public String getQuickCardVersion() {
        return quickCardVersion;
    }

    /**
     * Copies the builder's values at build time, so later builder changes do not affect an already
     * built bean.
     */
    private QuickCardUriBean(Builder builder) {
        quickCardVersion = builder.quickCardVersion;
        cardId = builder.cardId;
        cardVersion = builder.cardVersion;
        uri = builder.uri;
    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * quickCardVersion
         */
        private String quickCardVersion;

        /**
         * cardId
         */
        private String cardId;

        /**
         * cardVersion
         */
        private String cardVersion;

        /**
         * uri
         */
        private String uri;

        /**
         * Builder
         */
        public Builder() {
        }

        /**
         * build
         *
         * @return build
         */
        public QuickCardUriBean build() {
            // No field is checked; any setter not called leaves that field null. Each call returns
            // a new instance.
            return new QuickCardUriBean(this);
        }

        /**
         * set Card Id
         *
         * @param cardId card Id
         * @return build
         */
        public Builder setCardId(String cardId) {
            // Returns this so setters can be chained before build.
            this.cardId = cardId;
            return this;
        }

        /**
         * set Card Version
         *
         * @param cardVersion card Version
         * @return build
         */
        public Builder setCardVersion(String cardVersion) {
            this.cardVersion = cardVersion;
            return this;
        }

        /**
         * set Quick Card Version
         *
         * @param quickCardVersion quick Card Version
         * @return build
         */
        public Builder setQuickCardVersion(String quickCardVersion) {
            this.quickCardVersion = quickCardVersion;
            return this;
        }

        /**
         * set Uri
         *
         * @param uri uri
         * @return build
         */
        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
