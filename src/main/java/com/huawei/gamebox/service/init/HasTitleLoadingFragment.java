/*
 * A loading fragment that uses its own titled layout and asks the presenter for centre padding
 * both when the view is created and whenever the tab state changes. On creation it also sets the
 * activity's bar colours before the parent class builds the view.
 */
package com.huawei.gamebox.service.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.tortetia.litegames.R;
import com.tortetia.litegames.WindowUiUtils;

public class HasTitleLoadingFragment extends LoadingFragment {
    @Override
    public void onTabStateChanged(int state, boolean changed) {
        presenter.setUseCenterPadding(true);
        presenter.showErrorCode(state, changed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hastitle_loadingfragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        presenter.setUseCenterPadding(true);
        WindowUiUtils.setBarColors(getActivity(), R.color.appgallery_color_appbar_bg,
                R.color.appgallery_color_sub_background);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
