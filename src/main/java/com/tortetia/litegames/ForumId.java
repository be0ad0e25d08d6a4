/*
 * Each field copies one R.id view id under the name callers use; an id only matches views in
 * layouts that declare it, so findViewById with it on another layout returns null.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumId {
    public static final int bottomDivider = R.id.bottom_divider;
    public static final int cardContainer = R.id.card_container;
    public static final int commentContent = R.id.comment_content;
    public static final int commentImage = R.id.comment_image;
    public static final int commentLayout = R.id.comment_layout;
    public static final int commentReference = R.id.comment_reference;
    public static final int eventDescription = R.id.event_description;
    public static final int eventReference = R.id.event_reference;
    public static final int expandToggle = R.id.expand_toggle;
    public static final int newPositionDivider = R.id.new_position_divider;
    public static final int referenceUser = R.id.reference_user;
    /**
     * remind_item_body keeps the resource's snake_case spelling, unlike most fields here.
     */
    public static final int remind_item_body = R.id.remind_item_body;
    public static final int replyButton = R.id.reply_button;
}
