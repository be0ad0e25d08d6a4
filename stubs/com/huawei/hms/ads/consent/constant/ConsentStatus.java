// Stand-in for the ads SDK's ConsentStatus: whether the user agreed to personalised ads.
package com.huawei.hms.ads.consent.constant;

public enum ConsentStatus {
    PERSONALIZED(0),
    NON_PERSONALIZED(1),
    UNKNOWN(2);

    private final int value;

    ConsentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status of value; UNKNOWN for a value that none has. */
    public static ConsentStatus forValue(int value) {
        for (ConsentStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
