/*
 * Holds one comma-separated scope string made up of account, messaging, friendship and invitation
 * permission names.
 */
package com.huawei.appgallery.share.constant;

public class ShareConstants {
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
                    + "statuses_to_me_read,follow_app_official_microblog,invitation_write";
}
