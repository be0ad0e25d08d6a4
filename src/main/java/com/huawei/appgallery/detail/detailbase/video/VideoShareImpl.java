/*
 * Builds a share payload from a detail-page data bean and passes it to the IDetailShare service,
 * which it looks up through InterfaceBusManager. The isReservePage flag is fixed at construction
 * and chooses between a reservation flow and a normal flow. share() dispatches to one of two
 * private paths. Each path first checks for an active network, and if there is none it shows a
 * toast and stops. Otherwise it fills a DetailShareBean through initShareBean and adds its own
 * fields. The context is held weakly, and getContext falls back to the application context once
 * that context has been collected.
 */
package com.huawei.appgallery.detail.detailbase.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailShare;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.support.util.Toast;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class VideoShareImpl implements VideoShareListener {

    /**
     * Held weakly so this listener does not keep the page's context alive; always read through
     * getContext().
     */
    private WeakReference<Context> contextWeakReference;

    private DetailHiddenBean downloadBean;

    private boolean isReservePage;

    public VideoShareImpl(Context context, DetailHiddenBean downloadBean, boolean isReservePage) {
        this.contextWeakReference = new WeakReference<>(context);
        this.downloadBean = downloadBean;
        this.isReservePage = isReservePage;
    }

    /**
     * Returns the constructor's context while it is still reachable, otherwise the
     * application-wide context from ApplicationWrapper.
     */
    private Context getContext() {
        Context context = null;
        if (this.contextWeakReference != null) {
            context = this.contextWeakReference.get();
        }

        if (context != null) {
            return context;
        }
        return ApplicationWrapper.getInstance().getContext();
    }

    // 获取导航栏颜色
    private int getNavigationBarColor() {
        // Falls back to white when no activity is found for the context or the activity has no
        // window.
        Activity activity = ActivityUtil.findActivity(getContext());
        if (null != activity && null != activity.getWindow()) {
            return activity.getWindow().getNavigationBarColor();
        }
        return Color.WHITE;
    }

    /**
     * Copies the common display fields from downloadBean. Content comes from the editor
     * description only when ctype is 3, and on the reservation page it is overwritten by the
     * formatted reserve text.
     */
    private DetailShareBean initShareBean() {
        DetailShareBean bean = new DetailShareBean();
        if (downloadBean.getCtype_() == 3) {
            bean.setContent(downloadBean.getEditorDescribe_());
        }
        bean.setTitle(downloadBean.getName_());
        bean.setIconUrl(downloadBean.getIcon_());
        bean.setShareUrl(downloadBean.getPortalUrl_());
        bean.setAppId(downloadBean.getAppid_());
        bean.setPackageName(downloadBean.getPackage_());
        bean.setShareType(downloadBean.getShareType_());
        // The default icon's drawable name is stored in a string resource and resolved at run
        // time; getIdentifier yields 0 when no drawable with that name exists in this package.
        String defIcon = getContext().getString(R.string.properties_share_default_icon_name);
        bean.setDeficon(getContext().getResources().getIdentifier(defIcon, "drawable",
                getContext().getPackageName()));
        if (isReservePage) {
            String fmt = getContext().getResources().getString(R.string.component_detail_reserve_share);
            // The format string receives two arguments: the app name and an empty string.
            String content = String.format(Locale.ENGLISH, fmt, downloadBean.getName_(), "");
            bean.setContent(content);
        }
        return bean;
    }

    private void shareNativeReserve() {
        boolean networkError = !NetworkUtil.hasActiveNetwork(getContext());
        if (networkError) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_available_network_prompt_toast),
                    0).show();
            return;
        }

        DetailShareBean bean = initShareBean();
        // Reservation shares are tagged with a fixed app id type instead of the version code that
        // the normal path uses.
        bean.setAppIdType("orderappdetail");
        InterfaceBusManager.callMethod(IDetailShare.class).share(getContext(), bean);
    }

    private void shareNormal() {
        boolean networkError = !NetworkUtil.hasActiveNetwork(getContext());
        if (networkError) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_available_network_prompt_toast),
                    0).show();
            return;
        }

        DetailShareBean bean = initShareBean();
        bean.setFromWhere("appdetail");
        // The normal path stores the version code in the app id type slot, then adds fromWhere,
        // ctype, the H5 flag and the navigation bar color.
        bean.setAppIdType(downloadBean.getVersionCode_());

        // A ctype of 1 marks the app as an H5 app; ctype itself is also passed through unchanged.
        if (downloadBean.getCtype_() == 1) {
            bean.setH5App(true);
        }
        bean.setCtype(downloadBean.getCtype_());
        bean.setNavigationColor(getNavigationBarColor());
        InterfaceBusManager.callMethod(IDetailShare.class).share(getContext(), bean);
    }

    @Override
    public void share() {
        if (isReservePage) {
            shareNativeReserve();
        } else {
            shareNormal();
        }
    }

}
