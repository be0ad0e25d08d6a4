/*
 * Shared constants for jump policy records: flag strings "1" and "0", key prefixes ending in an
 * underscore, one minute in milliseconds, a count limit of 3 and a default type of 1.
 */
package com.huawei.fastapp.core;

/**
 * The jump policy constants
 *
 */
public class JumpPolicyConstants {
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_TRUE_ALT = "1";
    public static final String FLAG_FALSE = "0";
    public static final String PREFIX_LAST_JUMP_TIME = "lastJumpTime_";
    public static final String PREFIX_CHANNEL_AGREE_TIME = "channelAgreeTime_";
    public static final String PREFIX_LAST_USE_TIME = "lastUseTime_";
    public static final String PREFIX_LAST_DEEP_USE_TIME = "lastDeepUseTime_";
    /**
     * The long literal keeps the product 60 × 1000 = 60000 in long arithmetic.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000L;
    public static final int MAX_COUNT = 3;
    public static final String FAST_APP_OPEN = "FastAppOpen";
    public static final int TYPE_DEFAULT = 1;
}
