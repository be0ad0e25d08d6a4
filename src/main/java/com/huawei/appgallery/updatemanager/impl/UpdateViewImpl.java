/*
 * Serves the update manager UI through IUpdateView: it creates the update fragment from a protocol
 * and forwards expanded-package and red-dot calls to a view only when that view implements
 * IUpdateViewRefresh, doing nothing otherwise.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.updatemanager.api.IUpdateView;
import com.huawei.appgallery.updatemanager.api.UpdateMgrFragmentProtocol;
import com.huawei.appgallery.updatemanager.ui.fragment.UpdateManagerFragment;
import com.huawei.appgallery.updatemanager.ui.widget.IUpdateViewRefresh;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IUpdateView.class)
public class UpdateViewImpl implements IUpdateView {

    @Override
    public Fragment createUpdateFragment(UpdateMgrFragmentProtocol protocol) {
        return UpdateManagerFragment.create(protocol);
    }

    @Override
    public String getExpandedPkg(View updateView) {
        // A null view or one that is not an IUpdateViewRefresh yields an empty string, not null,
        // so callers can compare the result without a null check.
        String expandPkg = "";
        if(updateView instanceof IUpdateViewRefresh) {
            expandPkg = ((IUpdateViewRefresh)updateView).getExpandPkg();
        }
        return expandPkg;
    }

    @Override
    public void refreshExpandPkg(View updateView, String expandPkg) {
        if(updateView instanceof IUpdateViewRefresh) {
            ((IUpdateViewRefresh)updateView).refreshExpandPkg(expandPkg);
        }
    }

    @Override
    public void refreshUpdateViewRedDot(View updateView, boolean isShow) {
        if(updateView instanceof IUpdateViewRefresh) {
            ((IUpdateViewRefresh)updateView).refreshRedDot(isShow);
        }
    }
}
