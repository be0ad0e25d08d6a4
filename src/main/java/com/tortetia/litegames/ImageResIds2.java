/*
 * Collects four drawable resource ids under generic names. @DrawableRes lets lint check that they
 * are used where a drawable id is expected.
 */
package com.tortetia.litegames;

import androidx.annotation.DrawableRes;

public final class ImageResIds2 {
    @DrawableRes
    public static final int IMAGE_RES_ID_1 = R.drawable.wallet_sdk_btn_logo_s_red;

    @DrawableRes
    public static final int IMAGE_RES_ID_2 = R.drawable.wallet_sdk_btn_logo_s_white;

    @DrawableRes
    public static final int IMAGE_RES_ID_3 = R.drawable.wallet_sdk_btn_logo_s_black;

    @DrawableRes
    public static final int IMAGE_RES_ID_4 = R.drawable.quickgame_default_icon_1;
}
