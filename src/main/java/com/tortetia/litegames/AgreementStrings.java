package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementStrings {
    public static final int ageRangeChangedToast = R.string.age_range_changed_toast;
}
