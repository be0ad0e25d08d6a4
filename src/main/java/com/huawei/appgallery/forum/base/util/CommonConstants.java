/*
 * Shared integer codes grouped in nested interfaces, so callers compare comment states, comment
 * reply kinds and a kind id against names instead of literals.
 */
package com.huawei.appgallery.forum.base.util;

public class CommonConstants {

    public static final int MAX_COUNT = 800 ;

    public interface KindId {
        int GAME = 0x00000002;
    }

    public interface CommentStatus {
        /**
         * The five status codes are consecutive from 0 to 4, as are the six CommentType codes from
         * 0 to 5.
         */
        int COMMENT_STATUS_DEFAULT = 0;

        int COMMENT_STATUS_EXAMINE = 1;

        int COMMENT_STATUS_UNEXAMINE = 2;

        int COMMENT_STATUS_SHIELD = 3;

        int COMMENT_STATUS_DELETE = 4;
    }

    public interface CommentType {
        int COMMENT_TYPE_ME_REPLIES_MY_POSTS = 0;
        int COMMENT_TYPE_USER_REPLIES_MY_POSTS = 1;
        int COMMENT_TYPE_USER_REPLY_MY_REPLIES = 2;
        int COMMENT_TYPE_USER_REPLY_MY_REPLY = 3;
        int COMMENT_TYPE_REPLY_MY_COMMENT = 4;
        int COMMENT_TYPE_REPLY_MY_COMMMENT_REPLY = 5;
    }

    public interface Digit {
        int ThirtyTwo = 32;
    }
}
