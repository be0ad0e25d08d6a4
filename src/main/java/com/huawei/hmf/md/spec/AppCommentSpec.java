/*
 * Holds a top-level name and two nested groups of fixed strings: activity names in snake case and
 * list fragment names in upper camel case.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AppCommentSpec {
    public static final String name = "AppComment";

    public static final class CommentActivitySpec {
        /**
         * Each value is the field name split at its capitals, joined by underscores and
         * lower-cased.
         */
        public static final String appcommentCommentwallActivity = "appcomment_commentwall_activity";
        public static final String appcommentReplyActivity = "appcomment_reply_activity";
    }

    public static final class CommentListFragmentSpec {
        /**
         * Each fragment value is its field name with the first letter capitalized.
         */
        public static final String userCommentListFragment = "UserCommentListFragment";
        public static final String userReplyListFragment = "UserReplyListFragment";
        public static final String userCollectionListFragment = "UserCollectionListFragment";
        public static final String myCommentListFragment = "MyCommentListFragment";
    }
}
