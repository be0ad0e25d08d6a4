/*
 * Holds request settings that callers can only read; since the constructor is private, instances
 * come from the nested Builder2. build copies the builder's current values into a new instance, so
 * later builder changes do not affect options already built.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/**
 * 请求选项实体类
 *
 */
public class RequestOptions2 {
    private String[] labels;
    private String label;
    private int priority;
    private boolean active;
    private boolean verified;
    private long maxAgeMillis;

    private RequestOptions2() {
    }

    public boolean isVerified() {
        return verified;
    }

    public String[] getLabels() {
        // Returns a copy, so changes to the returned array do not reach the stored one; null stays
        // null.
        return labels == null ? null : Arrays.copyOf(labels, labels.length);
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * RequestOptions2参数构造类
     */
    public static final class Builder2 {
        /**
         * Values kept when no setter is called: priority -1, label unknown, active and verified
         * false, max age Long.MAX_VALUE.
         */
        private int priority = -1;
        private String label = "unknown";
        private boolean active = false;
        private boolean verified = false;
        private long maxAgeMillis = Long.MAX_VALUE;
        private String[] labels;

        /**
         * Each call makes a new instance, so one builder can produce several options objects.
         */
        public RequestOptions2 build() {
            RequestOptions2 requestOptions2 = new RequestOptions2();
            requestOptions2.priority = priority;
            requestOptions2.label = label;
            requestOptions2.verified = verified;
            requestOptions2.labels = labels;
            requestOptions2.maxAgeMillis = maxAgeMillis;
            requestOptions2.active = active;
            return requestOptions2;
        }


        public Builder2 setVerified(boolean verified) {
            this.verified = verified;
            return this;
        }

        public Builder2 setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder2 setPriority(int priority) {
            this.priority = priority;
            return this;
        }

    }
}
