/*
 * Copies five id resources from com.tortetia.litegames.R into constants, with no logic or state.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResIds {
    /**
     * The v10 and v9 fields each name a distinct id resource, so no two of the four tag fields
     * share a value.
     */
    public static final int tag_v10_card_bean = R.id.tag_v10_card_bean;
    public static final int tag_v10_position = R.id.tag_v10_position;
    public static final int tag_v9_card_bean = R.id.tag_v9_card_bean;
    public static final int tag_v9_position = R.id.tag_v9_position;
    public static final int top_banner = R.id.top_banner;
}
