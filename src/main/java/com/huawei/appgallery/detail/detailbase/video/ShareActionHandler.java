/*
 * Shares the app shown on a detail page from the data in a DetailHiddenBean, in either a normal or
 * a reservation-guide form chosen once at construction. share() picks the path. Both paths stop
 * with a toast when there is no active network; otherwise they build a bean with buildShareBean,
 * add path-specific fields and pass it to DetailShareService from InterfaceBusManager. Each
 * context use goes through resolveContext, which falls back to the application context once the
 * given one is gone.
 */
package com.huawei.appgallery.detail.detailbase.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.DetailStringRes;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ShareActionHandler implements ShareAction {

    private DetailHiddenBean hiddenBean;
    /**
     * Held weakly so this handler does not keep the page's context alive; resolveContext supplies
     * the fallback.
     */
    private WeakReference<Context> contextRef;

    // 是否是预约引导分享
    private boolean orderMode;

    public ShareActionHandler(Context context, DetailHiddenBean hiddenBean, boolean orderMode) {
        this.contextRef = new WeakReference<>(context);
        this.hiddenBean = hiddenBean;
        this.orderMode = orderMode;
    }

    private Context resolveContext() {
        Context context;
        if (contextRef != null && (context = contextRef.get()) != null) {
            return context;
        }
        return ApplicationWrapper.getInstance().getContext();
    }

    /**
     * Copies the navigation bar color of the activity found from the context, or uses white when
     * no activity or window is found.
     */
    private int getNavigationColor() {
        Activity activity = ActivityUtil.findActivity(resolveContext());
        if (activity != null && activity.getWindow() != null) {
            return activity.getWindow().getNavigationBarColor();
        }
        return Color.WHITE;
    }

    private DetailShareBean buildShareBean() {
        DetailShareBean shareBean = new DetailShareBean();
        // Content comes from the editor description only when ctype is 3; otherwise it stays unset
        // unless order mode fills it.
        if (hiddenBean.getCtype_() == 3) {
            shareBean.setContent(hiddenBean.getEditorDescribe_());
        }
        shareBean.setTitle(hiddenBean.getName_());
        shareBean.setIconUrl(hiddenBean.getIcon_());
        shareBean.setShareUrl(hiddenBean.getPortalUrl_());
        shareBean.setAppId(hiddenBean.getAppid_());
        shareBean.setPackageName(hiddenBean.getPackage_());
        shareBean.setShareType(hiddenBean.getShareType_());
        String deficonName = resolveContext().getString(DetailStringRes.share_default_icon_name);
        int deficonId = resolveContext().getResources().getIdentifier(deficonName, "drawable",
                resolveContext().getPackageName());
        shareBean.setDeficon(deficonId);
        // 预约应用引导的分享内容
        if (orderMode) {
            // Order mode replaces any content with the order share text, filled with the app name
            // and an empty second argument, and formatted with English locale rules on every
            // device.
            String name = String.format(Locale.ENGLISH,
                    resolveContext().getResources().getString(DetailStringRes.order_share_content),
                    hiddenBean.getName_(), "");
            shareBean.setContent(name);
        }
        return shareBean;
    }

    private void shareOrderApp() {
        // 无网络连接
        if (!NetworkUtil.hasActiveNetwork(resolveContext())) {
            ToastManager.makeText(resolveContext(),
                    resolveContext().getString(DetailStringRes.no_network_toast),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DetailShareBean shareBean = buildShareBean();
        // The order path keeps only the common fields and uses the fixed app id type
        // orderappdetail.
        shareBean.setAppIdType("orderappdetail");

        DetailShareService detailShare =
                InterfaceBusManager.callMethod(DetailShareService.class);
        detailShare.share(resolveContext(), shareBean);
    }

    private void shareApp() {
        // 无网络连接
        if (!NetworkUtil.hasActiveNetwork(resolveContext())) {
            ToastManager.makeText(resolveContext(),
                    resolveContext().getString(DetailStringRes.no_network_toast),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DetailShareBean shareBean = buildShareBean();
        shareBean.setFromWhere("appdetail");
        // The normal path adds the origin appdetail, the version code as app id type, ctype, the
        // navigation color, and the H5 flag only when ctype is 1.
        shareBean.setAppIdType(hiddenBean.getVersionCode_());
        if (hiddenBean.getCtype_() == 1) {
            shareBean.setH5App(true);
        }
        shareBean.setCtype(hiddenBean.getCtype_());
        shareBean.setNavigationColor(getNavigationColor());
        DetailShareService detailShare =
                InterfaceBusManager.callMethod(DetailShareService.class);
        detailShare.share(resolveContext(), shareBean);
    }

    @Override
    public void share() {
        if (orderMode) {
            shareOrderApp();
            return;
        }
        shareApp();
    }
}
