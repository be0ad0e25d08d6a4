/*
 * Gives the bottom navigation view of an activity: from Android O it looks up
 * hiappgame_mainscreen_bottomtab, and below O the _v2 id.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.huawei.appmarket.service.sortition.BottomNavigationProvider;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

public class BottomTabProvider implements BottomNavigationProvider {

    public BottomTabProvider() {
    }

    @Override
    public View getBottomNavigation(Activity activity) {
        int id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.id.hiappgame_mainscreen_bottomtab : R.id.hiappgame_mainscreen_bottomtab_v2;
        // findViewById gives null when the id is absent, so the caller can get null here.
        return (HwBottomNavigationView) activity.findViewById(id);
    }
}
