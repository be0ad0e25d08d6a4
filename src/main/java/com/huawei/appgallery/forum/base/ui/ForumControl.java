/*
 * Decodes a long control bit mask in which each set bit prohibits one forum action, and each check
 * ANDs the mask with a single flag. Example: control 0x05 makes prohibitPublishPlainPost and
 * prohibitPublishComment true and every other check false.
 */
package com.huawei.appgallery.forum.base.ui;

/**
 * 社区各个能力管控
 */
public class ForumControl {
    private static final int PUBLISH_PLAIN_POST = 0x01;
    private static final int PUBLISH_RICH_POST = 0x02;
    private static final int PUBLISH_COMMENT = 0x04;
    private static final int PUBLISH_REPLY = 0x08;

    /**
     * The edit flags sit in bits 4 to 6, so they never overlap the publish flags 0x01 to 0x08.
     */
    private static final int EDIT_PLAIN_POST = 0x10;
    private static final int EDIT_RICH_POST = 0x20;
    private static final int EDIT_COMMENT = 0x40;

    public static boolean prohibitPublishPlainPost(long control) {
        return (control & PUBLISH_PLAIN_POST) != 0;
    }

    public static boolean prohibitPublishComment(long control) {
        return (control & PUBLISH_COMMENT) != 0;
    }

    public static boolean prohibitEditPlainPost(long control) {
        return (control & EDIT_PLAIN_POST) != 0;
    }

    public static boolean prohibitEditComment(long control) {
        return (control & EDIT_COMMENT) != 0;
    }

    public static boolean prohibitPublishReply(long control) {
        return (control & PUBLISH_REPLY) != 0;
    }
}
