/*
 * Adapts AppExpandableAdapter for history entries by loading no extra data and returning the
 * recycled view unchanged for permission children, which can be null when nothing was recycled.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fastapp.app.management.bean.AppInfo2;

/**
 * HistoryAppInfoAdapter
 *
 */
public class HistoryAppInfoAdapter extends AppExpandableAdapter {
    public HistoryAppInfoAdapter(Activity activity, AppInfo2 appInfo) {
        super(activity, appInfo);
    }

    @Override
    void initExtraData() {
    }

    @Override
    View createPermissionChildView(final int groupPosition, final int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        // History entries show no separate permission view.
        return convertView;
    }
}
