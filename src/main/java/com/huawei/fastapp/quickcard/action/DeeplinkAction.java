package com.huawei.fastapp.quickcard.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.AbsQuickCardAction;

/**
 * Quick card action "Action.deeplink": opens a uri (such as a hap:// link) from a card.
 */
public class DeeplinkAction extends AbsQuickCardAction {

    private static final String TAG = "DeeplinkAction";

    @Override
    public String getName() {
        return "Action.deeplink";
    }

    /**
     * Open the page that the uri names. An empty uri or one that no app handles is only logged.
     *
     * @param url uri string
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            FastLogUtils.w(TAG, "openUrl: empty url or no context");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "openUrl: no activity for the url");
        }
    }
}
