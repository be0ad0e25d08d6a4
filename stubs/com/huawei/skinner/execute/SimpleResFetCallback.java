// Stand-in for the skinner SDK's SimpleResFetCallback (com.huawei.skinner.execute): the callback
// of a resource fetch (the maker's UI skin SDK, which no registry serves). A subclass takes the
// fetched object; a failed fetch is logged.
package com.huawei.skinner.execute;

import android.util.Log;

public abstract class SimpleResFetCallback {
    private static final String TAG = "SimpleResFetCallback";

    /**
     * The fetched resource: a ColorStateList, a Drawable or an Integer colour, as requested.
     */
    public abstract void onSuccess(Object resObject);

    public void onFailure(Exception exception) {
        Log.w(TAG, "resource fetch failed: " + exception.getMessage());
    }
}
