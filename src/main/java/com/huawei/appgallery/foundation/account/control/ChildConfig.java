/*
 * Holds string constants naming features such as address, comments, marketing messages, unread
 * badges, coins and recommendations, for child-account settings.
 */
package com.huawei.appgallery.foundation.account.control;

public class ChildConfig {
    public final static String ADDRESS = "address";
    public final static String COMMENT = "comment";
    public final static String MARKETINGMSG = "marketingMsg";
    public final static String UNREADBADGE = "unreadBadge";
    public final static String HUAWEICOIN = "huaweiCoin";
    public final static String RECOMMENDATION = "recommendation";
}
