/*
 * Shows app details for a history entry by reusing AppInfoActivity with a HistoryAppInfoAdapter
 * and an empty setupAppInfo, then colors the status bar and activity bars with the bar background
 * color after the base setup.
 */
package com.huawei.fastapp.app.management.ui;

import android.os.Bundle;

import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.StatusBarColorUtil;

/**
 * HistoryAppInfoActivity
 *
 */
public class HistoryAppInfoActivity extends AppInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int barColor = ColorIds.bar_background;
        DisplayUtils.applyStatusBarColor(this, barColor);
        StatusBarColorUtil.setActivityBarColors(this, barColor, barColor);
    }

    @Override
    AppExpandableAdapter createAdapter() {
        return new HistoryAppInfoAdapter(this, appInfo);
    }

    @Override
    void setupAppInfo() {
    }
}
