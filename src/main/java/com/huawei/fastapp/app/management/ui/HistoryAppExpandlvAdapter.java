/*
 * Adapts the base expandable-list adapter for history apps by leaving both of its extra hooks
 * without added behaviour.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fastapp.app.management.bean.AppDetailInfo;

/**
 * adapter for history app
 *
 */
public class HistoryAppExpandlvAdapter extends AppExpandlvAdapter {
    public HistoryAppExpandlvAdapter(Activity activity, AppDetailInfo appDetail) {
        super(activity, appDetail);
    }

    /**
     * Adds no extra child content; the given convertView is handed back exactly as received.
     */
    @Override
    View getExtraChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                           ViewGroup parent) {
        return convertView;
    }

    /**
     * Nothing extra is loaded for history apps.
     */
    @Override
    void initExtraData() {
    }
}
