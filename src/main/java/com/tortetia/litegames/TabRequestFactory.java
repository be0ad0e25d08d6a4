package com.tortetia.litegames;

public interface TabRequestFactory {

    /**
     * Builds the request parameters for a tab from its key, scroll position and fragment.
     */
    RequestParams createTabRequest(String tabKey, int scrollX, TabFragment tabFragment);
}
