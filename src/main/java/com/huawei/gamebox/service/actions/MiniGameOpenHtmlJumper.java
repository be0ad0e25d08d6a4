/*
 * Handles a view action that opens a web page. It reads the data URI from the host's intent, opens
 * its "url" query value in a web view, and passes its "thirdId" value to the view action's daily
 * report. Once a host exists, it is finished on every path, whether or not a page was opened.
 */
package com.huawei.gamebox.service.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.huawei.hms.ui.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;
import com.tortetia.litegames.SafeUriUtils;

public class MiniGameOpenHtmlJumper extends ViewActionJumper {
    public MiniGameOpenHtmlJumper(@NonNull ExternalAction externalAction, @NonNull ExternalActionRegistry.ActivityHost activityHost) {
        super(externalAction, activityHost);
    }

    @Override
    public void jump() {
        // Without a host there is no intent to read and nothing to finish, so the method only logs
        // and returns.
        if (callback == null) {
            AppLogger2.logInfo("MiniGameOpenHtmlJumper", "callback is null!");
            return;
        }
        Activity context = callback.getActivity();
        if (context != null) {
            Intent intent = callback.getIntent();
            Uri uri = new SafeIntent(intent).getData();
            String areaCode = SafeUriUtils.getSafeQueryParameter(uri, "thirdId");
            String webUrl = SafeUriUtils.getSafeQueryParameter(uri, "url");
            // A missing or empty url opens nothing and sends no report; the report follows only a
            // page that was actually opened.
            if (!TextUtils.isEmpty(webUrl)) {
                WebViewNavigator.openWebView(context, webUrl);
                viewAction.dailyReport(areaCode);
            } else {
                AppLogger2.logError("MiniGameOpenHtmlJumper", "webUrl is null or empty!");
            }
        } else {
            AppLogger2.logError("MiniGameOpenHtmlJumper", "context is null!");
        }

        // Runs after both the success branch and the error branches, so the host does not stay
        // open after the jump.
        callback.finish();
    }
}
