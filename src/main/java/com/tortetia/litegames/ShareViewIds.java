package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareViewIds {
    public static final int bottomSheet = R.id.bottom_sheet;
    public static final int systemItem = R.id.system_item;
    public static final int weixinCircleItem = R.id.weixin_circle_item;
    public static final int weixinItem = R.id.weixin_item;
}
