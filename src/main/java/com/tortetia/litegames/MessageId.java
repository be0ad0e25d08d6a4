/*
 * Re-exports the reference view ids from R.id under the same names. Each constant holds the same
 * value as its R.id entry, so code that uses MessageId and code that uses R.id find the same
 * views.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageId {
    public static final int reference_myself_title = R.id.reference_myself_title;
    public static final int reference_section_name = R.id.reference_section_name;
    public static final int reference_title = R.id.reference_title;
    public static final int reference_user_content = R.id.reference_user_content;
    public static final int reference_user_fake_view = R.id.reference_user_fake_view;
    public static final int reference_user_icon = R.id.reference_user_icon;
    public static final int reference_user_nick_name = R.id.reference_user_nick_name;
    public static final int reference_user_view = R.id.reference_user_view;
}
