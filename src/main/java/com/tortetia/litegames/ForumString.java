/*
 * Each field copies one R.string id under the name callers use, to be read through getString or
 * getText; a string resource renamed or removed breaks the build at its line.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumString {
    public static final int collapse = R.string.collapse;
    public static final int contentFormat = R.string.content_format;
    public static final int expand = R.string.expand;
    /**
     * remind_count_over keeps the resource's snake_case spelling; every other field here is
     * camelCase or a single word.
     */
    public static final int remind_count_over = R.string.remind_count_over;
    public static final int replyStatusFourToast = R.string.reply_status_four_toast;
    public static final int replyStatusThreeToast = R.string.reply_status_three_toast;
    /**
     * Fields run in alphabetical order, so the statusOne to statusFour strings are not grouped by
     * status number.
     */
    public static final int statusFourDefault = R.string.status_four_default;
    public static final int statusFourTypeOne = R.string.status_four_type_one;
    public static final int statusFourTypeTwo = R.string.status_four_type_two;
    public static final int statusOneText = R.string.status_one_text;
    public static final int statusThreeDefault = R.string.status_three_default;
    public static final int statusThreeTypeFour = R.string.status_three_type_four;
    public static final int statusThreeTypeOne = R.string.status_three_type_one;
    public static final int statusThreeTypeTwo = R.string.status_three_type_two;
    public static final int statusTwoText = R.string.status_two_text;
}
