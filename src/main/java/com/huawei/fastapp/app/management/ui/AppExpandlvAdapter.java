/*
 * Adapts one app's AppDetailInfo to an ExpandableListView with four groups in a fixed order: an
 * app header, storage rows for data and cache, permission rows, and a notification row. Group keys
 * map to child-key lists in childrenByGroup. getChildView picks a row layout from each child key
 * and binds it from detailInfo, which the public update methods and setPermissions change before
 * calling notifyDataSetChanged. The adapter is its own click, touch and checked-change listener,
 * so rows send user actions back through onClick and onCheckedChanged; these edit detailInfo,
 * notify the IListPerCallback and open detail, location or install screens. Subclasses supply
 * initChildren and the view for unrecognized child keys.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.module.notification.NotificationBarSetterAdapter;
import com.huawei.fastapp.api.permission.PermissionInfo;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.management.bean.AppDetailInfo;
import com.huawei.fastapp.app.management.bean.RpkInfo;
import com.huawei.fastapp.app.management.model.GuideInstallThirdAppHelper;
import com.huawei.fastapp.app.management.model.IAppUpdateInfoCallBack;
import com.huawei.fastapp.app.management.ui.activity.LocationInfoDialogActivity;
import com.huawei.fastapp.app.management.view.FlexibleRoundedDrawable;
import com.huawei.fastapp.app.management.view.WebsiteAPPDetailsDialog;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.app.thirdparty.glide.FastAppCircleCrop;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.PwaUtil;
import com.huawei.fastapp.app.utils.UiHelper;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.BiEventManager;
import com.tortetia.litegames.GameRouterHub;
import com.tortetia.litegames.ViewAccessibilityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AppExpandlvAdapter extends BaseExpandableListAdapter
    implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Package that openAppMarketOrInstall checks for and that DialogButtonListener passes to
     * fetchUpdateInfo when offering an install.
     */
    private static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * Group key for the header group; getGroupView compares against it to render the app info row
     * instead of a title.
     */
    private static final String KEY_APP_NAME = "app_name";

    /**
     * Child key and button tag for the app data row; a click on its button opens a confirmation
     * dialog before clearing.
     */
    public static final String KEY_APP_DATA = "app_data";

    /**
     * Child key and button tag for the cache row; its button clears at once, without a dialog.
     */
    public static final String KEY_APP_CACHE = "app_cache";

    /**
     * Child key and switch tag for the notification row; onCheckedChanged treats it apart from
     * permission switches.
     */
    public static final String KEY_APP_ALLOW_NOTIFY = "app_is_allow_notify";

    /**
     * Placeholder child key that setPermissions inserts when no listable permission remains, so
     * the permission group still shows one explanatory row.
     */
    private static final String KEY_NO_PERMISSION_DATA = "no_permision_data";

    /**
     * Intent extra name that carries the location permission level to LocationInfoDialogActivity.
     */
    public static final String KEY_PERMISSION_LEVEL = "permissionLevel";

    /**
     * Intent extra name that carries the app's package name to LocationInfoDialogActivity.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";

    public static final int DEFAULT_LEVEL = 1;

    // multiple clicks
    private static final int MULTI_CLICK_INTERVAL_MS = 500;

    private static final String TAG = "AppExpandlvAdapter";

    /**
     * Exact font scales that adjustPaddingForFontScale recognizes; each one maps to its own
     * vertical padding dimension.
     */
    private static final float FONT_SCALE_MEDIUM = 1.75f;
    private static final float FONT_SCALE_LARGE = 2f;
    private static final float FONT_SCALE_XLARGE = 3.2f;

    /**
     * Maps permission names to their label string resources. The key set also decides which child
     * keys isPermissionKey accepts, and so which rows use the permission layout.
     * getPermissionLabels returns this same static map, so a change made through it affects every
     * adapter instance.
     */
    private static HashMap<String, Integer> PERMISSION_LABELS = new HashMap<>(8);

    static {
        PERMISSION_LABELS.put("ACCESS_FINE_LOCATION", R.string.Yj);
        PERMISSION_LABELS.put("CAMERA", R.string.Tj);
        PERMISSION_LABELS.put("NEARBY_DEVICES", R.string.Zj);
        PERMISSION_LABELS.put("RECORD_AUDIO", R.string.Rj);
        PERMISSION_LABELS.put("WRITE_CALENDAR", R.string.Sj);
        PERMISSION_LABELS.put("READ_PHONE_STATE", R.string.Vj);
        PERMISSION_LABELS.put("READ_CONTACT", R.string.Uj);
        PERMISSION_LABELS.put("ACTIVITY_RECOGNITION", R.string.Wj);
        PERMISSION_LABELS.put("WRITE_EXTERNAL_STORAGE", R.string.th);
        PERMISSION_LABELS.put("STORAGE_READ", R.string.vh);
    }

    /**
     * Receives permission switch changes and clear-data actions. When it is null, permission
     * switches leave PermissionInfo unchanged, while storage clears still update the sizes shown.
     */
    private IListPerCallback callback;

    /**
     * Host activity used for resources, inflation, dialogs and starting activities; it is
     * protected so subclasses can build their own rows with it.
     */
    protected Activity activity;

    /**
     * Raised by onTouch on the notification switch and cleared after the next checked change. This
     * lets onCheckedChanged tell a user toggle from a programmatic setChecked.
     */
    private boolean switchTouched;

    /**
     * The one detail record that every row reads from. Setters on this adapter and the click
     * handlers change it in place before refreshing the list.
     */
    public AppDetailInfo detailInfo;

    /**
     * Base holder that carries a viewType. Each row holder sets its own constant in its
     * constructor, and getChildView casts row tags to this type before binding.
     */
    public static class ViewHolder {
        static final int TYPE_PARENT = 0;

        static final int TYPE_CHILD_STORAGE = 1;

        static final int TYPE_APP_INFO = 2;

        static final int TYPE_CHILD_PERMISSION = 3;

        static final int TYPE_OTHER = 4;

        int viewType = TYPE_PARENT;
    }

    /**
     * Replaces only the top and bottom padding, with a dimension chosen by exact float comparison
     * against the three large scales; start and end padding are kept. For fontScale 2.0 the Xq
     * size is used. A scale such as 1.3 matches none, so it only logs and the inflated padding
     * stays. A null context or view returns with no change.
     */
    private void adjustPaddingForFontScale(Context context, View view, float fontScale) {
        if (context == null || view == null) {
            return;
        }
        if (Float.compare(fontScale, FONT_SCALE_MEDIUM) == 0) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.Wq);
            view.setPadding(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
        } else if (Float.compare(fontScale, FONT_SCALE_LARGE) == 0) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.Xq);
            view.setPadding(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
        } else if (Float.compare(fontScale, FONT_SCALE_XLARGE) == 0) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.Yq);
            view.setPadding(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
        } else {
            FastLogUtils.w(TAG, "not large fonts");
        }
    }

    /**
     * Binds one row of the notification or permission group, with three cases chosen by the item
     * key: the notification switch, the no-permission placeholder, and a real permission. For a
     * real permission, the label, optional description, switch or level text and rounded
     * background come from detailInfo and the row position. The checked-change listener is
     * attached last, after setChecked, so binding a freshly inflated switch does not fire
     * onCheckedChanged.
     */
    private void bindPermissionChild(final int childPosition, final String item,
        ChildPermissionViewHolder holder) {
        if (KEY_APP_ALLOW_NOTIFY.equals(item)) {
            holder.showSwitch();
            holder.labelView.setText(this.activity.getResources().getString(R.string.D0));
            holder.permissionSwitch.setChecked(detailInfo.isAllowNotify());
            // Only the notification switch gets the touch listener, so switchTouched is raised
            // only by taps on this row.
            holder.permissionSwitch.setOnTouchListener(this);
            holder.valueView.setVisibility(View.GONE);
            holder.contentLayout.setMinimumHeight(
                (int) this.activity.getResources().getDimension(R.dimen.Rq));
        } else if (KEY_NO_PERMISSION_DATA.equals(item)) {
            holder.hideAll();
            holder.labelView.setText(this.activity.getResources().getString(R.string.zi));
            holder.valueView.setVisibility(View.GONE);
            holder.contentLayout.setMinimumHeight(
                (int) this.activity.getResources().getDimension(R.dimen.Rq));
        } else {
            // Reads the name by position from permissionChildren; for rows of the permission group
            // this is the same string as item.
            String itemName = permissionChildren.get(childPosition);
            PermissionInfo permissionInfo = detailInfo.getPermission(itemName);
            holder.labelView
                .setText(this.activity.getResources().getString(PERMISSION_LABELS.get(itemName).intValue()));
            if (this.permissionDescriptions != null) {
                // Descriptions are looked up by the PermissionInfo name, with an empty key used
                // when detailInfo has no entry for this permission.
                String clientName = permissionInfo != null ? permissionInfo.getName() : "";
                String permissionDesc = this.permissionDescriptions.get(clientName);

                // A row with text below the label gets the taller Vq minimum height. Without a
                // description the value line is hidden and Rq is used.
                if (TextUtils.isEmpty(permissionDesc)) {
                    holder.valueView.setVisibility(View.GONE);
                    holder.contentLayout.setMinimumHeight(
                        (int) this.activity.getResources().getDimension(R.dimen.Rq));
                } else {
                    holder.valueView.setVisibility(View.VISIBLE);
                    holder.contentLayout.setMinimumHeight(
                        (int) this.activity.getResources().getDimension(R.dimen.Vq));
                }
                holder.valueView.setText(permissionDesc);
            } else {
                holder.valueView.setVisibility(View.GONE);
                holder.contentLayout.setMinimumHeight(
                    (int) this.activity.getResources().getDimension(R.dimen.Rq));
            }

            // Location has no switch. It shows a level text and opens LocationInfoDialogActivity
            // on click. The bound level view is kept in a field so setPermissionLevel can update
            // its text later.
            if (item.equals("ACCESS_FINE_LOCATION")) {
                holder.showLevelOnly();
                levelView = holder.levelView;
                if (permissionInfo != null) {
                    permissionLevel = permissionInfo.getRequestResult();
                    updateLevelText(permissionLevel);
                }
                holder.clickArea.setOnClickListener(this);
            } else {
                holder.showSwitch();
                if (permissionInfo != null) {
                    // Only a request result of 1 checks the switch; other results do not call
                    // setChecked.
                    holder.permissionSwitch.setChecked(permissionInfo.getRequestResult() == 1);
                }
            }

            // Chooses background and padding so the permission rows form one rounded block. With
            // three permissions, positions 0, 1 and 2 get f1, e1 and c1. With a single permission,
            // position 0 gets a1 and padding on all sides.
            final int margin1 = (int) this.activity.getResources().getDimension(R.dimen.oE);
            if (childPosition == 0) {
                if (permissionChildren.size() > 1) {
                    holder.clickArea.setBackgroundResource(R.drawable.f1);
                    holder.clickArea.setPaddingRelative(margin1, margin1, margin1, 0);
                } else {
                    holder.clickArea.setBackgroundResource(R.drawable.a1);
                    holder.clickArea.setPaddingRelative(margin1, margin1, margin1, margin1);
                }
            } else if (childPosition == permissionChildren.size() - 1) {
                holder.clickArea.setBackgroundResource(R.drawable.c1);
                holder.clickArea.setPaddingRelative(margin1, 0, margin1, margin1);
            } else {
                holder.clickArea.setBackgroundResource(R.drawable.e1);
                holder.clickArea.setPaddingRelative(margin1, 0, margin1, 0);
            }
        }

        // Tagging the switch with its key lets the shared onCheckedChanged tell rows apart. The
        // placeholder row also reaches this step, but its switch is hidden.
        if (holder.permissionSwitch != null) {
            holder.permissionSwitch.setOnCheckedChangeListener(this);
            holder.permissionSwitch.setTag(item);
        }
    }

    /**
     * Sets the location row's level text from the level number: 1 and 3 each have their own
     * string, and every other value uses the fa string. Does nothing until a location row has been
     * bound.
     */
    private void updateLevelText(int permissionLevel) {
        if (levelView != null) {
            switch (permissionLevel) {
                case 1:
                    levelView.setText(this.activity.getResources().getString(R.string.ea));
                    break;
                case 3:
                    levelView.setText(this.activity.getResources().getString(R.string.ga));
                    break;
                default:
                    levelView.setText(this.activity.getResources().getString(R.string.fa));
                    break;
            }
        }
    }

    /**
     * Implemented by the host to apply changes outside the adapter. onPermissionChanged receives a
     * permission name, or "NOTIFYCATION" for the notification switch. onClearData receives
     * KEY_APP_DATA or KEY_APP_CACHE.
     */
    public interface IListPerCallback {
        /**
         * onPermissionChanged
         *
         * @param permission String
         * @param isAllow boolean
         */
        void onPermissionChanged(String permission, boolean isAllow);

        /**
         * onClearData
         *
         * @param type String
         */
        void onClearData(String type);
    }

    /**
     * Builds the groups inside the constructor. initData ends by calling the abstract
     * initChildren, which therefore runs before the subclass's field initializers and constructor
     * body.
     */
    public AppExpandlvAdapter(Activity activity, AppDetailInfo detailInfo) {
        this.activity = activity;
        this.detailInfo = detailInfo;
        initData();
    }

    /**
     * Asks for confirmation before clearing app data. On confirm it reports the key to the
     * callback, zeroes both data and cache sizes, and refreshes the rows. The negative button only
     * dismisses. A touch outside does not close the dialog, but the back key does.
     */
    private void showClearDataDialog(final String storageKey) {
        AlertDialog.Builder builder = DialogUtil.createAlertBuilder(activity);
        builder.setMessage(activity.getString(R.string.d2))
            .setPositiveButton(activity.getString(R.string.M2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onClearData(storageKey);
                    }
                    detailInfo.setDataSize(0L);
                    detailInfo.setCacheSize(0L);
                    notifyDataSetChanged();
                }
            })
            .setNegativeButton(activity.getString(R.string.U2), null);
        Dialog downgradeDialog = builder.create();
        downgradeDialog.setCanceledOnTouchOutside(false);
        downgradeDialog.setCancelable(true);
        downgradeDialog.show();
    }

    /**
     * Opens the location level screen with the package and current level as extras. It is started
     * for a result, so any reply goes to the host activity's onActivityResult, not to this
     * adapter. onClick will not open it again until setLocationDialogShown(false) is called.
     */
    private void openLocationInfoActivity(String pkgName, int permissionLevel) {
        Intent intent = new Intent(activity, LocationInfoDialogActivity.class);
        intent.putExtra(KEY_PACKAGE_NAME, pkgName);
        intent.putExtra(KEY_PERMISSION_LEVEL, permissionLevel);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Looks up the stored record for the package and launches StartPwaAppActivity with its
     * manifest URL. It stops quietly when no record exists, when the manifest URL is empty, or
     * when PwaUtil reports that the start-web-app action is not supported.
     */
    private void startPwaApp(Activity activity, String clientPackageName) {
        FastLogUtils.d(TAG, "####### START PWA APP");
        PwaAppItem appItem = new PwaAppDbLogic(activity.getApplicationContext())
            .queryByPackageName(clientPackageName);
        if (appItem == null || TextUtils.isEmpty(appItem.getManifestUrl())) {
            return;
        }

        // check support
        if (!PwaUtil.isActionSupported(activity.getApplicationContext(),
            "com.huawei.browser.intent.ACTION_START_WEBAPP")) {
            FastLogUtils.i(TAG, "ACTION_START_PWAAPP not support.");
            return;
        }

        Intent pwaIntent = new Intent(activity, StartPwaAppActivity.class);
        pwaIntent.putExtra("pwa_manifest_url", appItem.getManifestUrl());
        pwaIntent.putExtra("rpk_load_source", "detailPage");
        pwaIntent.addFlags(0x00010000);
        activity.startActivity(pwaIntent);
    }

    /**
     * Copies the detail fields into an RpkInfo and shows the detail dialog. When the entry is
     * "AboutRpkActivity", the progress variant is shown and its open action does nothing. From any
     * other entry, a network-checked variant is used; its open action builds an RpkPageInfo and
     * routes it through GameRouterHub.
     */
    private void openRpkDetail() {
        RpkInfo info = new RpkInfo();
        info.setIconUrl(detailInfo.getIconUrl());
        info.setIconStr(detailInfo.getIconStr());
        info.setAppName(detailInfo.getAppName());
        info.setPackageName(detailInfo.getPackageName());
        info.setDetailType(detailInfo.getDetailType());
        info.setShowDetailUrl(detailInfo.getShowDetailUrl());
        info.setExemptionType(detailInfo.getExemptionType());
        info.setDetailPopStr(getDetailPopText());
        String from = getDetailEntry();
        // from may be null because setDetailEntry stores any value, so the null check comes before
        // equals.
        if (from != null && from.equals("AboutRpkActivity")) {
            WebsiteAPPDetailsDialog.showDetailsWithProgress(activity, info,
                new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
        } else {
            WebsiteAPPDetailsDialog.showDetailsWithNetworkCheck(activity, info,
                new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                    @Override
                    public void onClick() {
                        // This info is a new RpkPageInfo that shadows the RpkInfo above; it
                        // describes the page to load, not the dialog content.
                        RpkPageInfo info = new RpkPageInfo();
                        info.setSourcePackage("detailPage");
                        // The page URI stays unset when there is no detail URL, so the router
                        // receives only the package and name.
                        if (detailInfo.getDetailUrl() != null) {
                            info.setPageUri(detailInfo.getDetailUrl());
                        }
                        info.setPackageName(detailInfo.getPackageName());
                        info.setCreateShortCut(false);
                        info.setAppName(detailInfo.getAppName());
                        Intent intent = new Intent();
                        intent.putExtra("rpk_load_page", info);
                        intent.putExtra("rpk_detail_type", detailInfo.getDetailType());
                        intent.putExtra("rpk_show_detail_url", detailInfo.getShowDetailUrl());
                        intent.putExtra("rpk_exemption_type", detailInfo.getExemptionType());
                        intent.putExtra("rpk_detail_into_path", 1);

                        GameRouterHub.getInstance().openIntent(activity, intent, null);
                    }
                });
        }
    }

    /**
     * Returns the header row. convertView is reused only when its tag is already a
     * GroupAppInfoViewHolder, because title rows come through the same single group view type. For
     * large fonts, the X4 layout replaces the W4 inflation, with padding adjusted to the font
     * scale. When a URL is set, the icon comes from iconUrl through Glide with a circle crop.
     * Otherwise it is decoded from iconStr at 24dp, falling back to the default Iq image when
     * decoding yields null.
     */
    @NonNull
    private View getAppInfoView(View convertView, ViewGroup parent) {
        View view = convertView;
        Object object;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.W4, parent, false);
            if (TextSizeUtils.isLargeFont(activity)) {
                view = LayoutInflater.from(activity).inflate(R.layout.X4, parent, false);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.jf);
                adjustPaddingForFontScale(activity, linearLayout,
                    activity.getResources().getConfiguration().fontScale);
            }
            object = new GroupAppInfoViewHolder(view);
            view.setTag(object);
        } else {
            object = view.getTag();
            if (!(object instanceof GroupAppInfoViewHolder)) {
                view = LayoutInflater.from(activity).inflate(R.layout.W4, parent, false);
                if (TextSizeUtils.isLargeFont(activity)) {
                    view = LayoutInflater.from(activity).inflate(R.layout.X4, parent, false);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.jf);
                    adjustPaddingForFontScale(activity, linearLayout,
                        activity.getResources().getConfiguration().fontScale);
                }

                object = new GroupAppInfoViewHolder(view);
                view.setTag(object);
            }
        }

        GroupAppInfoViewHolder viewHolder = (GroupAppInfoViewHolder) object;
        viewHolder.nameView.setText(detailInfo.getAppName());

        String iconStr = detailInfo.getIconStr();
        String iconUrl = detailInfo.getIconUrl(); // for download image
        Bitmap icon;
        if (iconUrl != null) {
            Glide.with(activity)
                    .f()
                    .load(iconUrl)
                    .transform(new FastAppCircleCrop())
                    .placeholder(R.drawable.Iq)
                    .into(viewHolder.iconView);
        } else { // app icon
            int iconSize = UiHelper.dpToPx(activity, 24); // 24dp->px
            icon = BitmapUtils.decodeRoundAppIconWithSize(activity, iconStr, iconSize, 4.0F);
            if (icon == null) {
                icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.Iq);
            }
            FlexibleRoundedDrawable drawable = new FlexibleRoundedDrawable(activity, icon);
            viewHolder.iconView.setImageDrawable(drawable);
        }
        // The click area routes to onClick with id im. It is disabled when
        // QAEnvironment.isApkLoader() is true, matching shouldShowDetailAction hiding the detail
        // container there.
        viewHolder.clickArea.setOnClickListener(this);
        if (QAEnvironment.isApkLoader()) {
            viewHolder.clickArea.setEnabled(false);
        } else {
            viewHolder.clickArea.setEnabled(true);
        }
        return view;
    }

    /**
     * Holder for the header row. Its constructor hides the detail container when
     * shouldShowDetailAction returns false, so that check runs once per inflated view, not on each
     * bind.
     */
    public static class GroupAppInfoViewHolder extends ViewHolder {
        private View clickArea;

        private TextView nameView;

        private ImageView iconView;

        private View detailContainer;

        public GroupAppInfoViewHolder(View convertView) {
            this.clickArea = convertView.findViewById(R.id.im);
            this.nameView = (TextView) convertView.findViewById(R.id.km);
            this.iconView = (ImageView) convertView.findViewById(R.id.hm);
            this.detailContainer = convertView.findViewById(R.id.j0);

            if (!shouldShowDetailAction(convertView.getContext())) {
                this.detailContainer.setVisibility(View.GONE);
            }
            ViewAccessibilityHelper.applyAccessibility(this.clickArea);
            this.viewType = ViewHolder.TYPE_APP_INFO;
        }
    }

    // 1: storage item, 2: notification or permission item, 3: any other item
    private int getChildType(String item) {
        // Values 1 and 2 are passed straight into createChildView, where only 1 matches
        // TYPE_CHILD_STORAGE. Value 3 never reaches it, because getChildView hands such rows to
        // createChildPermissionView.
        if (KEY_APP_CACHE.equals(item) || KEY_APP_DATA.equals(item)) {
            return 1;
        }
        if (KEY_APP_ALLOW_NOTIFY.equals(item) || KEY_NO_PERMISSION_DATA.equals(item) || isPermissionKey(item)) {
            return 2;
        }
        return 3;
    }

    /**
     * Inflates a new row for viewType: TYPE_CHILD_STORAGE gets the storage layout and holder, and
     * any other value gets the permission layout and holder. Large fonts swap in the c5 or Z4
     * variant and adjust the padding. The holder is stored as the view's tag, which getChildView
     * reads back for binding.
     */
    private View createChildView(int viewType, ViewGroup parent) {
        View view;
        if (ViewHolder.TYPE_CHILD_STORAGE == viewType) {
            view = LayoutInflater.from(activity).inflate(R.layout.b5, parent, false);
            if (TextSizeUtils.isLargeFont(activity)) {
                view = LayoutInflater.from(activity).inflate(R.layout.c5, parent, false);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.gf);
                adjustPaddingForFontScale(activity, linearLayout,
                    activity.getResources().getConfiguration().fontScale);
            }
            view.setTag(new ChildStorageViewHolder(view));

            // Storage rows report themselves to accessibility services as not clickable; the
            // action button inside has its own click listener.
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }
            });
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.Y4, parent, false);
            if (TextSizeUtils.isLargeFont(activity)) {
                view = LayoutInflater.from(activity).inflate(R.layout.Z4, parent, false);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.gf);
                adjustPaddingForFontScale(activity, linearLayout,
                    activity.getResources().getConfiguration().fontScale);
            }
            view.setTag(new ChildPermissionViewHolder(view));
        }
        return view;
    }

    /**
     * True only for names that have a label in PERMISSION_LABELS, so unlabeled permission names
     * fall into child type 3.
     */
    private boolean isPermissionKey(String item) {
        return PERMISSION_LABELS.keySet().contains(item);
    }

    /**
     * Holder for the data and cache rows; bindChildView fills its size text, label and action
     * button.
     */
    public static class ChildStorageViewHolder extends ViewHolder {
        private LinearLayout rootLayout;

        private LinearLayout actionContainer;

        private TextView sizeView;

        private TextView labelView;

        private HwButton actionButton;

        private View dividerView;

        public ChildStorageViewHolder(View convertView) {
            this.rootLayout = (LinearLayout) convertView.findViewById(R.id.dm);
            this.actionContainer = (LinearLayout) convertView.findViewById(R.id.cf);
            this.sizeView = (TextView) convertView.findViewById(R.id.Vn);
            this.labelView = (TextView) convertView.findViewById(R.id.fi);
            this.actionButton = (HwButton) convertView.findViewById(R.id.K3);
            this.dividerView = convertView.findViewById(R.id.v6);

            ViewAccessibilityHelper.applyAccessibility(this.rootLayout);

            this.viewType = ViewHolder.TYPE_CHILD_STORAGE;
        }
    }

    /**
     * Holder for notification, placeholder and permission rows; the three show methods switch
     * between a toggle, a level text and neither.
     */
    public static class ChildPermissionViewHolder extends ViewHolder {
        private LinearLayout rootLayout;

        private LinearLayout contentLayout;

        private LinearLayout clickArea;

        private TextView labelView;

        private TextView valueView;

        private Switch permissionSwitch;

        private View dividerView;

        private TextView levelView;

        private LinearLayout levelContainer;

        ChildPermissionViewHolder(View convertView) {
            this.rootLayout = (LinearLayout) convertView.findViewById(R.id.kf);
            this.clickArea = (LinearLayout) convertView.findViewById(R.id.cf);
            this.contentLayout = (LinearLayout) convertView.findViewById(R.id.if_);
            this.labelView = (TextView) convertView.findViewById(R.id.Yj);
            this.valueView = (TextView) convertView.findViewById(R.id.cr);
            this.permissionSwitch = (Switch) convertView.findViewById(R.id.Vo);
            this.dividerView = convertView.findViewById(R.id.v6);
            this.levelView = (TextView) convertView.findViewById(R.id.ag);
            this.levelContainer = (LinearLayout) convertView.findViewById(R.id.j0);

            ViewAccessibilityHelper.applyAccessibility(this.rootLayout);

            this.viewType = ViewHolder.TYPE_CHILD_PERMISSION;
        }

        private void showLevelOnly() {
            permissionSwitch.setVisibility(View.GONE);
            levelContainer.setVisibility(View.VISIBLE);
        }

        private void hideAll() {
            permissionSwitch.setVisibility(View.GONE);
            levelContainer.setVisibility(View.GONE);
        }

        private void showSwitch() {
            permissionSwitch.setVisibility(View.VISIBLE);
            levelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the shared static map itself, so callers see and change the same entries the adapter
     * uses.
     */
    public static HashMap<String, Integer> getPermissionLabels() {
        return PERMISSION_LABELS;
    }

    /**
     * Looks up the child key by group key and position; a position outside the list makes List.get
     * throw.
     */
    @Override
    public String getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, so they repeat across groups. bindChildView uses an id above 0 to
     * show the divider on every row except the first in its group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Holder for group title rows; it does not extend ViewHolder, because only child rows are cast
     * to that type.
     */
    public static class ParentViewHolder {
        private View headerView;

        private TextView titleView;

        public ParentViewHolder(View convertView) {
            this.headerView = convertView.findViewById(R.id.dm);
            this.titleView = (TextView) convertView.findViewById(R.id.Rj);
            ViewAccessibilityHelper.applyAccessibility(this.headerView);
        }
    }

    /**
     * Builds each child row from scratch and does not use convertView. Keys of type 3 go to the
     * subclass with a null convertView. All other keys get a new layout from createChildView, and
     * its tag holder is then bound with the key.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        String groupName = getChild(groupPosition, childPosition);
        int type = getChildType(groupName);
        if (3 == type) {
            return createChildPermissionView(groupPosition, childPosition, isLastChild, null, parent);
        }
        View view = createChildView(type, parent);
        ViewHolder viewHolder = CommonUtils.checkedCast(view.getTag(), ViewHolder.class, true);
        bindChildView(viewHolder, groupName, groupPosition, childPosition);
        return view;
    }

    /**
     * A size of zero disables the clear button, so an empty store offers no clear action; any
     * other size enables it.
     */
    private void updateButtonEnabled(long size, HwButton button) {
        if (size == 0L) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    /**
     * Fills a row according to its holder class. Storage rows get the formatted size, label,
     * button text and enabled state from detailInfo; data is drawn as the top of the rounded block
     * and cache as the bottom, and the button carries the key as a tag for onClick. Permission
     * rows get their divider here and everything else from bindPermissionChild.
     */
    private void bindChildView(@NonNull ViewHolder holder, @NonNull String item, int groupPosition,
        int childPosition) {
        if (holder instanceof ChildStorageViewHolder) {
            int margin = (int) activity.getResources().getDimension(R.dimen.oE);
            ChildStorageViewHolder storageHolder = (ChildStorageViewHolder) holder;
            if (KEY_APP_DATA.equals(item)) {
                // Formatter.formatFileSize turns the byte count into a readable size for the
                // activity's locale.
                String dataSize = Formatter.formatFileSize(activity, detailInfo.getDataSize());
                storageHolder.labelView.setText(activity.getResources().getString(R.string.L2));
                storageHolder.sizeView.setText(dataSize);
                storageHolder.actionButton.setText(activity.getResources().getString(R.string.g2));
                updateButtonEnabled(detailInfo.getDataSize(), storageHolder.actionButton);
                storageHolder.actionContainer.setBackgroundResource(R.drawable.f1);
                storageHolder.actionContainer.setPaddingRelative(margin, margin, margin, 0);
            } else {
                String cacheSize = Formatter.formatFileSize(activity, detailInfo.getCacheSize());
                storageHolder.labelView.setText(activity.getResources().getString(R.string.J1));
                storageHolder.sizeView.setText(cacheSize);
                storageHolder.actionButton.setText(activity.getResources().getString(R.string.f2));
                updateButtonEnabled(detailInfo.getCacheSize(), storageHolder.actionButton);
                storageHolder.actionContainer.setBackgroundResource(R.drawable.c1);
                storageHolder.actionContainer.setPaddingRelative(margin, 0, margin, margin);
            }
            storageHolder.actionButton.setTag(item);
            storageHolder.actionButton.setOnClickListener(this);
            // Because the id is the position, the data row at position 0 hides its divider and the
            // cache row at position 1 shows it.
            if (getChildId(groupPosition, childPosition) > 0L) {
                storageHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                storageHolder.dividerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ChildPermissionViewHolder) {
            ChildPermissionViewHolder permissionHolder = (ChildPermissionViewHolder) holder;
            if (getChildId(groupPosition, childPosition) > 0L) {
                permissionHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                permissionHolder.dividerView.setVisibility(View.GONE);
            }
            bindPermissionChild(childPosition, item, permissionHolder);
        }
    }

    /**
     * Returns a title row for the non-header groups, reusing convertView only when it already
     * holds a ParentViewHolder. The group key itself is the displayed title.
     */
    private View getGroupTitleView(View convertView, ViewGroup parent, String item) {
        View view = convertView;
        Object object;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.d5, parent, false);
            object = new ParentViewHolder(view);
            view.setTag(object);
        } else {
            object = view.getTag();
            if (!(object instanceof ParentViewHolder)) {
                view = LayoutInflater.from(activity).inflate(R.layout.d5, parent, false);
                object = new ParentViewHolder(view);
                view.setTag(object);
            }
        }
        ParentViewHolder parentViewHolder = (ParentViewHolder) object;
        parentViewHolder.headerView.setVisibility(View.VISIBLE);
        parentViewHolder.titleView.setText(item);
        return view;
    }

    /**
     * Creates the install helper on first use. If the package in APP_MARKET_PACKAGE is installed,
     * it opens the app's detail page there with the current entry. Otherwise it shows the install
     * dialog, whose positive button leads to DialogButtonListener.startDownloadAndInstall.
     */
    private void openAppMarketOrInstall() {
        if (installHelper == null) {
            installHelper = new GuideInstallThirdAppHelper(activity);
        }

        if (installHelper.isAppInstalled(APP_MARKET_PACKAGE)) {
            ActivityUtil.openAppDetailPage(activity, detailInfo.getPackageName(), getDetailEntry());
        } else {
            DialogButtonListener clickListener = new DialogButtonListener();
            // show the install app market dialog.
            installHelper.showInstallDialog(clickListener);
        }
    }

    /**
     * Picks a detail route. When FastUtils.isFastAppPackage holds, it goes through
     * openAppMarketOrInstall. Otherwise the router state's deep link is opened if it is non-empty,
     * and an empty link only logs.
     */
    private void openDetailByDeepLink() {
        if (FastUtils.isFastAppPackage(activity)) {
            FastLogUtils.iF(TAG, "open detail for host.");
            openAppMarketOrInstall();
        } else if (!TextUtils.isEmpty(GameRouterHub.getInstance().getRouterState().getDeepLink())) {
            FastLogUtils.iF(TAG, "open detail by deeplink.");
            ActivityUtil.openAppDetailByDeepLink(activity,
                    Uri.parse(GameRouterHub.getInstance().getRouterState().getDeepLink()));
        } else {
            FastLogUtils.e(TAG, "No invalid detail deep link, should not be clicked.");
        }
    }

    /**
     * Decides whether the header shows its detail action. It is hidden under the APK loader and
     * shown when FastUtils.isFastAppPackage holds. Otherwise it is shown only when ActivityUtil
     * reports that the router's deep link can be handled.
     */
    private static boolean shouldShowDetailAction(Context context) {
        if (QAEnvironment.isApkLoader()) {
            return false;
        }

        if (FastUtils.isFastAppPackage(context)) {
            return true;
        }

        // support deep link
        return ActivityUtil.canHandleDeepLink(context,
            GameRouterHub.getInstance().getRouterState().getDeepLink());
    }

    /**
     * Group keys in display order; an index in this list is the group position the list view uses.
     */
    protected List<String> groupKeys = new ArrayList<>();
    /**
     * Child key lists per group key. The lists are the same objects held in the fields below, so
     * changing those lists changes what the groups show.
     */
    protected Map<String, List<String>> childrenByGroup = new HashMap<>();
    /**
     * Not filled by initData, so the header group starts with no child rows.
     */
    private List<String> appInfoChildren = new ArrayList<>();
    private List<String> storageChildren = new ArrayList<>();
    private List<String> notifyChildren = new ArrayList<>();
    /**
     * Filled by setPermissions, which clears and refills this same list instead of replacing it,
     * so the reference held in childrenByGroup stays valid.
     */
    private List<String> permissionChildren = new ArrayList<>();

    /**
     * Text passed to the detail dialogs through setDetailPopStr; it stays empty until
     * setDetailPopText is called.
     */
    private String detailPopText = "";

    /**
     * Entry name that openRpkDetail compares with "AboutRpkActivity" and that
     * openAppMarketOrInstall passes to the app detail page.
     */
    private String detailEntry = "";

    /**
     * Stops onClick from opening the location screen twice. onClick sets it, and only
     * setLocationDialogShown clears it.
     */
    private boolean locationDialogShown;

    /**
     * Time in ms of the last accepted click, used by the debounce in onClick. It starts at 0, so
     * the first click always passes.
     */
    private long lastClickTime = 0;
    /**
     * Created lazily in openAppMarketOrInstall and reused after that.
     */
    private GuideInstallThirdAppHelper installHelper;
    /**
     * Latest location level, taken from the bound PermissionInfo or from setPermissionLevel, and
     * sent to the location screen.
     */
    private int permissionLevel;
    /**
     * Level text of the most recently bound location row; null until such a row is bound.
     */
    private TextView levelView;
    /**
     * Permission name to description text. It is null until setPermissions is called, and while
     * null, rows show no description.
     */
    private Map<String, String> permissionDescriptions;

    /**
     * Called once, at the end of initData inside the base constructor, so the subclass can add its
     * own children or groups.
     */
    abstract void initChildren();

    /**
     * Registers the four groups and their child lists in a fixed order: header, storage,
     * permissions, notification. The storage, permission and notification keys are localized
     * titles upper-cased, so the same string serves as map key and as visible title. Storage
     * starts with data then cache, notification with its one switch, and permissions stay empty
     * until setPermissions fills them.
     */
    private void initData() {
        appInfoChildren = new ArrayList<>();
        storageChildren = new ArrayList<>();
        notifyChildren = new ArrayList<>();
        permissionChildren = new ArrayList<>();
        // Locale.US makes the upper-casing ignore the device locale's case rules, such as the
        // Turkish dotted i.
        String storageGroupName =
            this.activity.getResources().getString(R.string.Jj).toUpperCase(Locale.US);
        String permissionGroupName =
            this.activity.getResources().getString(R.string.s4).toUpperCase(Locale.US);
        String notifyGroupName =
            this.activity.getResources().getString(R.string.De).toUpperCase(Locale.US);
        groupKeys.add(KEY_APP_NAME);
        groupKeys.add(storageGroupName);
        groupKeys.add(permissionGroupName);
        groupKeys.add(notifyGroupName);

        notifyChildren.add(KEY_APP_ALLOW_NOTIFY);
        storageChildren.add(KEY_APP_DATA);
        storageChildren.add(KEY_APP_CACHE);

        childrenByGroup.put(KEY_APP_NAME, appInfoChildren);
        childrenByGroup.put(storageGroupName, storageChildren);
        childrenByGroup.put(permissionGroupName, permissionChildren);
        childrenByGroup.put(notifyGroupName, notifyChildren);

        locationDialogShown = false;

        initChildren();
    }

    /**
     * Counts the children in the group's list; the header group reports zero unless a subclass
     * adds to its list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupKeys.get(groupPosition)).size();
    }

    /**
     * Returns the group's live child list, not a copy.
     */
    @Override
    public List<String> getGroup(int groupPosition) {
        return childrenByGroup.get(groupKeys.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The header group gets the app info row. Every other group gets a disabled title row that
     * accessibility services also see as not clickable.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupKey = groupKeys.get(groupPosition);
        View view;
        if (groupKey.equals(KEY_APP_NAME)) {
            view = getAppInfoView(convertView, parent);
        } else {
            view = getGroupTitleView(convertView, parent, groupKey);
            view.setEnabled(false);

            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }
            });
        }
        return view;
    }

    /**
     * Ids are plain positions, so they do not stay attached to the same data across changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are never selectable as a whole; actions come from the buttons, switches and click
     * areas inside them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Handles both switch kinds by their String tag. For the notification switch, only a change
     * that follows a touch reports an event through BiEventManager and updates detailInfo. The
     * callback, when set, hears of every change, and turning the switch off also cancels the
     * notification with the fixed id passed below.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Object object = buttonView.getTag();
        if (object instanceof String) {
            String tag = (String) object;
            if (tag.equals(KEY_APP_ALLOW_NOTIFY)) {
                // Without a preceding touch, as when setChecked runs from code, the event and the
                // detailInfo update are skipped, but the callback below still runs.
                if (switchTouched) {
                    BiEventManager.getInstance().reportEvent(activity, detailInfo.getPackageName(),
                        isChecked ? "openNotification" : "closeNotification");
                    detailInfo.setAllowNotify(isChecked);
                    switchTouched = false;
                }

                if (callback != null) {
                    callback.onPermissionChanged("NOTIFYCATION", isChecked);
                    if (!isChecked) {
                        NotificationBarSetterAdapter.getInstance()
                            .cancelNotification(769, activity);
                    }
                }
            } else {
                // Permission switches store 1 for on and 2 for off in the PermissionInfo;
                // bindPermissionChild reads that same 1 as checked. Nothing is stored when no
                // callback is set.
                if (callback != null) {
                    PermissionInfo info = detailInfo.getPermission(tag);
                    if (info != null) {
                        if (isChecked) {
                            info.setRequestResult(1);
                        } else {
                            info.setRequestResult(2);
                        }
                    }
                    callback.onPermissionChanged(tag, isChecked);
                }
            }
        }
    }

    /**
     * Debounces every click handled here, then dispatches: a String tag means a storage button,
     * otherwise the view id selects the header detail action or the location row. After a long
     * pause, clicks at 1000, 1300 and 1600 ms play out as follows. The first is accepted, the
     * second is dropped because it is only 300 ms later, and the third is accepted because it is
     * still compared with 1000.
     */
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Math.abs also lets a click through when the clock moved backwards by more than the
        // interval.
        if (Math.abs(currentTime - lastClickTime) > MULTI_CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
        } else {
            FastLogUtils.d(TAG, "MULTI_CLICK");
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String) {
            String storageKey = (String) tag;
            if (storageKey.equals(KEY_APP_DATA)) {
                showClearDataDialog(storageKey);
            } else {
                if (callback != null) {
                    callback.onClearData(storageKey);
                }
                // Clearing cache subtracts the cache size from the data size before zeroing the
                // cache: data 50 MB with cache 10 MB becomes data 40 MB and cache 0.
                detailInfo.setDataSize(detailInfo.getDataSize() - detailInfo.getCacheSize());
                detailInfo.setCacheSize(0);
                notifyDataSetChanged();
            }
        } else {
            int id = view.getId();
            // For an H5-generated package whose detail type is 0 and whose show-detail URL is
            // empty, a click on the detail button starts the share-info request instead.
            if (id == R.id.im && ProcessUtils.isH5GeneratedPackage(detailInfo.getPackageName())
                && detailInfo.getDetailType() == 0
                && TextUtils.isEmpty(detailInfo.getShowDetailUrl())) {
                // the detail type and url were never set, request them again.
                requestShareInfo(detailInfo.getPackageName());
                return;
            }
            // Detail type 1 opens the detail dialog. Type 2 on a PWA package asks for confirmation
            // before starting it. Any other case falls back to the deep-link route.
            if (id == R.id.im) {
                if (detailInfo.getDetailType() == 1) {
                    openRpkDetail();
                } else if (detailInfo.getDetailType() == 2
                    && ProcessUtils.isPwaPackage(detailInfo.getPackageName())) {
                    RpkInfo rpkInfo = new RpkInfo();
                    rpkInfo.setIconStr(detailInfo.getIconStr());
                    rpkInfo.setAppName(detailInfo.getAppName());
                    rpkInfo.setPackageName(detailInfo.getPackageName());
                    rpkInfo.setDetailType(detailInfo.getDetailType());
                    rpkInfo.setShowDetailUrl(detailInfo.getShowDetailUrl());
                    rpkInfo.setExemptionType(detailInfo.getExemptionType());
                    rpkInfo.setDetailPopStr(getDetailPopText());
                    WebsiteAPPDetailsDialog.showDetailsWithConfirm(activity, rpkInfo,
                        new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                            @Override
                            public void onClick() {
                                startPwaApp(activity, detailInfo.getPackageName());
                            }
                        });
                } else { // other detail types
                    openDetailByDeepLink();
                }
            } else if (id == R.id.cf && !locationDialogShown) {
                // The flag is set before the screen starts, so a later tap, even one past the
                // debounce interval, cannot open another copy until setLocationDialogShown resets
                // it.
                locationDialogShown = true;
                openLocationInfoActivity(detailInfo.getPackageName(), permissionLevel);
            } else {
                FastLogUtils.d("other case");
            }
        }
    }

    /**
     * Only records that the notification switch was touched; returning false lets the switch still
     * handle the touch and toggle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switchTouched = true;
        return false;
    }

    /**
     * Lets the host allow or block another opening of the location screen from onClick.
     */
    public void setLocationDialogShown(boolean loacationDialogAlreadyShow) {
        this.locationDialogShown = loacationDialogAlreadyShow;
    }

    /**
     * Replaces any earlier callback; null stops reporting.
     */
    public void setCallback(IListPerCallback callback) {
        this.callback = callback;
    }

    /**
     * Supplies rows whose key is not a storage, notification, placeholder or labeled permission
     * key. getChildView always passes null as convertView, so the subclass creates the view.
     */
    @NonNull
    abstract View createChildPermissionView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent);

    /**
     * Replaces the name and icon data, then refreshes. The header shows iconStr only while iconUrl
     * is null, because getAppInfoView prefers the URL.
     */
    public void updateAppNameAndIcon(String appName, String appIcon) {
        this.detailInfo.setAppName(appName);
        this.detailInfo.setIconStr(appIcon);
        notifyDataSetChanged();
    }

    /**
     * A non-null URL here makes the header load its icon through Glide on the next bind.
     */
    public void updateAppNameAndIconUrl(String appName, String appIconUrl) {
        this.detailInfo.setAppName(appName);
        this.detailInfo.setIconUrl(appIconUrl);
        notifyDataSetChanged();
    }

    /**
     * Sets both sizes and refreshes, so the storage rows re-enable or disable their buttons from
     * the new values.
     */
    public void updateStorageSizes(long dataSize, long cacheSize) {
        this.detailInfo.setCacheSize(cacheSize);
        this.detailInfo.setDataSize(dataSize);
        notifyDataSetChanged();
    }

    /**
     * Stores the descriptions and the full list on detailInfo, then rebuilds the permission rows.
     * Notification entries never become rows: "NOTIFYCATION" sets allowNotify and
     * "SILENT_NOTIFYCATION" sets allowSilentNotify, each true only for result 1. For example,
     * [NOTIFYCATION with result 1, CAMERA] gives allowNotify true and rows [CAMERA].
     * [NOTIFYCATION] alone, an empty list or null each give the single placeholder row.
     */
    public void setPermissions(List<PermissionInfo> perissionList, Map<String, String> permissionDescriptions) {
        this.permissionDescriptions = permissionDescriptions;
        this.detailInfo.setPermissionList(perissionList);
        permissionChildren.clear();
        if (perissionList != null && !perissionList.isEmpty()) {
            for (PermissionInfo permission : perissionList) {
                if (permission.getName().equals("NOTIFYCATION")
                    || permission.getName().equals("SILENT_NOTIFYCATION")) {
                    if (permission.getName().equals("SILENT_NOTIFYCATION")) {
                        if (permission.getRequestResult() == 1) {
                            detailInfo.setAllowSilentNotify(true);
                        } else {
                            detailInfo.setAllowSilentNotify(false);
                        }
                    } else {
                        if (permission.getRequestResult() == 1) {
                            detailInfo.setAllowNotify(true);
                        } else {
                            detailInfo.setAllowNotify(false);
                        }
                    }
                } else {
                    permissionChildren.add(permission.getName());
                }
            }
            // Covers a list that held only notification entries.
            if (permissionChildren.isEmpty()) {
                permissionChildren.add(KEY_NO_PERMISSION_DATA);
            }
        } else {
            permissionChildren.add(KEY_NO_PERMISSION_DATA);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the stored level and the bound level text, if any; the next location screen opens
     * with this value.
     */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
        updateLevelText(level);
    }

    /**
     * set detail desc pop text.
     *
     * @param detailPopStr : detail pop text.
     */
    public void setDetailPopText(String detailPopStr) {
        FastLogUtils.d(TAG, "IntegrateDataRequest-----setDetailPopStr-----detailPopStr----->" + detailPopStr);
        this.detailPopText = detailPopStr;
    }

    /**
     * Fetches the detail type, show-detail URL and exemption type for a package that lacks them,
     * stores them on detailInfo, and then continues the click. Type 1 opens the detail dialog; any
     * other type takes the deep-link route. A null or empty result ends the flow silently, and a
     * failure or HTTP error ends it with a log line.
     */
    private void requestShareInfo(String packageName) {
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(activity);
        request.request(packageName, new BaseHttpRequest.CallBack<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean result) {
                if (result == null || result.isNoData()) {
                    return;
                }
                detailInfo.setDetailType(result.getmDetailType());
                detailInfo.setShowDetailUrl(result.getmShowDetailUrl());
                detailInfo.setExemptionType(result.getmExemptionType());
                if (detailInfo.getDetailType() == 1) {
                    openRpkDetail();
                } else {
                    openDetailByDeepLink();
                }
            }

            @Override
            public void onFail(int code, final String msg) {
                FastLogUtils.e(TAG, "requestShareInfo onFail------------>" + msg);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                FastLogUtils.e(TAG, "requestShareInfo onHttpError------------>" + code);
            }
        });
    }

    /**
     * get the detail's description.
     */
    public String getDetailPopText() {
        return this.detailPopText;
    }

    /**
     * Handles the install dialog's buttons; only the positive button starts the download flow.
     */
    private class DialogButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            startDownloadAndInstall();
        }

        /**
         * Fetches the download URL and checksum for the package in APP_MARKET_PACKAGE, then opens
         * DownloadAndInstallActivity with them and the current app's package. Errors go back to
         * the helper. openAppMarketOrInstall creates installHelper before showing the dialog, so
         * the null check covers only a missing helper.
         */
        private void startDownloadAndInstall() {
            if (installHelper == null) {
                return;
            }
            installHelper.fetchUpdateInfo(activity, APP_MARKET_PACKAGE, new IAppUpdateInfoCallBack() {
                @Override
                public void onSuccess(String downloadUrl, String apkSha256) {
                    Intent intent = new Intent(activity, DownloadAndInstallActivity.class);
                    intent.setAction("enter_fastapp_detail");
                    intent.putExtra("apk_sha256", apkSha256);
                    intent.putExtra("download_url", downloadUrl);
                    intent.putExtra("fastapp_packageName", detailInfo.getPackageName());
                    activity.startActivity(intent);
                }

                @Override
                public void onFail(int errorCode) {
                    installHelper.handleUpdateError(errorCode);
                }
            });
        }
    }

    /**
     * set detail popup entry.
     *
     * @param detailEntry the entry from which the detail is opened.
     */
    public void setDetailEntry(String detailEntry) {
        // Any value is stored, including null, which openRpkDetail tolerates.
        this.detailEntry = detailEntry;
    }

    /**
     * get entry from which entry you open detail.
     *
     * @return the detail entry
     */
    public String getDetailEntry() {
        return this.detailEntry;
    }
}
