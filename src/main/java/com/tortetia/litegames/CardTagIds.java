package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CardTagIds {
    public static final int ATTACH_TIME = R.id.attach_time;
    public static final int DETAIL_ID = R.id.detail_id;
}
