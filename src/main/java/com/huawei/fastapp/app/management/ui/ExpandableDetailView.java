/*
 * Expandable detail view for an activity and its app detail info that adds nothing to its base
 * class's child items.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tortetia.litegames.AppDetailInfo;

public class ExpandableDetailView extends BaseExpandableDetailView {

    public ExpandableDetailView(Activity activity, AppDetailInfo appDetailInfo) {
        super(activity, appDetailInfo);
    }

    @Override
    void loadChildItems() {
    }

    /**
     * Hands back the view it was given, unchanged.
     */
    @Override
    View createPermissionChildView(
            int groupPos, int childPos, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return convertView;
    }
}
