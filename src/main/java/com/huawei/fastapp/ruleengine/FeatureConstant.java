package com.huawei.fastapp.ruleengine;

/**
 * Feature constants.
 */
public class FeatureConstant {
    /**
     * SDK feature hook.
     */
    public interface SDK {
        /**
         * feature name.
         */
        String FEATURE_NAME = "sdk";

        /**
         * status: On.
         */
        String STATUS_ON = "1";

        /**
         * status: Off.
         */
        String STATUS_OFF = "0";

        /**
         * status: 2.
         */
        String STATUS_TWO = "2";

        /**
         * default Result.
         */
        String DEFAULT_RESULT = "0";

        /**
         * oversea result.
         */
        String OVERSEA_RESULT = "0";
    }

    /**
     * ag_extention feature hook.
     */
    public interface AgException {
        /**
         * status: 4.
         */
        int STATUS_FOUR = 4;
        /**
         * status: 2.
         */
        int STATUS_TWO = 2;
        /**
         * status: On.
         */
        int STATUS_ON = 1;
        /**
         * status: Off.
         */
        int STATUS_OFF = 0;

        /**
         * feature name.
         */
        String FEATURE_NAME = "ag_extention";

        /**
         * default Result.
         */
        String DEFAULT_RESULT = String.valueOf(0);

        /**
         * oversea result.
         */
        String OVERSEA_RESULT = String.valueOf(0);
    }

    /**
     * ag_exit_guard feature hook.
     */
    public interface EXIT2AG {
        /**
         * status: On.
         */
        int STATUS_ON = 1;
        /**
         * status: Off.
         */
        int STATUS_OFF = 0;
        /**
         * feature name.
         */
        String FEATURE_NAME = "ag_exit_guard";

        /**
         * default Result.
         */
        String DEFAULT_RESULT = String.valueOf(0);

        /**
         * oversea result.
         */
        String OVERSEA_RESULT = String.valueOf(0);
    }

    /**
     * Native ad hook.
     */
    public interface NATIVEAD {
        /**
         * Feature name.
         */
        String FEATURE_NAME = "nativeAd";

        /**
         * Status: off.
         */
        String STATUS_OFF = "0";

        /**
         * Status: on.
         */
        String STATUS_ON = "1";

        /**
         * Status: 3.
         */
        String STATUS_THREE = "3";
    }

    /**
     * Retention hook.
     */
    public interface RETENTION {
        /**
         * Feature name.
         */
        String FEATURE_NAME = "retention";

        /**
         * Status: on.
         */
        int STATUS_ON = 1;

        /**
         * Status: off.
         */
        int STATUS_OFF = 0;

        /**
         * Status: 2.
         */
        int STATUS_TWO = 2;
    }

    /**
     * Check one switch has the status.
     *
     * @param totalStatus total status
     * @param expectedStatus expected status
     * @return whether has expected status
     */
    public static boolean hasStatus(int totalStatus, int expectedStatus) {
        // Bitmask test: with total 5 (binary 101), expected 4 gives 5 & 4 = 4, which is true, and
        // expected 2 gives 0, which is false. An expected status of 0 always returns true, so
        // STATUS_OFF cannot be tested this way. Only the AgException and RETENTION statuses are
        // ints, so only they can be passed here. The SDK and NATIVEAD statuses are strings.
        return (totalStatus & expectedStatus) == expectedStatus;
    }
}
