/*
 * Creates a detail Fragment from an Activity and DetailLaunchParams, shows a detail view from a
 * DetailDisplayInfo, and receives a close notice; DefaultImpl names DetailFragmentStub.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.DetailFragmentStub;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(DetailFragmentStub.class)
public interface DetailFragmentProvider extends MarkerInterface3 {
    Fragment createFragment(Activity activity, DetailLaunchParams detailLaunchParams);

    void onClose();

    void showDetail(Activity activity, DetailDisplayInfo detailDisplayInfo);
}
