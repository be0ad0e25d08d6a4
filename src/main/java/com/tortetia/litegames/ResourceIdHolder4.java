/*
 * Exposes the drawable resource id of a white close icon as a constant.
 */
package com.tortetia.litegames;

public final class ResourceIdHolder4 {

    /**
     * 资源id
     */
    public static final int RES_ID;

    static {
        RES_ID = R.drawable.fastapp_ic_public_close_white_24dp;
    }
}
