package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.foundation.application.pkgmanage.IShareManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * 对外提供分享接口
 */
public class ShareHelper {
    /**
     * @param context 执行分享的页面上下文
     * @param shareInfo 分享信息
     */
    public static boolean share(Activity context, BaseDetailResponse.ShareInfo shareInfo) {
        // Uses whatever IShareManager is registered and returns its result.
        return InterfaceBusManager.callMethod(IShareManager.class).share(context, shareInfo);
    }
}
