/*
 * Hosts the commonly used service page. onCreate inflates the layout, builds a
 * CommonlyUsedServiceFragment from the uri carried in the activity protocol, shows it in the list
 * container, then applies bar colors and the title. createFragment must run before initTitleBar
 * because it is what fills pageTitle from the request's card name. With no protocol or request,
 * nothing is shown and the default title stays.
 */
package com.huawei.appgallery.usercenter.personal.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.usercenter.personal.base.fragment.CommonlyUsedServiceFragment;
import com.huawei.appgallery.usercenter.personal.base.protocol.CommonlyUsedServiceActivityProtocol;
import com.huawei.appgallery.usercenter.personal.base.protocol.CommonlyUsedServiceFragmentProtocol;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.BarColors;
import com.tortetia.litegames.WindowUiUtils;
import com.tortetia.litegames.ContainerIds;

/**
 * 常用服务
 */
public class CommonlyUsedServiceActivity extends BaseActivity<CommonlyUsedServiceActivityProtocol> {
    /**
     * Card name taken from the launch request. It stays null until createFragment runs, and
     * remains null when the protocol or request is missing.
     */
    private String pageTitle;

    static {
        // Runs once when the class loads, so Launcher2 can resolve this key to the fragment class
        // before any createFragment call.
        ProtocolRegistry.registerFragment("commonly.used.service.fragment",
            CommonlyUsedServiceFragment.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.commonlyUsedServiceActivity);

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
        CommonlyUsedServiceActivityProtocol protocol = getProtocol();

        // Without a request there is no uri to load, so no fragment is made and showFragment skips
        // the show call.
        if (null == protocol || protocol.getRequest() == null) {
            return null;
        }

        String uri = protocol.getRequest().getUri();
        pageTitle = protocol.getRequest().getCardName();

        PersonalMode.PERSONAL.i("CommonlyUsedServiceActivity", "uri = " + uri);

        CommonlyUsedServiceFragmentProtocol fragmentProtocol = new CommonlyUsedServiceFragmentProtocol();
        CommonlyUsedServiceFragmentProtocol.CommonlyUsedServiceFragmentRequest request =
            new CommonlyUsedServiceFragmentProtocol.CommonlyUsedServiceFragmentRequest();
        request.setUri(uri);
        request.setSingleFragment(true);

        fragmentProtocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("commonly.used.service.fragment", fragmentProtocol);

        // The cast expects the class registered under this key to be a TaskFragment.
        return (TaskFragment) Launcher2.getInstance().createFragment(launchRequest);
    }

    private void initTitleBar() {
        WindowUiUtils.setBarColors(this, BarColors.barBackgroundColor, BarColors.barTextColor);

        // Only replaces the default title when createFragment found a card name.
        if (null != pageTitle) {
            setTitle(pageTitle);
        }
    }
}
