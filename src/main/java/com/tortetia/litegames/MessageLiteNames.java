/*
 * String keys for the MessageLite module: action names for its home and detail screens, plus names
 * for the two activities and for the reply and inner-reply options.
 */
package com.tortetia.litegames;

public final class MessageLiteNames {

    public static final String MODULE_NAME = "MessageLite";

    public static final class ActivityNames {

        public static final String HOME_ACTION = "messagelite.home";
        public static final String DETAIL_ACTION = "messagelite.detail";


    }

    public static final class ReplyOptionNames {

        public static final String HOME_ACTIVITY = "messagelite_home_activity";
        public static final String DETAIL_ACTIVITY = "messagelite_detail_activity";
        public static final String REPLY_OPTION = "option.reply.comment";
        public static final String INNER_REPLY_OPTION = "option.reply.comment.inner";

    }

}
