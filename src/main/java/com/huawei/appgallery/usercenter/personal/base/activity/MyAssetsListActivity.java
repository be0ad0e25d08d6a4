/*
 * Shows the my-assets list page. onCreate inflates the layout, sets an unread reminder in the
 * shared personal info cache, builds a generic AppListFragment that loads the fixed "myassets" uri
 * and shows it in the list container, then sets default bar colors and a title from string
 * resources. The incoming protocol is only checked for presence; none of its request data reaches
 * the fragment.
 */
package com.huawei.appgallery.usercenter.personal.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.StringIds;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BarColors;
import com.tortetia.litegames.WindowUiUtils;
import com.tortetia.litegames.ContainerIds;

// 我的资产 单个列表Activity

public class MyAssetsListActivity extends BaseActivity<AppDetailActivityProtocol> {
    static {
        // Class-load registration that maps this key to AppListFragment, which createFragment
        // relies on.
        ProtocolRegistry.registerFragment("my.assets.list.fragment", AppListFragment.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.myAssetsListActivity);
        // Runs before the fragment is created, so the reminder is set even when the protocol is
        // missing and no list is shown.
        PersonalInfoCache.getInstance().setUnreadRemind(true);
        showFragment();

        initTitleBar();
    }

    private void showFragment() {
        TaskFragment taskFragment = createFragment();
        if (null != taskFragment) {
            taskFragment.show(getSupportFragmentManager(), ContainerIds.listFragmentContainer, "AppListFragment");
        }
    }

    private TaskFragment createFragment() {
        AppDetailActivityProtocol protocol = getProtocol();

        // A missing protocol or request logs an error and yields null, leaving the container empty
        // while the title is still set.
        if (null == protocol || protocol.getRequest() == null) {
            AppLogger2.logError("MyAssetsListActivity", "AppDetailActivityProtocol or request is null.");
            return null;
        }

        AppListFragmentProtocol<AppListFragmentRequest> appListFragmentProtocol = new AppListFragmentProtocol<>();
        AppListFragmentRequest request = new AppListFragmentRequest();

        // The uri is fixed here instead of being taken from the activity request.
        request.setUri("myassets");
        appListFragmentProtocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("my.assets.list.fragment", appListFragmentProtocol);

        return (TaskFragment) Launcher2.getInstance().createFragment(launchRequest);
    }

    private void initTitleBar() {
        WindowUiUtils.setBarColors(this, BarColors.defaultBarColor, BarColors.defaultBarColor);
        String titleText = getResources().getString(StringIds.myAssetsTitle);
        setTitle(titleText);
    }
}
