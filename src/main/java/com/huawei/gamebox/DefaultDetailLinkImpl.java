/*
 * Opens a url from the detail page in whichever activity handles a view intent for it. An empty
 * url, or one that no activity handles, is logged and dropped, so the caller sees no error.
 */
package com.huawei.gamebox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailLinkService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;

/**
 * Default link service of the detail page: opens the url with the app that handles it.
 */
public class DefaultDetailLinkImpl implements DetailLinkService {
    private static final String TAG = "DefaultDetailLinkImpl";

    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            AppLogger2.logWarning(TAG, "openUrl: empty url");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The start goes through the application context rather than an activity, so the new-task
        // flag is needed or startActivity refuses the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ApplicationWrapper.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger2.logWarning(TAG, "openUrl: no activity for the url");
        }
    }
}
