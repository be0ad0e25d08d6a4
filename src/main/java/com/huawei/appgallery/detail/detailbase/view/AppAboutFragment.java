/*
 * Adds machine translation to the app list fragment. It observes the activity-scoped
 * AboutViewModel and passes each posted translation result and auto-translate flag to a
 * MachineTranslateManager. When the manager reports a new translation flag, the fragment stores it
 * and refreshes the list. applyCachePolicy copies the stored flag into each DetailRequest. With no
 * active network the refresh is skipped, a toast is shown, and the previous flag stays in place.
 */
package com.huawei.appgallery.detail.detailbase.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.detail.detailbase.common.translate.control.MachineTranslateManager;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.Toast;

public class AppAboutFragment extends AppListFragment {
    private MachineTranslateManager translateManager;

    /**
     * Written into every detail request. It starts at 1 and changes only when the translate
     * listener fires while a network is available.
     */
    private int translateFlag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, viewGroup, savedInstanceState);
        // Scoped to the activity, so the fragment shares one model instance with anything else in
        // that activity that posts translation updates.
        AboutViewModel model = new ViewModelProvider(getActivity()).get(AboutViewModel.class);
        translateManager = new MachineTranslateManager();
        // The fragment view is the lifecycle owner, so the observer is removed when the view is
        // destroyed rather than living as long as the activity.
        model.getTranslateFlag().observe(getViewLifecycleOwner(), new Observer<AboutViewModel>() {
            @Override
            public void onChanged(AboutViewModel aboutViewModel) {
                if (aboutViewModel != null) {
                    translateManager.dealTranslate(AppAboutFragment.this.getActivity(),
                            aboutViewModel.getTranslateResult(), aboutViewModel.isAutoTranslate());
                }
            }
        });

        translateManager.setListener(new MachineTranslateManager.ITranslateFlagListener() {
            @Override
            public void onRefreshResult(int flag) {
                // Checked before the flag is stored, so an offline callback neither changes
                // translateFlag nor triggers a refresh.
                if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
                    Toast.showToMainUIThread(getString(R.string.no_available_network_prompt_toast));
                } else {
                    // Stored before refresh() so that later requests built through
                    // applyCachePolicy carry the new value.
                    translateFlag = flag;
                    AppAboutFragment.this.refresh();
                }
            }
        });

        return view;
    }

    @Override
    protected void applyCachePolicy(DetailRequest request) {
        super.applyCachePolicy(request);
        // Runs after the superclass policy, so the translate flag is added on top of the settings
        // it applied.
        request.setTranslateFlag_(translateFlag);
    }
}
