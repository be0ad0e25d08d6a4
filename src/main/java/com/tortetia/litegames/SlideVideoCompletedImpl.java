/*
 * Callbacks for a slide video card. onShow fills a DetailShareBean from a
 * HorizontalSlideVideoItemCardBean and passes it to the located DetailShareService. onHide either
 * shows an age restriction toast or opens the card through ClickPlayCardHelper. The context is
 * held weakly, and each use falls back to the application context once the original has been
 * collected. Share title and enabled settings go to the ShareConfig instance rather than to the
 * bean.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;

import java.lang.ref.WeakReference;

public class SlideVideoCompletedImpl implements StartStopCallback {
    /**
     * Weak, so this callback does not keep the given context reachable; getContext resolves it
     * again on each use.
     */
    private WeakReference<Context> contextRef;
    private BaseDistCardBean cardBean;

    public SlideVideoCompletedImpl(Context context,BaseDistCardBean cardBean) {
        this.contextRef = new WeakReference<>(context);
        this.cardBean = cardBean;
    }

    /**
     * getContext is called several times in onShow and onHide, so if the reference clears between
     * calls, later calls return the application context instead.
     */
    private Context getContext(){
        if(contextRef != null){
            Context context = contextRef.get();
            if(context != null){
                return context;
            }
        }
        return ApplicationWrapper.getInstance().getContext();
    }

    @Override
    public void onShow() {
        DetailShareBean shareInfo = new DetailShareBean();
        // Any other card type, including a null card, is only logged, and nothing is shared.
        if (cardBean instanceof HorizontalSlideVideoItemCardBean){
            HorizontalSlideVideoItemCardBean slideVideoItemCardBean = (HorizontalSlideVideoItemCardBean) cardBean;
            shareInfo.setCtype(slideVideoItemCardBean.getCtype_());
            shareInfo.setFromWhere("appdetail");
            // Only ctype 3 uses the editor description as share content; other types leave the
            // content unset.
            if (slideVideoItemCardBean.getCtype_() == 3) {
                shareInfo.setContent(slideVideoItemCardBean.getEditorDescribe());
            }
            shareInfo.setDetailId(slideVideoItemCardBean.getDetailId_());
            shareInfo.setTitle(slideVideoItemCardBean.getName_());
            shareInfo.setIconUrl(slideVideoItemCardBean.getIcon_());
            shareInfo.setShareUrl(slideVideoItemCardBean.getPortalUrl());
            shareInfo.setAppId(slideVideoItemCardBean.getAppid_());
            shareInfo.setPackageName(slideVideoItemCardBean.getPackage_());
            // The first image is used only when the list is non-empty and that entry is itself
            // non-empty.
            if((!ListUtils.isEmpty(slideVideoItemCardBean.getImages()))&&(!TextUtils.isEmpty(slideVideoItemCardBean.getImages().get(0)))){
                ShareConfig.getInstance().setShareTitle(slideVideoItemCardBean.getImages().get(0));
            }
            // For a non-empty tag the comparison with the empty string is false, so setEnabled
            // receives false whenever the tag has text; an empty or null tag leaves the setting
            // untouched.
            if (!TextUtils.isEmpty(slideVideoItemCardBean.getImageTag()))
            {
                ShareConfig.getInstance().setEnabled(("").equals(slideVideoItemCardBean.getImageTag()));
            }
            String str_share_default_icon = getContext().getString(R.string.properties_share_default_icon_name);

            // The default icon drawable is looked up by its resource name in this app's package,
            // and getIdentifier returns 0 when no drawable has that name.
            shareInfo.setDeficon(getContext().getResources().getIdentifier(
                    str_share_default_icon, "drawable", getContext().getPackageName()));
            DetailShareService shareService = ServiceLocator.get(DetailShareService.class);
            shareService.share(getContext(), shareInfo);
        } else {
            AppLog.logWarning("SlideVideoCompletedImpl", "cardBean instanceof HorizontalSlideVideoItemCardBean failed");
        }
    }

    @Override
    public void onHide() {
        // Any nonzero non-adapt type shows the age restriction toast instead of opening the card;
        // cardBean must be non-null here.
        if (cardBean.getNonAdaptType_() != 0) {
            ToastMaker.makeText(getContext(),
                    getContext().getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
        } else {
            ClickPlayCardHelper.openCard(getContext(), cardBean);
        }
    }
}
