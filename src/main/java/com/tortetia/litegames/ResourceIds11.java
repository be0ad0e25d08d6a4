/*
 * Holds one string resource id from R as public constant.
 */
package com.tortetia.litegames;

public final class ResourceIds11 {
    public static final int resourceId = R.string.appgallery_grs_server_url;
}
