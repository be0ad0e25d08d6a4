/*
 * Newer three-line group cell with all behaviour, including the three-row limit, taken from its
 * parent.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 三行应用卡片（新版）中的一组。
 */
public class ThreeLineAppSingleGroupCardV2 extends ThreeLineAppSingleGroupCard {
    /**
     * (no further comment needed)
     */
    public ThreeLineAppSingleGroupCardV2(Context context) {
        super(context);
    }
}
