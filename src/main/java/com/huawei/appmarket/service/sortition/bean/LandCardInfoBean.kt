/*
 * A read-only holder for a card's mask visibility, background drawable and text colours.
 */
package com.huawei.appmarket.service.sortition.bean

import android.graphics.drawable.Drawable

data class LandCardInfoBean(val maskViewVisibility: Int, val bigCardDrawableBg: Drawable?, val primaryTextColor: Int, val secondaryTextColor: Int)
