package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailDimens {
    public static final int detail_head_image_height = R.dimen.detail_head_image_height;
}
