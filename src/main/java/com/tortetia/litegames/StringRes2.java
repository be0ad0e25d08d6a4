/*
 * Exposes sixteen string resource ids under the names callers read. Each field is the int of its
 * R.string entry, and nothing is computed.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringRes2 {
    public static final int agree_button_text = R.string.agree_button_text;
    public static final int cancel_button_text = R.string.cancel_button_text;
    public static final int disagree_button_text = R.string.disagree_button_text;
    /**
     * text_font_family is a string resource, so the font family name can differ per locale like
     * any other text.
     */
    public static final int text_font_family = R.string.text_font_family;
    public static final int trial_negative_button_text = R.string.trial_negative_button_text;
    public static final int trial_positive_button_text = R.string.trial_positive_button_text;
    /**
     * The both and notice groups each have a title and two texts, while single has two texts and
     * no title field. Each is a separate resource, so one group can change without touching the
     * others.
     */
    public static final int upgrade_both_first_text = R.string.upgrade_both_first_text;
    public static final int upgrade_both_second_text = R.string.upgrade_both_second_text;
    public static final int upgrade_both_title = R.string.upgrade_both_title;
    public static final int upgrade_notice_first_text = R.string.upgrade_notice_first_text;
    public static final int upgrade_notice_second_text = R.string.upgrade_notice_second_text;
    public static final int upgrade_notice_title = R.string.upgrade_notice_title;
    public static final int upgrade_primary_title = R.string.upgrade_primary_title;
    public static final int upgrade_secondary_title = R.string.upgrade_secondary_title;
    public static final int upgrade_single_first_text = R.string.upgrade_single_first_text;
    public static final int upgrade_single_second_text = R.string.upgrade_single_second_text;
}
