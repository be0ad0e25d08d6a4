/*
 * Adds a share item that opens the platform share chooser, listing every app that handles
 * plain-text ACTION_SEND except the packages the container already shows as its own share targets.
 * onCreate stores the container and bean, inflates the item, and wires its click to log an
 * analytics event and then call shareMore. shareMore builds one LabeledIntent per remaining
 * activity and fills EXTRA_TEXT from a localized template or from getShareContent. It passes the
 * first intent to the chooser and the rest as initial intents. The container is finished once the
 * chooser is started, or when the query leaves nothing to offer.
 */
package com.huawei.appgallery.share.items.more;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.resourceskit.api.ResourcesKit;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.items.BaseShareHandler;
import com.huawei.appgallery.share.items.IShareActivity;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.ClickEventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到系统分享界面
 */
public class MoreShareHandler extends BaseShareHandler {

    private static final String TAG = "MoreShareHandler";

    /**
     * shareBean中flag里系统分享对应的位
     */
    public static final int SHARE_SYSTEM_FLAG = 2;

    /**
     * 容器
     */
    private IShareActivity mShareContainer;

    /**
     * ShareBean
     */
    private ShareBean mShareBean;

    /**
     * Builds the EXTRA_TEXT for one target. The URL from ShareUtils.composeUrl, keyed on the
     * target's process name, is placed after one of three prefixes: the weixin_share_contents
     * template (ctype not 3 and source "appdetail"), the bean content plus lineSeparator, or
     * nothing when the content is empty. For example, content "Try it" gives "Try it", then the
     * separator, then the URL.
     */
    private String getShareContent(Context context,ShareBean shareBean,
            ActivityInfo activityInfo,String lineSeparator)
    {
        String result;
        String composeUrl = ShareUtils.composeUrl(context, shareBean.getShareUrl(),
                activityInfo.processName);
        if (3 != shareBean.getCtype() && "appdetail".equals(shareBean.getFromWhere())) {
            // The app name is read through a ResourcesKit overlay of the container's resources,
            // not straight from the context's resources.
            String appName = ResourcesKit
                    .newResourcesOverlay(mShareContainer.getContext(),
                            mShareContainer.getContext().getResources())
                    .getString(R.string.app_name);
            // No separator is inserted between the template text and the URL here, unlike the
            // content branch below.
            result = context.getString(R.string.weixin_share_contents,
                    appName) + composeUrl;
        } else if (!TextUtils.isEmpty(shareBean.getContent())) {
            result = shareBean.getContent() + lineSeparator + composeUrl;
        } else {
            result = composeUrl;
        }
        return result;
    }

    private void shareMore() {
        // This intent only serves as the query probe; a fresh intent is built for each target
        // below.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");

        Context context = mShareContainer.getContext();
        PackageManager pm = context.getPackageManager();
        // Returning here skips the finish() at the end, so the container stays open.
        if (pm == null) {
            return;
        }

        List<ResolveInfo> infoList = pm.queryIntentActivities(send, 0);
        if (!infoList.isEmpty()) {
            // Falls back to "\r\n" when the system property is absent.
            String lineSeparator = System.getProperty("line.separator", "\r\n");

            List<Intent> intentList = new ArrayList<>();
            // Must be non-null, because contains() is called on it for every resolved activity.
            List<String> sharePackages = mShareContainer.getShareTargetPkg();

            for (ResolveInfo resolveInfo : infoList) {
                // A new intent per target keeps the component and extras of one entry from leaking
                // into another.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // 剔除shareTargetPkg中已有的应用
                String pkgName = activityInfo.packageName;
                if (!sharePackages.contains(pkgName)) {
                    // Pins the exact activity, so picking this entry opens that activity and not
                    // the package's other ACTION_SEND handlers.
                    intent.setClassName(pkgName, activityInfo.name);
                    intent.setPackage(pkgName);

                    // Ctype other than 3, share type 2 and source "appdetail" select the
                    // sea_share_content template, filled with the app name and the raw share URL.
                    // The URL here is not passed through composeUrl, so the text is the same for
                    // every target.
                    if (3 != mShareBean.getCtype() && mShareBean.getShareType() == 2
                            && "appdetail".equals(mShareBean.getFromWhere())) {
                        String shareUrl = mShareBean.getShareUrl();
                        String appName = ResourcesKit
                                .newResourcesOverlay(mShareContainer.getContext(),
                                        mShareContainer.getContext().getResources())
                                .getString(R.string.app_name);
                        String seaShareContent = context.getResources().getString(R.string.sea_share_content,
                                appName, shareUrl);
                        intent.putExtra(Intent.EXTRA_TEXT, seaShareContent);
                    } else {
                        String shareContent = getShareContent(context,mShareBean,activityInfo,lineSeparator);
                        intent.putExtra(Intent.EXTRA_TEXT,shareContent);
                    }

                    // Label and icon come from the ResolveInfo, and pkgName is the package the
                    // icon resource is resolved against, so the chooser shows each target's own
                    // look.
                    LabeledIntent labeledIntent = new LabeledIntent(intent, pkgName,
                            resolveInfo.loadLabel(pm), resolveInfo.icon);

                    intentList.add(labeledIntent);
                }
            }
            // Every resolved activity was already a listed share target, so the container closes
            // without showing a chooser.
            if (intentList.isEmpty()) {
                mShareContainer.finish();
                return;
            }
            Resources resources = mShareContainer.getContext().getResources();
            String title = resources.getString(R.string.detail_share_choose_title);

            // createChooser takes a single target intent; remove(0) pulls it out so it is not
            // repeated in EXTRA_INITIAL_INTENTS. With 4 entries, the first becomes the target and
            // the other 3 become initial intents.
            Intent chooser = Intent.createChooser(intentList.remove(0), title);

            if (chooser == null) {
                return;
            }

            // The array is typed LabeledIntent[] and sized to the remaining list, so toArray fills
            // it in place.
            Parcelable[] objects = new LabeledIntent[intentList.size()];
            intentList.toArray(objects);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, objects);

            try {
                mShareContainer.getContext().startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // The failure is only logged; the container is still finished below.
                ShareLog.LOG.e(TAG,"more share ActivityNotFoundException" + e);
            }
        }
        // Also reached when the query returned no activities at all.
        mShareContainer.finish();
    }

    @Override
    public String getPackageName() {
        // Returns a constant marker string rather than a package name looked up on the device.
        return "#WiseDist.customMore#";
    }

    @Override
    public boolean onCreate(IShareActivity container, LinearLayout layer, LayoutInflater inflater,
            boolean gravity, ShareBean shareBean) {

        this.mShareBean = shareBean;

        this.mShareContainer = container;
        // Inflated with no parent, then attached to layer below.
        View shareItem = inflater.inflate(R.layout.share_dialog_item, null);
        TextView tvItemTitle = shareItem.findViewById(R.id.item_title);
        tvItemTitle.setText(R.string.share_to_system);

        ImageView ivItemIcon = shareItem.findViewById(R.id.item_icon);
        ivItemIcon.setImageResource(R.drawable.img_share_more);

        layer.addView(shareItem);
        // 跳转到系统分享
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEventUtil.singleClick(v);
                ShareLog.LOG.i(TAG,"click more share!");
                // The event value joins "04", the user id and the share URL with "|".
                AnalyticsUtils
                        .onEvent(new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(),
                                R.string.bikey_share_from_app)
                                .value("04|" + UserSession.getInstance().getUserId() + "|"
                                        + mShareBean.getShareUrl()).build());
                shareMore();
            }
        });
        // Returns false even though the item has been added to layer.
        return false;
    }

    @Override
    public void onAppIconLoadCompleted() {

    }

    @Override
    public void onLoadingDimiss() {

    }

    @Override
    public void onDestroy(ShareBean shareBean) {

    }

    @Override
    public boolean dialogNecessary() {
        return false;
    }

    @Override
    public boolean filter(ShareBean shareInfo) {
        // For share type 0, returns true unless the SHARE_SYSTEM_FLAG bit is set in the flag. For
        // example, flag 6 gives 6 & 2 = 2, so false, while flag 5 gives 0, so true. Every other
        // share type returns false.
        if (shareInfo.getShareType() == 0) {
            return (shareInfo.getFlag() & SHARE_SYSTEM_FLAG) != SHARE_SYSTEM_FLAG;
        }
        return false;
    }
}
