/*
 * Each constant copies one string id from R. Renaming or removing a resource then fails here at
 * compile time, not inside a caller at run time.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementString {
    public static final int continue_text = R.string.continue_text;
    /**
     * The four button texts pair up: a default text and a page1 text for the first button, and the
     * same for the second.
     */
    public static final int first_button_text_default = R.string.first_button_text_default;
    public static final int first_button_text_page1 = R.string.first_button_text_page1;
    public static final int second_button_text_default = R.string.second_button_text_default;
    public static final int second_button_text_page1 = R.string.second_button_text_page1;
}
