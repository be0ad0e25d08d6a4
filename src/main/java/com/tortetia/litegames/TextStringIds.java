/*
 * Constants naming the string resources for the title, text, hint and action of the download
 * security score.
 */
package com.tortetia.litegames;

public final class TextStringIds {
    public static final int titleRes = R.string.download_security_score_title;
    public static final int subtitleRes = R.string.download_security_score_text;
    public static final int hintRes = R.string.download_security_score_hint;
    public static final int actionRes = R.string.download_security_score_action;
}
