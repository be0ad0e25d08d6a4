/*
 * Declares integer open-status codes as interface constants, each named after its own value, for
 * other code to compare against.
 */
package com.huawei.fastapp.core;

public interface RpkOpenStatus {
    int OPEN_STATUS_32 = 32;
    int OPEN_STATUS_33 = 33;
    int OPEN_STATUS_34 = 34;
    int OPEN_STATUS_35 = 35;
    /**
     * These four-digit codes are separate constants; nothing here derives them from
     * OPEN_STATUS_35.
     */
    int OPEN_STATUS_3501 = 3501;
    int OPEN_STATUS_3502 = 3502;
    int OPEN_STATUS_3503 = 3503;
    int OPEN_STATUS_3504 = 3504;
    int OPEN_STATUS_36 = 36;
    int OPEN_STATUS_1 = 1;
    int OPEN_STATUS_2 = 2;
    int OPEN_STATUS_3 = 3;
    int OPEN_STATUS_4 = 4;
    int OPEN_STATUS_5 = 5;
    int OPEN_STATUS_6 = 6;
    int OPEN_STATUS_7 = 7;
    int OPEN_STATUS_8 = 8;
    int OPEN_STATUS_9 = 9;
    int OPEN_STATUS_10 = 10;
    int OPEN_STATUS_11 = 11;
    int OPEN_STATUS_12 = 12;
    int OPEN_STATUS_13 = 13;
    int OPEN_STATUS_14 = 14;
    int OPEN_STATUS_15 = 15;
    int OPEN_STATUS_16 = 16;
    int OPEN_STATUS_17 = 17;
    int OPEN_STATUS_18 = 18;
    int OPEN_STATUS_19 = 19;
    int OPEN_STATUS_20 = 20;
    int OPEN_STATUS_21 = 21;
    int OPEN_STATUS_22 = 22;
    int OPEN_STATUS_23 = 23;
    int OPEN_STATUS_24 = 24;
    int OPEN_STATUS_25 = 25;
    int OPEN_STATUS_26 = 26;
    int OPEN_STATUS_27 = 27;
    int OPEN_STATUS_28 = 28;
    int OPEN_STATUS_29 = 29;
    int OPEN_STATUS_30 = 30;
    /**
     * Shares the value 30 with OPEN_STATUS_30, so the two cannot both be case labels in one
     * switch.
     */
    int OPEN_STATUS_30_ALIAS = 30;
    int OPEN_STATUS_31 = 31;
}
