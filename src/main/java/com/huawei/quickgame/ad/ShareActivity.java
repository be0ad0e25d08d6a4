/*
 * Shares an award link through the system chooser and reports back to AwardDialogManager whether
 * the share counts as done. loadShareContent reads an optional format template from the client
 * property database, falling back to an empty template on every failure path, then shareContent
 * builds one text/plain ACTION_SEND intent per app that can receive it, each with the link tagged
 * by that app's package. The chooser is started with request code 18, and onActivityResult treats
 * the share as successful only if onStop ran first, meaning the user left this activity for a
 * target app. The isStopped flag is the only state shared between these callbacks.
 */
package com.huawei.quickgame.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.huawei.secure.android.common.activity.SafeActivity;
import com.tortetia.litegames.DeviceUtils;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.ShareConstants;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ShareActivity
 *
 */
public class ShareActivity extends SafeActivity {
    private static final String TAG = "ShareActivity";
    /**
     * Set in onStop and read in onActivityResult; nothing resets it, so once the activity has
     * stopped every later result counts as success.
     */
    private boolean isStopped = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        FastLogUtils.i(TAG, " ShareActivity onCreate");
        // The URL comes from the shareUrl intent extra set by whoever starts this activity.
        loadShareContent(this, getIntent().getStringExtra("shareUrl"));
    }

    /**
     * An empty template means the plain tagged link is shared with no surrounding text.
     */
    private void loadShareContent(Context context, final String shareUrl) {
        try {
            ClientPropertyDbManager.getPropertyByKey(context, "oversea_minigame_award_sharecontent",
                new ClientPropertyDbManager.ClientPropertyDBCallback() {
                    @Override
                    public void onFail(String e, int code) {
                        FastLogUtils.eF(TAG, "get db share config catch error: " + e);
                        shareContent("", shareUrl);
                    }

                    @Override
                    public void onSuccess(String config) {
                        if (TextUtils.isEmpty(config)) {
                            FastLogUtils.eF(TAG, "get db share config result null");
                            shareContent("", shareUrl);
                            return;
                        }
                        JSONObject shareObj = JSON.parseObject(config);
                        if (shareObj == null) {
                            FastLogUtils.eF(TAG, "get db share config parse null");
                            shareContent("", shareUrl);
                            return;
                        }
                        // Reads the share.content field as the template; its %s receives the
                        // tagged link.
                        String shareContent = shareObj.getString("share.content");
                        shareContent(shareContent, shareUrl);
                    }
                });
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get db share config catch error: " + e);

            shareContent("", shareUrl);
        }
    }

    private void shareContent(String content, String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<Intent> targetIntents = new ArrayList<>();

        PackageManager packageManager = getPackageManager();
        if (packageManager == null) {
            FastLogUtils.eF(TAG, "share pm is null return");
            return;
        }
        // Lists every activity that accepts a plain-text ACTION_SEND.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        // With no share targets nothing is started, and the share counts as closed.
        if (resInfo.isEmpty()) {
            AwardDialogManager.getInstance().onAdClosed();
            finish();
            return;
        }
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                ActivityInfo activity = info.activityInfo;
                FastLogUtils.iF(TAG,
                    "doShare, packageName: " + activity.packageName + ", className: " + activity.name);
                Intent targetIntent = new Intent(Intent.ACTION_SEND);
                targetIntent.setType("text/plain");
                // Setting both class and package makes each intent open only that one activity.
                targetIntent.setClassName(activity.packageName, activity.name);
                try {
                    targetIntent.setPackage(activity.packageName);
                } catch (IllegalArgumentException e) {
                    FastLogUtils.eF(TAG, "setPackage throw");
                }
                // Example: url U and package p give U?source=awardShare&shareTo=p; with template
                // "Play %s" the text becomes "Play U?source=awardShare&shareTo=p". A template
                // without %s leaves the link out of the text.
                String shareContent = url + "?source=awardShare&shareTo=" + activity.packageName;
                if (!StringUtils.isEmpty(content)) {
                    shareContent = String.format(content, shareContent);
                }
                FastLogUtils.iF(TAG, "doShare, shareContent: " + shareContent);
                targetIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                // LabeledIntent carries the app's label and icon so the chooser can show each
                // extra entry.
                targetIntents.add(new LabeledIntent(targetIntent, activity.packageName, info.loadLabel(packageManager),
                    info.icon));
            }

            Intent chooserIntent;
            // On special devices above Android P the chooser's base intent is a generic one whose
            // shareTo value is left empty; elsewhere the first target intent is taken out of the
            // list and used as the base, so with three targets the base is the first and two
            // remain as extra entries, and no app is listed twice.
            if (DeviceUtils.isSpecialDevice() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // add for special device
                chooserIntent = new Intent(Intent.ACTION_SEND);
                chooserIntent.setType("text/plain");
                String shareContent = url + "?source=awardShare&shareTo=";
                if (!StringUtils.isEmpty(content)) {
                    shareContent = String.format(content, shareContent);
                }
                chooserIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            } else {
                // pick first app ad mainIntent
                chooserIntent = targetIntents.remove(0);
            }

            String title = getResources().getString(LiteGamesResources.Strings.shareTitle);
            try {
                Intent resultIntent = Intent.createChooser(chooserIntent, title);
                if (resultIntent == null) {
                    FastLogUtils.e(TAG, "share createChooser failed return");
                    return;
                }
                // Extra entries offered next to the base intent, while the listed components are
                // kept out of the chooser.
                resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new LabeledIntent[] {}));
                resultIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, ShareConstants.EXCLUDED_COMPONENTS);
                // Request code 18 is matched in onActivityResult; the two values must stay equal.
                startActivityForResult(resultIntent, 18);
            } catch (ActivityNotFoundException e) {
                FastLogUtils.eF(TAG, "doShare ActivityNotFoundException: " + e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.iF(TAG,
            " onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " isStop: " + isStopped);
        if (requestCode == 18) {
            if (isStopped) {
                AwardDialogManager.getInstance().onAdSuccess();
            } else {
                AwardDialogManager.getInstance().onAdClosed();
            }
        }
        // The activity always finishes after any result, whatever the request code.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FastLogUtils.i(TAG, " ShareActivity onStop");
        // Marks that another activity, normally the chosen share target, covered this one.
        isStopped = true;
    }
}
