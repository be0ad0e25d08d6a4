/*
 * Turns share outcomes reported through ShareHandler.Callback into user feedback. Subclasses
 * decide what happens on success. Cancel, denial and failure each show a toast with their own
 * string resource.
 */
package com.huawei.appgallery.share.items;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.ShareHandler;
import com.huawei.gamebox.ShareResources;
import com.tortetia.litegames.ToastManager;

/**
 * 分享结果Toast
 */
public abstract class ShareResultToaster implements ShareHandler.Callback {
    /**
     * Left abstract so that each subclass supplies its own success handling.
     */
    @Override
    public abstract void onShareSuccess(Context context, String channelName, String signPackage);

    @Override
    public void onShareCanceled(Context context) {
        // The context argument is ignored. Both the string lookup and the toast use the
        // application context from ApplicationWrapper, so even a null context from the caller does
        // not affect these three callbacks.
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(ShareResources.string.share_canceled), 0).show();
    }

    @Override
    public void onShareDenied(Context context) {
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(ShareResources.string.share_denied), 0).show();
    }

    @Override
    public void onShareFailed(Context context) {
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(ShareResources.string.share_failed), 0).show();
    }


}
