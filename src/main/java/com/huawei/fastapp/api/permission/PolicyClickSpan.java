/*
 * Clickable text span that opens the privacy policy. From an activity context it starts the in-app
 * policy web view activity; from any other context it opens the configured URL in an external
 * viewer. It is drawn without an underline.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.fastapp.utils.AssetConfigReader;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Clickable span without underline that opens the map privacy policy.
 */
public class PolicyClickSpan extends ClickableSpan {
    private Context context;

    public PolicyClickSpan(Context context) {
        this.context = context;
    }

    private void openPolicyInBrowser() {
        String url = AssetConfigReader.readConfigValue(context, "fast_sdk_server_config.json", "baiduMapPrivacy");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because this path runs only when the context is not an activity. Any
        // failure to start is logged, not only a missing app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            FastLogUtils.e("there is no Browser.");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Non-activity contexts skip the in-app page and go to the browser.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, BaiduPolicyWebviewActivity.class);
            context.startActivity(intent);
        } else {
            openPolicyInBrowser();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the default link styling from super, then turns off only the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
