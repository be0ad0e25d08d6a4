/*
 * Looks up the ViewRef list for a name within a given view.
 */
package com.huawei.flexiblelayout;

import android.view.View;

import java.util.List;

public interface ViewNodeFinder {

    List<ViewRef> findViews(View view, String name);
}
