/*
 * Shares an app through the system share sheet: it builds one plain-text ACTION_SEND intent for
 * each installed activity that accepts text, skips packages returned by
 * ShareCenter.getShareTargets, and shows the rest in a chooser. Each intent carries the app name,
 * its one-sentence intro and a link made from a string resource, the package name, a fixed
 * provider token and a URL-encoded JSON ShareReferrer naming the target app and the host package.
 * share passes through to showSystemShareChooser with the H5 flag off, and that method returns
 * early, only logging, when input is missing, no host is found or no target remains.
 */
package com.huawei.fastapp.app.share.handler.systemmore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.share.ShareCenter;
import com.huawei.fastapp.app.share.ShareUtils;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.bean.ShareReferrer;
import com.huawei.fastapp.app.share.handler.AbstractShareHandler;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickapp.QuickAppManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * to Share game to more
 */
public class ShareToMoreHandler extends AbstractShareHandler {
    public static final String CUSTOM_MORE_MARK = "#WiseDist.customMore#";

    private static final String LOG_TAG = "ShareToMoreHandler";

    /**
     * Always takes the non-H5 path, so the showDetailUrl check is skipped.
     */
    public void share(Activity activity, ShareInfoResponseBean responseBean) {
        showSystemShareChooser(activity, responseBean, false, null);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Returns true for any context, including null.
        return true;
    }

    @Override
    public String getChannelName() {
        return "more";
    }

    @Override
    public void onDestroy() {

    }

    /**
     * showDetailUrl is only checked, not placed in the shared text: when isH5APP is true it must
     * be non-empty or nothing is shared.
     */
    public void showSystemShareChooser(Activity activity, ShareInfoResponseBean replyResponseBean, boolean isH5APP,
        String showDetailUrl) {
        if (activity == null) {
            FastLogUtils.e(LOG_TAG, "share activity is null return");
            return;
        }
        if (replyResponseBean == null) {
            FastLogUtils.e(LOG_TAG, "share responseBean is null return");
            return;
        }
        // appName, oneSentence and appId must all be non-null here; pkgName is not among the
        // checked fields.
        if (replyResponseBean.getAppName() == null || replyResponseBean.getOneSentence() == null
            || replyResponseBean.getAppId() == null) {
            FastLogUtils.e(LOG_TAG, "share responseBean data contains null");
            return;
        }

        if (isH5APP && TextUtils.isEmpty(showDetailUrl)) {
            FastLogUtils.e(LOG_TAG, "shared h5app failed, showDetailUrl: " + showDetailUrl);
            return;
        }
        // This generic intent is only used to ask the package manager which activities accept
        // plain-text sends; it is never started itself.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            FastLogUtils.e(LOG_TAG, "share pm is null return");
            return;
        }
        // Flags 0 asks for every matching activity; an empty result ends the method without any
        // log.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

        if (!resInfo.isEmpty()) {
            List<LabeledIntent> intentList = new ArrayList<>();
            // 不允许分享的应用包名
            List<String> disableShareList = ShareCenter.getShareTargets(activity);
            // 获取应用市场Host
            String appMarketHost = getAppMarketHost();
            // An empty host ends the method before any target intent is built.
            if (TextUtils.isEmpty(appMarketHost)) {
                FastLogUtils.e(LOG_TAG, "get appmarket host failed.");
                return;
            }
            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo info = resolveInfo.activityInfo;
                // Activities whose package name exactly matches an entry in the disallowed list
                // are left out of the chooser.
                if (disableShareList.contains(info.packageName)) {
                    continue;
                }
                Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetShareIntent.setType("text/plain");
                // setClassName pins the intent to this one activity, so picking it in the chooser
                // opens that exact target.
                targetShareIntent.setClassName(info.packageName, info.name);

                try {
                    // An IllegalArgumentException here is logged and the loop goes on with the
                    // class name still set.
                    targetShareIntent.setPackage(info.packageName);
                } catch (IllegalArgumentException e) {
                    FastLogUtils.e(LOG_TAG, "setPackage throw");
                }

                // With prefix P and pkgName com.example.game, the link starts as P followed by
                // packageName=com.example.game; appendQueryParam then adds
                // providerToken=minigameRuntimeShare and, below, the encoded referrer.
                String shareUrlFormat =
                    activity.getString(R.string.share_url_prefix) + "packageName=" + replyResponseBean.getPkgName();
                String skip2FastAppRealRealUrl =
                    ShareUtils.appendQueryParam(shareUrlFormat, "providerToken", "minigameRuntimeShare");
                // Built anew for each target so the referrer names the app that receives this
                // particular intent.
                ShareReferrer shareReferrer = new ShareReferrer(info.packageName, QuickAppManager.getPackageName());
                // UTF-8 is always available in Java, but the checked exception must still be
                // caught; if it were thrown, the link would lack the referrer and sharing would go
                // on.
                try {
                    skip2FastAppRealRealUrl = ShareUtils.appendQueryParam(skip2FastAppRealRealUrl, "referrer",
                        URLEncoder.encode(JsonUtil.toJson(shareReferrer), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    FastLogUtils.e(LOG_TAG, "encode referrer failed");
                }
                FastLogUtils.d(LOG_TAG, "share url --->" + skip2FastAppRealRealUrl);
                // Example: name Tetris, sentence Stack blocks and link L give the text Tetris
                // Stack blocks L.
                String shareAppInfo = "" + replyResponseBean.getAppName();
                String skip2FastAppShareTxt =
                    shareAppInfo + " " + replyResponseBean.getOneSentence() + " " + skip2FastAppRealRealUrl;
                targetShareIntent.putExtra(Intent.EXTRA_TEXT, skip2FastAppShareTxt);

                // LabeledIntent makes the chooser show each target's own label and icon, with the
                // target's package as the source package.
                LabeledIntent labeledIntent =
                    new LabeledIntent(targetShareIntent, info.packageName, resolveInfo.loadLabel(pm), resolveInfo.icon);
                intentList.add(labeledIntent);
            }
            // Reached when every resolved activity was in the disallowed list.
            if (intentList.isEmpty()) {
                FastLogUtils.e(LOG_TAG, "no share target available");
                return;
            }
            String chooserTitle = activity.getResources().getString(R.string.share_chooser_title);
            Intent chooserIntent;
            try {
                // The first labeled intent becomes the chooser's main target and is removed so it
                // is not listed again among the extra ones; with three targets, one is passed here
                // and two go to EXTRA_INITIAL_INTENTS.
                chooserIntent = Intent.createChooser(intentList.remove(0), chooserTitle);
                if (chooserIntent == null) {
                    FastLogUtils.e(LOG_TAG, "share createChooser failed return");
                    return;
                }

                // add additional labeledIntent
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentList.toArray(new LabeledIntent[intentList.size()]));

                // reportGameShare runs only after startActivity returns, so an
                // ActivityNotFoundException skips the report.
                activity.startActivity(chooserIntent);
                GameBiReportUtil.reportGameShare(activity, "SYSTEM");
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e(LOG_TAG, "more share ActivityNotFoundException + e");
            }
        }
    }
}
