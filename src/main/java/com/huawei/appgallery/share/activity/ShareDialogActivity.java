/*
 * Shows a bottom-sheet chooser of share channels for the ShareBean carried in the protocol.
 * onCreate builds the channel list through loadShareItems and lets each channel inflate its view
 * in showShareItems. It then either adds the content to the sheet or, for a single hideable
 * channel, clicks its view directly, before starting the icon load and broadcasting the share
 * context locally. As the ShareHost, the activity gives channels a loading dialog (dismiss shows
 * it, refresh hides it), a tag-to-views registry and an icon snapshot. It calls release on every
 * channel when the icon load ends, prepare when the loading dialog is dismissed, and
 * share(shareBean) in onDestroy.
 */
package com.huawei.appgallery.share.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.share.ShareDimenIds;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.items.ShareBottomSheet;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareChannelRegistry;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appgallery.share.protocol.ShareDialogActivityProtocol;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.tortetia.litegames.BitmapCallback;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.FileUtils2;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.HwIdShareItem;
import com.tortetia.litegames.ImageUtils2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MoreShareHandler;
import com.tortetia.litegames.QZoneShare;
import com.tortetia.litegames.QqFriendsShareItem;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.VideoComplainHandler;
import com.tortetia.litegames.WeixinFriendsShareItem;
import com.tortetia.litegames.WeixinZoneShareHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogActivity extends AbstractBaseActivity<ShareDialogActivityProtocol> implements ShareHost, DialogInterface.OnDismissListener {

    /**
     * Channels in display order, filled once in onCreate and cleared in onDestroy.
     */
    private List<ShareChannel2> shareItems = new ArrayList<>();
    /**
     * Views that channels register through putView, grouped by tag.
     */
    private Map<String, List<View>> viewsByPackage = new HashMap<>();
    private LinearLayout itemContainer;
    /**
     * Receives the views of channels whose isHidden returns true; itemContainer receives the rest.
     */
    private LinearLayout horizontalItemContainer;
    private HorizontalScrollView scrollView;
    private LayoutInflater inflater;
    private ShareBean shareBean;
    /**
     * Created lazily on the first dismiss call and reused afterwards.
     */
    private LoadingDialog loadingDialog = null;
    private ShareBottomSheet bottomSheet;

    /**
     * anyItemHandled is passed negated, so calls up to and including the first createView that
     * returns true get true, and later ones get false. For three channels where only the second
     * returns true, the flags passed are true, true, false.
     */
    private void showShareItems() {
        for (ShareChannel2 h : shareItems) {
            if (h.isHidden()) {
                if (h.createView(this, horizontalItemContainer, inflater, !anyItemHandled, shareBean)) {
                    anyItemHandled = true;
                }
                // The scroll view is made visible as soon as any channel goes into the horizontal
                // container.
                scrollView.setVisibility(View.VISIBLE);
            } else {
                if (h.createView(this, itemContainer, inflater, !anyItemHandled, shareBean)) {
                    anyItemHandled = true;
                }
            }
        }
    }

    private boolean anyItemHandled = false;
    /**
     * A mutable ARGB_8888 copy of the loaded icon, or null after a failed load or on the download
     * path.
     */
    private Bitmap iconBitmap;
    /**
     * True once an icon attempt has ended, whether or not a bitmap was produced.
     */
    private boolean bitmapLoaded;

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Goes through the overridden finish, so the loading dialog is dismissed and the sheet
        // slides down.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.setTranslucentStatusBar(getWindow());
        setContentView(ShareLayoutIds.share_dialog_activity);
        // Looked up before the protocol check because the overridden finish calls slideDown on it.
        bottomSheet = findViewById(ShareViewIds.share_bottom_sheet);

        final ShareDialogActivityProtocol protocol = getProtocol();
        if (protocol == null || protocol.getRequest() == null) {
            ShareLogger.LOGGER.e(TAG, "can not find any param.");
            finish();
            return;
        }

        inflater = LayoutInflater.from(this);
        // Inflated without a parent; it is attached to the sheet only in the multi-item branch.
        final View content = inflater.inflate(ShareLayoutIds.share_dialog_content, null);
        itemContainer = (LinearLayout) content.findViewById(ShareViewIds.share_item_container);
        horizontalItemContainer = (LinearLayout) content.findViewById(ShareViewIds.share_horizontal_item_container);
        scrollView = (HorizontalScrollView) content.findViewById(ShareViewIds.share_horizontal_scroll_view);
        shareBean = protocol.getRequest();

        // Reads shareBean, so it can only run after the bean is set.
        applyNavigationBarStyle();
        loadShareItems();

        if (shareItems.isEmpty()) {
            ShareLogger.LOGGER.e(TAG, "can not find any share method.");
            finish();
            return;
        }

        showShareItems();

        if (shareItems.size() > 1 || shareItems.get(0).isSupported()) {
            // 1.有多个item需要显示
            // 2.单个item，但该item不支持隐藏
            CutoutUtils.applyPadding(this, content, null, false);
            bottomSheet.addContent(content);
        } else {
            // 单个item，且该item允许隐藏
            final int count = itemContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                final View v = itemContainer.getChildAt(i);
                if (v != null && v.getVisibility() == View.VISIBLE && v.isEnabled() && v.isClickable()) {
                    v.performClick();
                }
            }
        }
        // Runs on both branches, so the icon still loads when the sheet is skipped.
        loadIcon(shareBean);
        final Intent refreshIntent = new Intent("hiappbase.share.activity.onCreate");
        refreshIntent.putExtra("share.appidtype", shareBean.getAppIdType());
        refreshIntent.putExtra("share.fromwhere", shareBean.getFromWhere());
        refreshIntent.putExtra("shareurl", shareBean.getShareUrl());
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refreshIntent);
    }

    private void applyNavigationBarStyle() {
        if (!StatusBarStyler.isStatusBarStyleSupported()) {
            return;
        }

        // A color of 0 leaves the navigation bar unchanged; otherwise a dark color passes 1 and a
        // light one passes 0.
        if (shareBean.getNavigationColor() != 0) {
            if (ColorUtils2.isDarkColor(shareBean.getNavigationColor())) {
                StatusBarStyler.setLightNavigationBar(getWindow(), 1);
            } else {
                StatusBarStyler.setLightNavigationBar(getWindow(), 0);
            }
        }
    }

    private Class<? extends ShareChannel2> itemClassForType(final int type) {
        // Types 0 to 4 map to channel classes; any other value returns null, which
        // buildItemClasses drops.
        switch (type) {
            case 0:
                return WeixinFriendsShareItem.class;
            case 1:
                return WeixinZoneShareHandler.class;
            case 2:
                return QqFriendsShareItem.class;
            case 3:
                return QZoneShare.class;
            case 4:
                return HwIdShareItem.class;
            default:
                return null;
        }
    }

    /**
     * A non-empty list gets MoreShareHandler appended last; only an empty one is replaced by the
     * registry defaults. List order is display order. Classes that fail to instantiate are
     * skipped, as are items whose isShareable returns true.
     */
    private void loadShareItems() {
        List<Class<? extends ShareChannel2>> shareItemClasses = buildItemClasses();
        // A list holding only VideoComplainHandler counts as non-empty. For video content with no
        // dynamic list the result is VideoComplainHandler then MoreShareHandler, and the registry
        // defaults are not used.
        if (!CollectionUtils.isEmpty(shareItemClasses)) {
            shareItemClasses.add(MoreShareHandler.class);
        } else {
            // 使用默认配置
            shareItemClasses = ShareChannelRegistry.getChannels();
        }

        for (Class<? extends ShareChannel2> c : shareItemClasses) {
            // Skips null entries in either source list.
            if (c == null) {
                continue;
            }

            ShareChannel2 s = null;
            try {
                // Needs an accessible no-argument constructor; an exception thrown by the
                // constructor itself is not caught here.
                s = c.newInstance();
            } catch (final InstantiationException e) {
                ShareLogger.LOGGER.e(TAG, "get ShareMessageCenter handler falid" + e.getMessage());
            } catch (final IllegalAccessException e) {
                ShareLogger.LOGGER.e(TAG, "get ShareMessageCenter handler falid" + e.getMessage());
            }

            if (s == null) {
                continue;
            }

            if (!s.isShareable(shareBean)) {
                shareItems.add(s);
            }
        }
    }

    private static final String TAG = "ShareDialogActivity";

    /**
     * 图标加载回调
     */
    private class IconLoadCallback implements BitmapCallback {
        @Override
        public void onBitmap(final Bitmap bitmap) {
            // Returning here leaves bitmapLoaded false and skips notifying the channels.
            if (isDestroyed() || isFinishing()) {
                ShareLogger.LOGGER.i(TAG, "activity is destroy.");
                return;
            }

            if (null != bitmap) {
                iconBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                ShareLogger.LOGGER.i(TAG, "get net bitmap success!");
            } else {
                iconBitmap = null;
                ShareLogger.LOGGER.i(TAG, "get net bitmap failed!");
            }
            // Set before the loop, so a channel that reads getShareChannel from release sees ready
            // as true.
            bitmapLoaded = true;

            for(ShareChannel2 h: ShareDialogActivity.this.shareItems) {
                h.release();
            }
        }
    }

    private void loadIcon(final ShareBean bean) {
        boolean isCampaign = "Campaign".equals(bean.getAppIdType());
        boolean isPrize = "Prize".equals(bean.getAppIdType());
        // The icon is downloaded to the temp image file only when the region flag is unset and the
        // app id type is "Campaign" or "Prize"; that path never sets iconBitmap.
        if (!HomeCountryUtils.isRegionFlagSet() && (isCampaign || isPrize)) {
            IconDownloadTask iconDownloadTask = new IconDownloadTask(this, shareBean.getIconUrl());
            iconDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ImageUtils2.asyncLoadBitmap(this, bean.getIconUrl(), new IconLoadCallback());
        }
    }

    protected class IconDownloadTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private String iconUrl;

        public IconDownloadTask(Context context, String iconUrl) {
            this.context = context;
            this.iconUrl = iconUrl;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A blocking load, which is why the task runs on the thread pool executor.
            File file = ImageUtils2.loadFileSync(context, iconUrl);
            File cacheTmp = FileUtils2.getTempImageFile(context);
            // Any earlier temp image is removed first, so a failed download leaves no old icon
            // behind.
            if (cacheTmp != null && cacheTmp.exists()) {
                FileUtils2.deleteTempImage(context);
            }
            if (file != null && file.exists()) {
                FileUtils2.copyFile(file, cacheTmp);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the copy, marking the load done while iconBitmap stays
            // null.
            bitmapLoaded = true;
            for (ShareChannel2 h : shareItems) {
                h.release();
            }
        }
    }

    private List<Class<? extends ShareChannel2>> buildItemClasses() {
        ArrayList<Integer> shareItems = shareBean.getShareDynamicList();
        List<Class<? extends ShareChannel2>> ccs = new ArrayList<>();
        // Unknown type values are dropped and duplicates kept. For example [2, 9, 0] yields
        // QqFriendsShareItem then WeixinFriendsShareItem, and video content then appends
        // VideoComplainHandler.
        if (!CollectionUtils.isEmpty(shareItems)) {
            for (Integer s : shareItems) {
                final Class<? extends ShareChannel2> c = itemClassForType(s);
                if (c != null) {
                    ccs.add(c);
                }
            }
        }

        if (ShareContentType.isVideo(shareBean.getShareContentType())) {
            ccs.add(VideoComplainHandler.class);
        }
        return ccs;
    }

    /**
     * Set as the loading dialog's listener, so it fires after refresh, after finish dismisses a
     * showing dialog, and on any other dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        for(ShareChannel2 h: shareItems) {
            h.prepare();
        }
    }

    @Override
    public void finish() {
        // Dismissing here also triggers onDismiss, so channels get prepare before the activity
        // closes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        bottomSheet.slideDown();
        super.finish();
        // Called after super.finish to use no enter animation and the resource in
        // ShareDimenIds.dimenId as the exit animation.
        overridePendingTransition(0, ShareDimenIds.dimenId);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Shows a non-cancelable loading dialog, created on the first call, whose dismissal is routed
     * to onDismiss.
     */
    @Override
    public void dismiss() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(ShareConstants.share_loading));
            loadingDialog.setOnDismissListener(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void putView(@NonNull String tag, @NonNull View v) {
        // An empty tag is logged and the view dropped; the same view can be added twice under one
        // tag.
        if (TextUtils.isEmpty(tag)) {
            ShareLogger.LOGGER.e(TAG, "can not keep empty pkg.");
            return;
        }

        List<View> itemViews = viewsByPackage.get(tag);
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        }
        itemViews.add(v);
        // Needed to store a newly created list; for an existing one it reinserts the same list.
        viewsByPackage.put(tag, itemViews);
    }

    /**
     * A null key returns a fresh empty list and "" returns every registered view in a new list.
     * Any other key returns the stored list itself, so changes to it alter the registry.
     */
    @NonNull
    @Override
    public List<View> findViewsByTag(@NonNull String key) {
        if (key == null) {
            return new ArrayList<>(0);
        }

        if ("".equals(key)) {
            List<View> allViews = new ArrayList<>();
            for (List<View> l : viewsByPackage.values()) {
                allViews.addAll(l);
            }
            return allViews;
        }

        List<View> list = viewsByPackage.get(key);
        return list == null ? new ArrayList<View>(0) : list;
    }

    /**
     * Hides the loading dialog if it was ever created, which in turn runs onDismiss.
     */
    @Override
    public void refresh() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One entry per channel, in display order, as returned by getPackage.
     */
    @Override
    public List<String> getShareTargets() {
        List<String> result = new ArrayList<>();
        for (ShareChannel2 h: shareItems) {
            result.add(h.getPackage());
        }
        return result;
    }

    /**
     * Builds a new snapshot on each call; ready can be true with a null bitmap after a failed load
     * or the download path.
     */
    @Override
    public ShareSnapshot getShareChannel() {
        ShareSnapshot snapShot = new ShareSnapshot();
        snapShot.ready = bitmapLoaded;
        snapShot.bitmap = iconBitmap;
        return snapShot;
    }

    @Override
    protected void onDestroy() {
        // share is called on every channel before the list is cleared; clearing first would skip
        // these calls.
        for(ShareChannel2 h: shareItems) {
            h.share(shareBean);
        }
        viewsByPackage.clear();
        shareItems.clear();
        // Dismisses the alert dialog registered under the "ShareDialog" tag for this activity.
        BaseAlertDialogEx.dismiss(this, "ShareDialog");
        super.onDestroy();
    }
}
