/*
 * Supplies a "more" entry for a share panel, which opens the system chooser with a text message
 * for each app that accepts plain-text sends. createView stores the share bean and host, adds the
 * item view and sets a click listener. A click reports analytics, then opens the chooser at once,
 * or, for video, only after a usage-share request returns and its result is stored.
 * startShareChooser builds one labeled intent per matching activity, skipping packages the host
 * lists, then finishes the host.
 */
package com.tortetia.litegames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.CreateUsageSharesManager;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawables;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * more share
 */
public class MoreShareHandler extends ShareChannel2 {

    /**
     * Both fields are set in createView and read later by the click listener and
     * startShareChooser. They are null until createView has run.
     */
    private ShareBean shareBean;
    private ShareHost shareItem;

    /**
     * Stays null until a video usage-share request returns while the activity is still live.
     * buildShareText passes it into the URL composition.
     */
    private CreateUsageShareResBean usageShareResult = null;

    /**
     * The URL is composed per target, using the target activity's process name. Shares from
     * "appdetail" whose ctype is not 3 get a localized prefix that carries the app name. Otherwise
     * video is preceded by its title and other content by its text, joined by separator, for
     * example "Try this" + "\n" + URL. An empty title or content leaves the URL alone.
     */
    private String buildShareText(Context context, ShareBean shareBean, ActivityInfo activityInfo, String separator) {
        String shareText;
        shareText = ShareUtils
                .composeShareUrl(context, shareBean.getShareUrl(), activityInfo.processName, this.shareBean.getShareContentType(), usageShareResult);
        if ((3 != shareBean.getCtype()) && "appdetail".equals(shareBean.getFromWhere())) {
            String appName = ResourcesProvider.create(shareItem.getContext(),
                    shareItem.getContext().getResources()).getString(ShareConstants.appName);
            shareText = context.getString(ShareConstants.appDetailSharePrefix, appName) + shareText;
        } else {
            if (ShareContentType.isVideo(this.shareBean.getShareContentType())) {
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    shareText = shareBean.getTitle() + separator + shareText;
                }
            } else {
                if (!TextUtils.isEmpty(shareBean.getContent())) {
                    shareText = shareBean.getContent() + separator + shareText;
                }
            }
        }
        return shareText;
    }

    /**
     * start share chooser
     */
    private void startShareChooser() {
        // Configure the target intent
        Intent mIntentTarget = new Intent(Intent.ACTION_SEND);
        mIntentTarget.setType("text/plain");
        PackageManager pm = shareItem.getContext().getPackageManager();
        // Without a PackageManager the method returns before the host is finished.
        if (pm == null) {
            return;
        }
        // Only activities that handle ACTION_SEND with text/plain are offered. Each per-target
        // intent below repeats that action and type.
        List<ResolveInfo> mResInfoTarget = pm.queryIntentActivities(mIntentTarget, 0);
        if (!mResInfoTarget.isEmpty()) {
            // Falls back to "\r\n" when the line.separator property is absent.
            String separator = System.getProperty("line.separator", "\r\n");

            // Create intent to be added to the menu
            List<Intent> intentList = new ArrayList<>();
            List<String> filterPackages = shareItem.getShareTargets();

            for (ResolveInfo resInfo : mResInfoTarget) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                ActivityInfo activityInfo = resInfo.activityInfo;

                // Filter out the application where sharing is not needed
                if (filterPackages.contains(activityInfo.packageName)) {
                    continue;
                }

                String shareText;
                // The explicit component and package route each intent to exactly that activity.
                intent.setClassName(activityInfo.packageName, activityInfo.name);
                intent.setPackage(activityInfo.packageName);
                // App-detail shares of share type 2 use one localized template, filled with the
                // app name and the raw share URL. They skip the per-target URL composition in
                // buildShareText.
                if (3 != shareBean.getCtype() && shareBean.getShareType() == 2
                        && "appdetail".equals(shareBean.getFromWhere())) {
                    String shareUrl = shareBean.getShareUrl();
                    String appName = ResourcesProvider.create(shareItem.getContext(),
                            shareItem.getContext().getResources()).getString(ShareConstants.appName);
                    shareText = shareItem.getContext().getResources()
                            .getString(ShareConstants.appDetailShareText, appName, shareUrl);
                } else {
                    shareText = buildShareText(shareItem.getContext(), shareBean, activityInfo, separator);
                }

                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // LabeledIntent carries the package together with the activity's label and icon,
                // so the chooser can show each target by name.
                intentList.add(
                        new LabeledIntent(intent, activityInfo.packageName, resInfo.loadLabel(pm),
                                resInfo.icon));
            }

            // When every target was filtered out, the host is finished without showing a chooser.
            if (intentList.isEmpty()) {
                shareItem.finish();
                return;
            }
            String title = shareItem.getContext().getResources().getString(ShareConstants.shareChooserTitle);
            // The first intent becomes the chooser's main target and is removed from the list so
            // it is not repeated among the extras. With three targets, one is the main target and
            // two go into EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), title);
            if (chooserIntent == null) {
                return;
            }
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            // A missing chooser activity is only logged, and the host is still finished below.
            try {
                shareItem.getContext().startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                ShareLogger.LOGGER.e("MoreShareHandler", "more share ActivityNotFoundException" + e);
            }
        }
        // Also reached when no activity matched the query, so the host closes even when no chooser
        // was shown.
        shareItem.finish();
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isShareable(ShareBean shareBean) {
        // Only share type 0 qualifies, and only while flag bit 2 is clear: flag 1 passes, but flag
        // 3 (3 & 2 = 2) does not.
        if (shareBean.getShareType() == 0) {
            return ((shareBean.getFlag() & 2) != 2);
        }

        return false;
    }

    @Override
    public String getPackage() {
        // A fixed key that identifies this channel, not the name of an installed package.
        return "#WiseDist.customMore#";
    }

    @Override
    public void share(ShareBean shareBean) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean createView(ShareHost shareItem, LinearLayout parent, LayoutInflater inflater,
                              boolean isFirstRow, ShareBean shareBean) {
        // Kept for the click listener; a later createView call replaces both.
        this.shareBean = shareBean;
        this.shareItem = shareItem;
        // 更多
        View rootView = inflater.inflate(ShareLayoutIds.shareItemLayout, null);
        ((TextView) (rootView.findViewById(ShareViewIds.itemTitle)))
                .setText(ShareConstants.moreLabel);
        ((ImageView) (rootView.findViewById(ShareViewIds.itemIcon)))
                .setImageResource(ShareDrawables.moreIcon);
        parent.addView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ClickUtils.disableClickBriefly(view);
                ShareLogger.LOGGER.i("MoreShareHandler", "click more share!");

                // The subtitle joins a fixed prefix, the current user id and the share URL with
                // '|'.
                PromptInfo scope = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                        ShareConstants.moreShareEventId)
                        .setSubtitle("04|" + UserSession.getInstance().getUserId() + "|"
                                + MoreShareHandler.this.shareBean.getShareUrl())
                        .build();
                AnalyticsUtils.onEventInfo(scope);
                AppShareTracker.reportShare(MoreShareHandler.this.shareBean.getPackageName(),
                        MoreShareHandler.this.shareBean.getAppId(), MoreShareHandler.this.shareItem.getContext());
                // For video, the chooser waits for the usage-share result, which is stored first
                // so the URL composition in startShareChooser sees it. If the activity is gone by
                // then, nothing opens and the host is not finished.
                if (ShareContentType.isVideo(MoreShareHandler.this.shareBean.getShareContentType())) {
                    VideoShareReporter.reportShare(String.valueOf(0), MoreShareHandler.this.shareBean);
                    CreateUsageSharesManager.getInstance()
                            .requestCreateUsageShares(MoreShareHandler.this.shareItem.getContext(), MoreShareHandler.this.shareBean.getShareData(),
                                    0, new CreateUsageSharesManager.ShareResultCallback() {
                                        @Override
                                        public void onResult(CreateUsageShareResBean createUsageShareBean) {
                                            if(ActivityUtil.isActivityUnavailable(MoreShareHandler.this.shareItem.getContext())) {
                                                ShareLogger.LOGGER.i("MoreShareHandler", "requestCreateUsageShares onResult activity is destroyed.");
                                            } else {
                                                usageShareResult = createUsageShareBean;
                                                startShareChooser();
                                                sendStartBroadcast(MoreShareHandler.this.shareBean.getPackageName());
                                            }
                                        }
                                    });
                } else {
                    // Other content opens the chooser at once, using whatever result an earlier
                    // video callback stored, or null.
                    startShareChooser();
                    sendStartBroadcast(MoreShareHandler.this.shareBean.getPackageName());
                }
            }
        });
        return false;
    }

    @Override
    public void prepare() {

    }
}
