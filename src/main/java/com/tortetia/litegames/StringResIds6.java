/*
 * Gathers two string resource ids and two plurals resource ids as constants; only the string ids
 * carry @StringRes.
 */
package com.tortetia.litegames;

import androidx.annotation.StringRes;

public final class StringResIds6 {
    @StringRes
    public static final int STRING_RES_ID_1 = R.string.wallet_sdk_loginView_phone_Title;

    @StringRes
    public static final int STRING_RES_ID_2 = R.string.wallet_sdk_loginView_email_Title;

    public static final int day_format = R.plurals.day_format;
    public static final int sign_in_days = R.plurals.sign_in_days;
}
