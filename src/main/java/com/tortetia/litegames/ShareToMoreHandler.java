/*
 * Builds a system share chooser that offers a text message about an app to the activities that
 * accept plain-text ACTION_SEND, leaving out packages on the ShareTargets list. shareToMore checks
 * its inputs in order, and each failed early check sets a message that is logged once at the end.
 * For each remaining target it makes an explicit intent whose text is the app name, the
 * one-sentence description and a URL chosen for that target. The first target intent becomes the
 * chooser's base, the rest are passed as initial intents, and a successful launch is reported with
 * the tag "SYSTEM".
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.share.ShareTargets;
import com.huawei.fastapp.app.share.ShareUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.UrlResolver;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareToMoreHandler extends AbstractInfoProvider {
    public void onShareFinish(){}

    /**
     * Share to other apps
     *
     * @param activity gets an activity for a page context
     * @param data object of shared information
     * @param isH5App is H5 App need to share web
     * @param showDetailUrl web detail Url, only for h5 app
     */
    public void shareToMore(Activity activity, ShareInfoResponseBean data, boolean isH5App, String showDetailUrl) {
        // Assigned on every failure branch that falls through to the single log call at the end;
        // the silent, chooser and exception paths return before reaching it.
        String msg;
        if (activity == null) {
            msg = "share activity is null return";
        } else if (data == null) {
            msg = "share responseBean is null return";
        } else if (data.getAppName() == null || data.getOneSentence() == null || data.getAppId() == null) {
            msg = "share responseBean data contains null";
        } else if (isH5App && TextUtils.isEmpty(showDetailUrl)) {
            msg = "shared h5app failed, showDetailUrl: " + showDetailUrl;
        } else {
            // share intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // This generic intent is used only to ask which activities accept plain-text sends;
            // the intents actually offered are built per target below.
            shareIntent.setType("text/plain");

            // package manager
            final PackageManager packageManager = activity.getPackageManager();
            if (packageManager == null) {
                msg = "share pm is null return";
            } else {
                // get all resolve info
                List<ResolveInfo> resolvedInfoList =
                    packageManager.queryIntentActivities(shareIntent, 0);
                // With no receiving activity at all the method returns without logging anything.
                if (resolvedInfoList.isEmpty()) {
                    return;
                }
                List<Intent> targetShareIntents = new ArrayList<Intent>();

                // get black list
                List<String> excludePkgs = ShareTargets.getSharePackageNames(activity);

                // get apm host
                String schemaAndhostAndAppid = getInfo();
                if (TextUtils.isEmpty(schemaAndhostAndAppid)) {
                    msg = "get appmarket host failed.";
                } else {
                    for (ResolveInfo resInfo : resolvedInfoList) {
                        ActivityInfo activityInfo = resInfo.activityInfo;
                        String resPackageName = activityInfo.packageName;
                        // pass black list
                        if (excludePkgs.contains(resPackageName)) {
                            continue;
                        } else {
                            // each target starts from the url passed in
                            String shareUrl = showDetailUrl;
                            Intent targetShareIntent =
                                new Intent(Intent.ACTION_SEND);
                            targetShareIntent.setType("text/plain");
                            // setClassName makes each intent explicit so choosing it launches
                            // exactly that resolved activity; an IllegalArgumentException from
                            // setPackage is only logged and the class name stays in place.
                            targetShareIntent.setClassName(activityInfo.packageName,
                                activityInfo.name);
                            try {
                                targetShareIntent.setPackage(activityInfo.packageName);
                            } catch (IllegalArgumentException e) {
                                FastLogUtils.e("ShareToMoreHandler", "setPackage throw");
                            }
                            // get real share url
                            String realShareUrl = "";
                            // The resolver is looked up for each target; when it is absent
                            // realShareUrl stays empty, which selects the fallback branch below.
                            UrlResolver resolver = QuickAppManager.getInstance().getInitConfig().getUrlResolver();
                            if (resolver != null) {
                                realShareUrl = resolver.resolvePath(data.getPkgName());
                            }

                            // if target apk not use deeplink
                            // share show detail url but not with applink
                            if (TextUtils.isEmpty(realShareUrl)) {
                                // Example for a native app: prefix P and app id 42 give P42, the
                                // locale query for 42 is appended, and buildShareUrlWithFrom then
                                // adds the target package; an H5 app keeps showDetailUrl
                                // unchanged.
                                if (!isH5App) {
                                    // to share can show detail page
                                    String url = schemaAndhostAndAppid + data.getAppId();
                                    shareUrl = url + ShareUtils.buildLocaleQuery(activity, data.getAppId());
                                    // build share with from
                                    shareUrl =
                                        ShareUtils.buildShareUrlWithFrom(shareUrl,
                                            activityInfo.packageName);
                                }
                            } else {
                                // A resolved link takes priority for both app kinds and is
                                // combined with the target's package name, so each target can
                                // receive its own URL.
                                shareUrl = ShareUtils.buildShareUrl(realShareUrl, activityInfo.packageName);
                            }
                            FastLogUtils.d("ShareToMoreHandler", "share url --->" + shareUrl);
                            // The final EXTRA_TEXT is app name, one-sentence text and share URL
                            // joined by single spaces.
                            String shareText = data.getAppName() + "";
                            // build sentence
                            shareText = shareText + " " + data.getOneSentence();
                            // share url share sentence
                            targetShareIntent.putExtra(Intent.EXTRA_TEXT,
                                shareText + " " + shareUrl);
                            // LabeledIntent carries the resolved activity's own label and icon so
                            // the chooser shows the entry the user would expect for that app.
                            targetShareIntents.add(new LabeledIntent(targetShareIntent,
                                activityInfo.packageName, resInfo.loadLabel(packageManager),
                                resInfo.icon));
                        }
                    }
                    final String shareChooserTitle =
                        activity.getResources().getString(StringIds.shareChooserTitle);
                    // Reached when every resolved activity was on the excluded list.
                    if (targetShareIntents.isEmpty()) {
                        FastLogUtils.e("ShareToMoreHandler", "share no target return");
                        return;
                    }
                    try {
                        // remove(0) takes the first target out of the list so it serves as the
                        // chooser's main intent and is not offered twice; with a single target the
                        // extra array below is empty.
                        Intent chooserIntent =
                            Intent.createChooser(targetShareIntents.remove(0),
                                shareChooserTitle);
                        if (chooserIntent == null) {
                            FastLogUtils.e("ShareToMoreHandler",
                                "share createChooser failed return");
                            return;
                        }

                        // EXTRA_INITIAL_INTENTS puts the remaining labeled targets into the
                        // chooser alongside the main intent.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(new LabeledIntent[targetShareIntents
                                .size()]));
                        activity.startActivity(chooserIntent);
                        // The share is reported only after startActivity returns without throwing.
                        GameBiReportUtil.reportGameShare(activity, "SYSTEM");
                    } catch (ActivityNotFoundException e) {
                        FastLogUtils.e("ShareToMoreHandler",
                            "more share ActivityNotFoundException + e");
                    }
                    // Both the success and the exception paths return here, so msg is not logged
                    // for them.
                    return;
                }
            }
        }
        FastLogUtils.e("ShareToMoreHandler", msg);
    }
}
