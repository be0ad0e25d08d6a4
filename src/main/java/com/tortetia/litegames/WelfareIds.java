/*
 * Gives generated ids the names that callers use; each field only holds the matching R.id value,
 * so a resource rename changes only the right side here.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareIds {
    /**
     * Upper-case and camelCase field names both point to snake_case ids, so callers' spelling
     * comes from the field, not the resource.
     */
    public static final int CARD_BODY = R.id.card_body;
    public static final int END_CONTAINER = R.id.end_container;
    public static final int HEAD_MORE_VIEW = R.id.head_more_view;
    public static final int HEAD_VIEW = R.id.head_view;
    public static final int SIDE_CONTAINER = R.id.side_container;
    public static final int START_CONTAINER = R.id.start_container;
    public static final int itemCost = R.id.item_cost;
    public static final int itemDescription = R.id.item_description;
    public static final int itemDisplayName = R.id.item_display_name;
    public static final int itemName = R.id.item_name;
    public static final int itemPic = R.id.item_pic;
    public static final int itemState = R.id.item_state;
    public static final int taskStatusIcon = R.id.task_status_icon;
    public static final int taskStatusText = R.id.task_status_text;
}
