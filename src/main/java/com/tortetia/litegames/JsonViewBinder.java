/*
 * Contract for filling a view from JSON data and unbinding it later.
 */
package com.tortetia.litegames;

import android.view.View;

import org.json.JSONObject;

public interface JsonViewBinder {
    void bindData(View view, JSONObject data);

    void unbindView(View view);
}
