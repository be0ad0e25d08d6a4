/*
 * Copies view ids from R.id into int constants with camelCase names, so notification code refers
 * to names such as NotificationResIds.playPauseButton.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class NotificationResIds {
    public static final int appIcon = R.id.app_icon;
    public static final int closeButton = R.id.close_button;
    public static final int coverImage = R.id.cover_image;
    public static final int nextButton = R.id.next_button;
    /**
     * The disabled variants have their own ids, separate from nextButton and previousButton, each
     * copied from its own R.id field.
     */
    public static final int nextDisabled = R.id.next_disabled;
    public static final int playPauseButton = R.id.play_pause_button;
    public static final int previousButton = R.id.previous_button;
    public static final int previousDisabled = R.id.previous_disabled;
    public static final int sourceText = R.id.source_text;
    public static final int subtitleText = R.id.subtitle_text;
    public static final int titleText = R.id.title_text;
}
