/*
 * Integer codes for the site a user is assigned to: 0 when unknown, 1 to 4 for specific regional
 * sites, and -1 when matching fails.
 */
package com.huawei.appmarket.support.global.grs;

public interface SiteId
{
    /**
     * 未知站点
     */
    public static final int SITE_ID_UNKNOWN = 0;

    /**
     * 中国站
     */
    public static final int SITE_ID_CHINA = 1;

    /**
     * 亚洲站
     */
    public static final int SITE_ID_ASIAN = 2;

    /**
     * 欧洲站
     */
    public static final int SITE_ID_EUROPE = 3;

    /**
     * 俄罗斯站
     */
    public static final int SITE_ID_RUSSIA = 4;

    /**
     * 匹配失败
     */
    public static final int SITE_ID_MATCHED_FAIL = -1;

}
