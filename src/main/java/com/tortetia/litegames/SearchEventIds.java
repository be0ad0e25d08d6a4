package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchEventIds {
    public static final int promptClick = R.string.search_prompt_click_event;
}
