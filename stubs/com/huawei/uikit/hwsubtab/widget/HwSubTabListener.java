// Stand-in for the UI widget SDK's HwSubTabListener: told when a sub tab of a HwSubTabWidget is
// selected, unselected or selected again, with a fragment transaction that is committed after.
package com.huawei.uikit.hwsubtab.widget;

import androidx.fragment.app.FragmentTransaction;

public interface HwSubTabListener {
    void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction);

    void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction);

    void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction);
}
