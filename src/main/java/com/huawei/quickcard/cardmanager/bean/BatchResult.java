package com.huawei.quickcard.cardmanager.bean;

import androidx.annotation.NonNull;

/**
 * The type Batch result.
 */
public class BatchResult {
    /**
     * Stays -1 until setCode is called.
     */
    private int code = -1;
    private String errMsg;
    /**
     * Stays 0 until setNextIndex is called.
     */
    private int nextIndex;
    private String[] failedUris;
    private CardInfo[] info;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets err msg.
     *
     * @return the err msg
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Gets failed uris.
     *
     * @return the failed uris
     */
    public String[] getFailedUris() {
        // A null array gives an empty one, and otherwise a copy, so the stored array can't be
        // changed through the result.
        return (failedUris == null) ? new String[0] : failedUris.clone();
    }

    /**
     * Get the information of the card.
     *
     * @return the information
     */
    public CardInfo[] getInfo() {
        // Same rule as getFailedUris: never null, and always a new array. The CardInfo objects
        // inside are shared, not copied.
        return (info == null) ? new CardInfo[0] : info.clone();
    }

    /**
     * Gets next index.
     *
     * @return the next index
     */
    public int getNextIndex() {
        return nextIndex;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Sets err msg.
     *
     * @param errMsg the err msg
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Sets failed uris.
     *
     * @param failedUris the failed uris
     */
    public void setFailedUris(@NonNull String[] failedUris) {
        // Copies the array. A null argument throws NullPointerException at clone.
        this.failedUris = failedUris.clone();
    }

    /**
     * Sets info.
     *
     * @param info the info
     */
    public void setInfo(@NonNull CardInfo[] info) {
        // Copies only the array. The CardInfo elements are kept by reference, so changing one
        // after setInfo shows up here.
        this.info = info.clone();
    }

    /**
     * Sets next index.
     *
     * @param nextIndex the next index
     */
    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    /**
     * The type Card info.
     */
    public static class CardInfo {
        /**
         * All three fields stay null until set.
         */
        private String uri;
        private String type;
        private String content;

        /**
         * Gets content.
         *
         * @return the content
         */
        public String getContent() {
            return content;
        }

        /**
         * Gets type.
         *
         * @return the type
         */
        public String getType() {
            return type;
        }

        /**
         * Gets uri.
         *
         * @return the uri
         */
        public String getUri() {
            return uri;
        }

        /**
         * Sets content.
         *
         * @param content the content
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Sets type.
         *
         * @param type the type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Sets uri.
         *
         * @param uri the uri
         */
        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
