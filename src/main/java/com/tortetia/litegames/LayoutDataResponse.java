package com.tortetia.litegames;

import org.json.JSONArray;

/**
 * Server response that carries the layout data of a card list.
 */
public interface LayoutDataResponse extends ServerResponse {
    int getLayoutType();

    JSONArray getLayoutData();
}
