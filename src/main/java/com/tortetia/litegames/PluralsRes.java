/*
 * Gathers plural ids in one class, each equal to an R.plurals id. Most share the resource's name,
 * while b and f keep their short names. Read them with Resources.getQuantityString, which picks
 * the form by quantity and locale.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PluralsRes {
    public static final int approve_counts = R.plurals.approve_counts;
    public static final int b = R.plurals.app_score_rating_count;
    public static final int comment_rating_description = R.plurals.comment_rating_description;
    public static final int f = R.plurals.detail_comment_reply_count;
    public static final int rating_plural = R.plurals.rating_plural;
    public static final int rating_stars = R.plurals.rating_stars;
    public static final int rating_stars_desc = R.plurals.rating_stars_desc;
    public static final int reply_count = R.plurals.reply_count;
    public static final int reply_count_plural = R.plurals.reply_count_plural;
    public static final int reply_counts = R.plurals.reply_counts;
}
