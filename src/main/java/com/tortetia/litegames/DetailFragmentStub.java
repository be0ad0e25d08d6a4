/*
 * Provides a detail-fragment provider whose createFragment returns a new empty Fragment, ignoring
 * the activity and launch parameters, while showDetail and onClose do nothing.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailDisplayInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFragmentProvider;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailLaunchParams;

public class DetailFragmentStub implements DetailFragmentProvider {

    @Override
    public Fragment createFragment(Activity activity, DetailLaunchParams param) {
        return new Fragment();
    }

    @Override
    public void showDetail(Activity activity, DetailDisplayInfo displayInfo) {
    }

    @Override
    public void onClose() {
    }
}
