/*
 * Handles the two actions offered when a slide video finishes: opening the card's fast app, or
 * sharing the card. The context is held only through a weak reference, and every use goes through
 * getContext, which falls back to the application context once the reference is cleared. Jumping
 * is blocked with a toast for cards marked as non-adapted. Sharing goes ahead only for horizontal
 * slide video item cards.
 */
package com.huawei.gamebox.service.support;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.share.api.ShareInfo;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.tortetia.litegames.R;

import java.lang.ref.WeakReference;

/**
 * 应用视频流中视频播放完毕的处理
 */
public class SlideVideoCompletedImpl implements CompletedListener {
    private static final String TAG = "SlideVideoCompletedImpl";

    private WeakReference<Context> contextWeakReference;

    private BaseDistCardBean cardBean;

    public SlideVideoCompletedImpl(Context context, BaseDistCardBean distCardBean) {
        contextWeakReference = new WeakReference<>(context);
        this.cardBean = distCardBean;
    }

    /**
     * Returns the referenced context while it is still reachable. If the reference is null or
     * already cleared, it returns the application context instead.
     */
    private Context getContext() {
        if (contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null) {
                return context;
            }
        }
        return ApplicationWrapper.getInstance().getContext();
    }

    @Override
    public void jumpToFastApp() {
        // Any nonzero non-adapt type shows the age-restriction toast instead of launching. Only 0
        // goes on to ClickPlayCardHelper, which does the reporting and the launch.
        if (cardBean.getNonAdaptType_() != 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.minigame_age_restriction), 1)
                    .show();
        } else {
            ClickPlayCardHelper.jumpToFastApp(getContext(), cardBean);
        }
    }

    @Override
    public void share() {
        DetailShareBean shareBean = new DetailShareBean();
        // Cards of any other type are logged and skipped, so nothing is shared.
        if (!(cardBean instanceof HorizontalSlideVideoItemCardBean)) {
            HiAppLog.w(TAG, "cardBean instanceof HorizontalSlideVideoItemCardBean failed");
            return;
        }
        HorizontalSlideVideoItemCardBean slideVideoItemCardBean = (HorizontalSlideVideoItemCardBean) cardBean;
        shareBean.setCtype(slideVideoItemCardBean.getCtype_());
        shareBean.setFromWhere("appdetail");

        // Only content type 3 uses the editor description as share content; other types leave the
        // content unset.
        if (slideVideoItemCardBean.getCtype_() == 3) {
            shareBean.setContent(slideVideoItemCardBean.getEditorDescribe());
        }
        shareBean.setDetailId(slideVideoItemCardBean.getDetailId_());
        shareBean.setTitle(slideVideoItemCardBean.getName_());
        shareBean.setIconUrl(slideVideoItemCardBean.getIcon_());
        shareBean.setShareUrl(slideVideoItemCardBean.getPortalUrl());
        shareBean.setAppId(slideVideoItemCardBean.getAppid_());
        shareBean.setPackageName(slideVideoItemCardBean.getPackage_());

        // The first image becomes the first-cut URL only when the list is non-empty and its first
        // entry is non-empty.
        if (!ListUtils.isEmpty(slideVideoItemCardBean.getImages())
                && !TextUtils.isEmpty(slideVideoItemCardBean.getImages().get(0))) {
            ShareInfo.getInstance().setAppFirstCutUrl(slideVideoItemCardBean.getImages().get(0));
        }
        if (!TextUtils.isEmpty(slideVideoItemCardBean.getImageTag())) {
            // An image tag of "H" marks the share as horizontal, and any other non-empty tag sets
            // it to false. An empty tag leaves the flag untouched.
            ShareInfo.getInstance().setHorizontal("H".equals(slideVideoItemCardBean.getImageTag()));
        }
        // The default icon name is resolved to a drawable resource id in the current package.
        // getIdentifier returns 0 when no drawable has that name.
        String defaultIcon = getContext().getString(com.huawei.fastapp.R.string.properties_share_default_icon_name);
        shareBean.setDeficon(
                getContext().getResources().getIdentifier(defaultIcon, "drawable", getContext().getPackageName()));
        // The finished bean is passed to the detail share service, which is looked up through the
        // interface bus.
        InterfaceBusManager.callMethod(DetailShareService.class).share(getContext(), shareBean);
    }
}
