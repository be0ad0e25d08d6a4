/*
 * Builds a share payload from a detail page's hidden bean and hands it to the registered
 * DetailShareService. The isOrderDetail flag, fixed at construction, picks one of two variants.
 * Each variant first checks network connectivity; with no connection it shows a toast and shares
 * nothing. Both start from createShareBean and then set their own type fields, and the app-detail
 * variant also passes the host window's navigation bar color. Every step reads its context through
 * getContext, which falls back to the application context once the weakly held one is gone.
 */
package com.huawei.appgallery.detail.detailbase.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.gamebox.ActivityUtils;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.ComponentRegistry;
import com.huawei.gamebox.DetailResources;
import com.huawei.gamebox.NetworkUtil;
import com.huawei.gamebox.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class VideoShareAction implements ShareAction {

    /**
     * Held weakly, so this action alone does not keep the creating context from being collected.
     */
    private WeakReference<Context> contextRef;

    private DetailHiddenBean hiddenBean;

    private boolean isOrderDetail;

    public VideoShareAction(Context context, DetailHiddenBean hiddenBean, boolean isOrderDetail) {
        this.contextRef = new WeakReference<>(context);
        this.hiddenBean = hiddenBean;
        this.isOrderDetail = isOrderDetail;
    }

    /**
     * Returns the referenced context, or the application-wide context when the reference is null
     * or has been cleared.
     */
    private Context getContext() {
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
        }
        return context;
    }

    /**
     * Reads the color from the activity behind the current context; when no activity or window is
     * found, white is used instead.
     */
    private int getNavBarColor() {
        Context context = getContext();
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && activity.getWindow() != null) {
            return activity.getWindow().getNavigationBarColor();
        }
        return Color.WHITE;
    }

    private DetailShareBean createShareBean() {
        DetailShareBean detailShareBean = new DetailShareBean();
        // Bean content is copied only for detail type 3; for other types the content stays unset
        // unless the order branch below fills it.
        if (hiddenBean.getDetailType() == 3) {
            detailShareBean.setContent(hiddenBean.getContent());
        }
        detailShareBean.setTitle(hiddenBean.getName());
        detailShareBean.setIconUrl(hiddenBean.getIcon());
        detailShareBean.setShareUrl(hiddenBean.getShareUrl());
        detailShareBean.setAppId(hiddenBean.getAppId());
        detailShareBean.setPackageName(hiddenBean.getPackageName());
        detailShareBean.setShareUrl(hiddenBean.getDetailShareUrl());
        //Set shared app icon
        String imgName = getContext().getString(DetailResources.string.share_icon_name);
        // Looks up a drawable by the name held in a string resource, inside this app's own
        // package; getIdentifier returns 0 when no such drawable exists.
        detailShareBean.setIconResId(getContext().getResources().getIdentifier(
                                imgName, "drawable", getContext().getPackageName()));
        // For order details this replaces any content set above, formatting the app name and an
        // empty string as the two arguments; Locale.ENGLISH keeps the formatting independent of
        // the device locale.
        if (this.isOrderDetail) {
            detailShareBean.setContent(String.format(Locale.ENGLISH,
                    getContext().getResources().getString(DetailResources.string.order_share_content_format),
                    hiddenBean.getName(), ""));
        }
        return detailShareBean;
    }

    private void shareOrderDetail() {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.makeText(getContext(),
                getContext().getString(DetailResources.string.no_network_toast), 0).show();
        } else {
            DetailShareBean detailShareBean = createShareBean();
            detailShareBean.setShareType("orderappdetail");
            ComponentRegistry.getService(DetailShareService.class)
                    .share(getContext(), detailShareBean);
        }
    }

    private void shareAppDetail() {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.makeText(getContext(),
                getContext().getString(DetailResources.string.no_network_toast), 0).show();
        } else {
            DetailShareBean detailShareBean = createShareBean();
            detailShareBean.setShareFrom("appdetail");
            detailShareBean.setShareType(hiddenBean.getShareType());
            // Only detail type 1 sets the type flag; for other types it keeps the bean's default.
            if (hiddenBean.getDetailType() == 1) {
                detailShareBean.setTypeFlag(true);
            }
            detailShareBean.setDetailType(hiddenBean.getDetailType());
            detailShareBean.setNavigationBarColor(getNavBarColor());
            ComponentRegistry.getService(DetailShareService.class)
                    .share(getContext(), detailShareBean);
        }
    }

    /**
     * The branch depends only on the flag given to the constructor, so one instance always shares
     * the same way.
     */
    @Override
    public void share() {
        if (this.isOrderDetail) {
            shareOrderDetail();
        } else {
            shareAppDetail();
        }
    }

}
