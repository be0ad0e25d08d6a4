package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

import org.json.JSONObject;

/**
 * Parses a pages document (its router entry and its pages) into the layout of the entry page.
 */
public abstract class AbstractPageParser {
    /**
     * The task ends with the entry page's layout, or fails when the document can't be read.
     */
    @NonNull
    public abstract Task<FLayoutListener> parse2(JSONObject pagesData);
}
