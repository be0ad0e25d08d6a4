/*
 * Holds a top-level name and two nested groups: activity strings in dotted or snake-case form, and
 * fragment strings in dotted form.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class MessageLiteSpec {
    public static final String name = "MessageLite";

    public static final class MessageLiteActivitySpec {
        /**
         * Extends the value of optionReplyComment below with a trailing .inner segment.
         */
        public static final String optionReplyCommentInner = "option.reply.comment.inner";
        public static final String optionReplyComment = "option.reply.comment";
        public static final String messageliteHomeActivity = "messagelite_home_activity";
        public static final String messageliteDetailActivity = "messagelite_detail_activity";
    }

    public static final class MessageLiteFragmentSpec {
        /**
         * Dotted values that share the messagelite prefix used by the snake-case activity names.
         */
        public static final String messageliteHome = "messagelite.home";
        public static final String messageliteDetail = "messagelite.detail";
    }
}
