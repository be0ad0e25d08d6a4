package com.huawei.appgallery.detail.detailcard.common;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.DetailAboutBeanV3;
import com.huawei.appgallery.detail.detailcard.protocol.DetailPermissionProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;

/**
 * Opens the permission group page ("detail.permission.group.activity") for an app's permissions.
 */
public final class PermissionDetailLauncher {
    private PermissionDetailLauncher() {
    }

    /**
     * Opens the page for the about card's permission entry: its name as the title, its guideline
     * above the groups, and its group and item lists. Does nothing when the bean has no permission.
     */
    public static void launchFromAboutCard(Context context, DetailAboutBeanV3 aboutBean, View view) {
        if (aboutBean == null || aboutBean.getAppPermission() == null) {
            return;
        }
        DetailAboutBeanV3.AppPermission permission = aboutBean.getAppPermission();
        DetailPermissionProtocol protocol = new DetailPermissionProtocol();
        DetailPermissionProtocol.Request request = new DetailPermissionProtocol.Request();
        request.setTitle(permission.getPermissionName());
        request.setGuideline(permission.getGuideline());
        request.setGroupList(permission.getGroupList());
        request.setList(permission.getList());
        protocol.setRequest(request);
        Context launchContext = view != null ? view.getContext() : context;
        Launcher2.getInstance().start(launchContext, new LaunchRequest("detail.permission.group.activity", protocol));
    }
}
