/*
 * Backs an expandable list on an app management screen: a header group with the app's icon, name
 * and detail button, then storage, notification and permission groups, each filled from string
 * keys held in childItems under the group's title. initData sets up the groups and their keys, and
 * updatePermissions later rebuilds the permission keys in place and refreshes the list.
 * getGroupView and getChildView turn each key into a view, and keys this adapter does not
 * recognize are handed to a subclass through createPermissionChildView. The adapter listens to its
 * own rows: onClick routes storage buttons, the detail button and the location row;
 * onCheckedChanged reports switch changes to the AppActionListener; onTouch marks a notification
 * switch change as made by the user. Shared state lives in appManageInfo, whose fields are read
 * for display and written by clicks, by server responses and by the public update methods.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.module.notification.NotificationBarSetterAdapter;
import com.huawei.fastapp.api.permission.PermissionInfo2;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.management.bean.AppInfo2;
import com.huawei.fastapp.app.management.bean.RpkInfo;
import com.huawei.fastapp.app.management.bean.FileEntry;
import com.huawei.fastapp.app.management.model.GuideInstallThirdAppHelper;
import com.huawei.fastapp.app.management.model.UpdateListener;
import com.huawei.fastapp.app.management.ui.activity.LocationInfoDialogActivity;
import com.huawei.fastapp.app.management.view.PluginDescDialog;
import com.huawei.fastapp.app.management.view.RoundedImageDrawable;
import com.huawei.fastapp.app.management.view.WebsiteAPPDetailsDialog;
import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.IntentResolveUtils;
import com.huawei.fastapp.app.utils.UiHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.CustomCircleCropTransformation;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * app管理详情界面的的数据适配器
 */
public abstract class AppExpandableAdapter extends BaseExpandableListAdapter
        implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Permission name for the notification setting. updatePermissions folds it into the enabled
     * flag instead of listing it, and onCheckedChanged passes it to the listener when the
     * notification switch changes.
     */
    private static final String NOTIFYCATION = "NOTIFYCATION";
    /**
     * Placeholder child key. It is shown as a single row saying the app has no permissions
     * whenever the permission list would otherwise be empty.
     */
    private static final String NO_PERMISION_DATA = "no_permision_data";
    /**
     * Child keys of the storage group. Each key is also set as the tag of its row's action button,
     * so onClick can tell the two buttons apart.
     */
    private static final String APP_DATA = "app_data";
    private static final String APP_CACHE = "app_cache";
    /**
     * Child key of the notification group's only row.
     */
    private static final String APP_ISALLOWNOTIFY = "app_is_allow_notify";
    /**
     * Permission key that gets the location row, with status text and arrow, instead of a switch.
     */
    private static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
    /**
     * Key of the header group. getGroupView compares against it to draw the app header instead of
     * a title row, and initData gives it an empty child list.
     */
    protected static final String APP_NAME = "app_name";
    private static final String TAG = "AppExpandlvAdapter";
    /**
     * Package checked by installFromAppMarket to choose between opening the detail page and
     * offering to install the market.
     */
    private static final String APPMARKET_PKGNAME = "com.huawei.appmarket";

    /**
     * onClick drops any click that comes within this many milliseconds of the last accepted click.
     */
    private static final int MAX_CLICK_INTERVAL = 500;
    /**
     * Font scales that get dedicated vertical padding in applyLargeFontPadding. The comparison is
     * exact, so any other scale keeps the layout's own padding.
     */
    private static final float LARGE_FONT_COEF_175 = 1.75F;
    private static final float LARGE_FONT_COEF_200 = 2.0F;
    private static final float LARGE_FONT_COEF_320 = 3.2F;

    /**
     * Results of getChildType. Cache rows use the storage layout, VIEW_TYPE_APP_INFO rows use the
     * built-in permission layout, and VIEW_TYPE_PERMISSION_INFO rows are built by the subclass.
     */
    private static final int VIEW_TYPE_APP_INFO = 2;
    private static final int VIEW_TYPE_CACHE_INFO = 1;
    private static final int VIEW_TYPE_PERMISSION_INFO = 3;

    protected Activity activity;
    private AppActionListener actionListener;
    /**
     * Model read by every row. fileSize holds the data size and updateTime the cache size; path is
     * the icon URL and version the local icon source; packageName is the shown name and appId the
     * package; priority, category and level hold the detail type, detail URL and exemption type.
     */
    public AppInfo2 appManageInfo;
    /**
     * Group keys in display order. getGroupCount and every group lookup index into this list.
     */
    protected List<String> groupTitles = new ArrayList<>();
    /**
     * Child keys for each group title. The lists stored here are the same objects as the list
     * fields below, so filling those fields changes the groups without touching the map.
     */
    protected Map<String, List<String>> childItems = new HashMap<>();
    private List<String> appNameItems = new ArrayList<>();
    private List<String> storageItems = new ArrayList<>();
    private List<String> notifyItems = new ArrayList<>();
    /**
     * Permission row keys. updatePermissions clears and refills this list, and bindPermissionItem
     * uses its size to pick each row's card background.
     */
    private List<String> permissionItems = new ArrayList<>();

    /**
     * Keeps the location dialog from opening twice. The location row sets it when it opens the
     * dialog, and only setLocationOpening clears it.
     */
    private boolean locationOpening;
    /**
     * Status text of the location row from the latest bind. It is kept so
     * setLocationPermissionState can update the text without a rebind, and it is null until that
     * row is bound.
     */
    private TextView locationStateText;
    /**
     * Current location permission level. It is passed to the location dialog, and
     * updateLocationState maps it to status text.
     */
    private int locationPermissionState;

    /**
     * Maps each permission key shown with a built-in row to its title string. isKnownPermission
     * also uses its keys to decide each row's type.
     */
    private static HashMap<String, Integer> permissionStringIds = new HashMap<>(8);
    private String detailPopStr = "";
    private String pageName = "";
    /**
     * Time of the last accepted click, used by onClick's double-click guard.
     */
    private long lastClickTime = 0L;
    /**
     * Created by installFromAppMarket the first time it is needed and reused after that, including
     * by the install dialog's click handler.
     */
    private GuideInstallThirdAppHelper guideInstallHelper;

    static {
        permissionStringIds.put(ACCESS_FINE_LOCATION, StringIds.permission_location);
        permissionStringIds.put("CAMERA", StringIds.permission_camera);
        permissionStringIds.put("RECORD_AUDIO", StringIds.permission_microphone);
        permissionStringIds.put("WRITE_CALENDAR", StringIds.permission_calendar);
        permissionStringIds.put("READ_PHONE_STATE", StringIds.permission_phone);
        permissionStringIds.put("READ_CONTACT", StringIds.permission_contact);
        permissionStringIds.put("ACTIVITY_RECOGNITION", StringIds.permission_activity_sensor);
        permissionStringIds.put("WRITE_EXTERNAL_STORAGE", StringIds.permission_file_is_editing);
        permissionStringIds.put("STORAGE_READ", StringIds.permission_reading_files);
    }

    /**
     * Permission name to description, supplied by updatePermissions. It is null until then, and
     * while it is null every description is hidden.
     */
    private Map<String, String> permissionDescriptions;
    /**
     * onTouch sets this on the notification switch, and onCheckedChanged clears it after using it.
     * Only a change that follows a touch is therefore reported and stored.
     */
    private boolean toggledByUser;

    /**
     * 构建函数
     *
     * @param startAppActivity
     * @param appManageInfo
     */
    public AppExpandableAdapter(Activity startAppActivity,
            AppInfo2 appManageInfo) {
        // initData runs last because it reads string resources from the activity, touches
        // appManageInfo through the subclass hook, and needs both fields already set.
        activity = startAppActivity;
        this.appManageInfo = appManageInfo;
        initData();
    }

    /**
     * 更新按钮状态
     *
     * @param btn
     */
    private void updateButtonEnabled(long dataSize, HwButton btn) {
        // Disables delete or clear when the shown size is exactly zero. Any other value enables
        // the button.
        if (dataSize == 0L) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }
    }

    /**
     * child中 ExpandableListAdapter使用了holder处理的view对应的赋值
     *
     * @param holder
     * @param title
     * @param groupPosition
     * @param childPosition
     */
    private void bindChildView(@NonNull BaseViewHolder holder, @NonNull String title,
            int groupPosition, int childPosition) {


        // Only storage holders and built-in permission holders reach this method. The header and
        // subclass rows are built elsewhere.
        if (holder instanceof CacheViewHolder) {
            float dimension = activity.getResources().getDimension(DimenIds.card_content_padding);

            int padding_16 = (int) dimension;
            CacheViewHolder cacheViewHolder = (CacheViewHolder) holder;
            String textView;
            // The data row is the top of the storage card and the cache row is its bottom, so the
            // pair draws as one card. The top padding goes on the first row and the bottom padding
            // on the second.
            if (APP_DATA.equals(title)) {
                textView = Formatter.formatFileSize(activity, appManageInfo.getFileSize());  //需传入app的存储大小
                cacheViewHolder.titleText.setText(activity.getResources()
                        .getString(StringIds.storage));
                cacheViewHolder.sizeText.setText(textView);

                cacheViewHolder.actionButton.setText(activity.getResources().getString(StringIds.fa_button_delete));
                updateButtonEnabled(appManageInfo.getFileSize(), cacheViewHolder.actionButton);
                cacheViewHolder.clearArea.setBackgroundResource(DrawableIds2.card_bg_top);
                cacheViewHolder.clearArea.setPaddingRelative(padding_16, padding_16, padding_16, 0);
            } else {
                // The cache row shows updateTime, the field that updateSizes fills with the cache
                // size.
                textView = Formatter.formatFileSize(activity, appManageInfo.getUpdateTime());  //需传入app的缓存大小
                cacheViewHolder.titleText.setText(activity.getResources()
                        .getString(StringIds.cache));
                cacheViewHolder.sizeText.setText(textView);
                cacheViewHolder.actionButton.setText(activity.getResources()
                        .getString(StringIds.fa_button_clear));
                updateButtonEnabled(appManageInfo.getUpdateTime(), cacheViewHolder.actionButton);
                cacheViewHolder.clearArea.setBackgroundResource(DrawableIds2.card_bg_bottom);
                cacheViewHolder.clearArea.setPaddingRelative(padding_16, 0, padding_16, padding_16);
            }
            // The key set as the tag is what onClick uses to tell a storage button from the other
            // clickable views.
            cacheViewHolder.actionButton.setTag(title);
            cacheViewHolder.actionButton.setOnClickListener(this);

            // getChildId returns the position, so every row except the first in a group shows a
            // divider. For example, the cache row at position 1 gets a divider and the data row at
            // 0 does not.
            long childId = getChildId(groupPosition, childPosition);
            View divider = cacheViewHolder.divider;
            if (childId > 0L) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } else if (holder instanceof PermissionViewHolder) {
            PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
            long childId = getChildId(groupPosition, childPosition);
            View divider = permissionViewHolder.divider;
            if (childId > 0L) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            bindPermissionItem(childPosition, title, permissionViewHolder);
        }
    }

    /**
     * Replaces only the top and bottom padding and keeps start and end. With fontScale 2.0 the
     * view gets large_font_padding_200 above and below; a scale of 1.5 only logs and leaves the
     * view as it is. A null context or view is ignored.
     */
    private void applyLargeFontPadding(Context context, View view, float fontScale) {
        if (context == null || view == null) {
            return;
        }
        int scalePadding;
        if (Float.compare(fontScale, LARGE_FONT_COEF_175) == 0) {
            scalePadding = context.getResources()
                    .getDimensionPixelSize(DimenIds.large_font_padding_175);
        } else if (Float.compare(fontScale, LARGE_FONT_COEF_200) == 0) {
            scalePadding = context.getResources()
                    .getDimensionPixelSize(DimenIds.large_font_padding_200);
        } else if (Float.compare(fontScale, LARGE_FONT_COEF_320) == 0) {
            scalePadding = context.getResources()
                    .getDimensionPixelSize(DimenIds.large_font_padding_320);
        } else {
            FastLogUtils.w(TAG, "not large fonts");
            return;
        }
        view.setPadding(view.getPaddingStart(), scalePadding, view.getPaddingEnd(), scalePadding);
    }

    /**
     * App管理的列表数据绑定
     *
     * @param childPosition
     * @param titleName
     * @param permissionViewHolder
     */
    private void bindPermissionItem(int childPosition, String titleName,
            PermissionViewHolder permissionViewHolder) {


        // Three kinds of row share the permission layout: the notification switch, the
        // no-permission placeholder, and a listed permission.
        if (APP_ISALLOWNOTIFY.equals(titleName)) {
            permissionViewHolder.showSwitchMode();
            permissionViewHolder.titleView.setText(activity.getResources()
                    .getString(StringIds.fa_app_allow_notify));

            // The checked state is set before the change listener is attached at the end of this
            // method, so binding a fresh view does not fire onCheckedChanged.
            permissionViewHolder.toggleSwitch.setChecked(appManageInfo.isEnabled());
            // The touch listener marks the next checked change as made by the user; see onTouch.
            permissionViewHolder.toggleSwitch.setOnTouchListener(this);
            permissionViewHolder.descText.setVisibility(View.GONE);
            permissionViewHolder.descContainer.setMinimumHeight((int) activity.getResources()
                    .getDimension(DimenIds.item_min_height));
        } else if (NO_PERMISION_DATA.equals(titleName)) {
            // The placeholder row has neither a switch nor an arrow.
            permissionViewHolder.hideOptions();
            permissionViewHolder.titleView.setText(activity.getResources()
                    .getString(StringIds.fa_app_no_permission));
            permissionViewHolder.descText.setVisibility(View.GONE);
            permissionViewHolder.descContainer.setMinimumHeight((int) activity.getResources()
                    .getDimension(DimenIds.item_min_height));
        } else {
            // The key at this position is looked up both in the title map and in the app's
            // permission list. It must therefore be a key of permissionStringIds and also be
            // listed in appManageInfo.
            String permissionName = permissionItems.get(childPosition);
            PermissionInfo2 permissionInfo = appManageInfo.findPermission(permissionName);
            permissionViewHolder.titleView.setText(
                    activity.getResources().getString(permissionStringIds.get(permissionName)));
            // A row with a non-empty description shows the description and gets the taller minimum
            // height. Any other row hides the description and collapses to the single-line height.
            if (permissionDescriptions != null) {
                String description = permissionDescriptions.get(permissionInfo.getName());
                if (TextUtils.isEmpty(description)) {
                    permissionViewHolder.descText.setVisibility(View.GONE);
                    permissionViewHolder.descContainer.setMinimumHeight((int) activity.getResources()
                            .getDimension(DimenIds.item_min_height));
                } else {
                    permissionViewHolder.descText.setVisibility(View.VISIBLE);
                    permissionViewHolder.descContainer.setMinimumHeight((int) activity.getResources()
                            .getDimension(DimenIds.item_min_height_with_desc));
                }
                permissionViewHolder.descText.setText(description);
            } else {
                permissionViewHolder.descText.setVisibility(View.GONE);
                permissionViewHolder.descContainer.setMinimumHeight((int) activity.getResources()
                        .getDimension(DimenIds.item_min_height));
            }


            // The location permission gets status text and an arrow instead of a switch. Its row
            // click reaches onClick through the click_area id and opens the location dialog.
            if (titleName.equals(ACCESS_FINE_LOCATION)) {
                permissionViewHolder.showLocationMode();
                locationStateText = permissionViewHolder.statusText;
                // The level is read from the model on every bind, so it overwrites any value
                // stored earlier by setLocationPermissionState.
                locationPermissionState = permissionInfo.getType();
                updateLocationState(locationPermissionState);
                permissionViewHolder.clickArea.setOnClickListener(this);
            } else {
                permissionViewHolder.showSwitchMode();
                if (permissionInfo != null) {
                    // Type 1 means granted; onCheckedChanged writes 1 when a switch is turned on
                    // and 2 when it is turned off.
                    permissionViewHolder.toggleSwitch.setChecked(permissionInfo.getType() == 1);
                }
            }

            float dimension = activity.getResources().getDimension(DimenIds.card_content_padding);
            int padding_16 = (int) dimension;
            // Card shape follows position. With three permissions, row 0 gets the top background,
            // row 1 the middle and row 2 the bottom. A lone row gets the single background, with
            // padding on all sides.
            if (childPosition == 0) {
                if (permissionItems.size() > 1) {
                    permissionViewHolder.clickArea.setBackgroundResource(DrawableIds2.card_bg_top);
                    permissionViewHolder.clickArea.setPaddingRelative(padding_16, padding_16,
                            padding_16, 0);
                } else {
                    permissionViewHolder.clickArea.setBackgroundResource(DrawableIds2.card_bg_single);
                    permissionViewHolder.clickArea.setPaddingRelative(padding_16, padding_16,
                            padding_16, padding_16);
                }
            } else if (childPosition == permissionItems.size() - 1) {
                permissionViewHolder.clickArea.setBackgroundResource(DrawableIds2.card_bg_bottom);
                permissionViewHolder.clickArea.setPaddingRelative(padding_16, 0, padding_16,
                        padding_16);
            } else {
                permissionViewHolder.clickArea.setBackgroundResource(DrawableIds2.card_bg_middle);
                permissionViewHolder.clickArea.setPaddingRelative(padding_16, 0, padding_16, 0);
            }
        }

        // The tag and the listener are set on every kind of row, so onCheckedChanged can route by
        // key. On the location and placeholder rows the switch is hidden.
        if (permissionViewHolder.toggleSwitch != null) {
            permissionViewHolder.toggleSwitch.setOnCheckedChangeListener(this);
            permissionViewHolder.toggleSwitch.setTag(titleName);
        }
    }

    /**
     * Maps level 1 to the open text, 3 to the always-open text and any other value to the closed
     * text. It does nothing until the location row has been bound.
     */
    private void updateLocationState(int type) {
        if (locationStateText == null) {
            return;
        }
        switch (type) {
            case 1:
                locationStateText.setText(activity.getResources().getString(
                    StringIds.fa_location_permission_open));
                break;
            case 3:
                locationStateText.setText(activity.getResources().getString(
                    StringIds.fa_location_permission_always_open));
                break;
            default:
                locationStateText.setText(activity.getResources().getString(
                    StringIds.fa_location_permission_close));
        }
    }

    /**
     * 清除缓存的Dialog
     *
     * @param cacheType
     */
    private void showClearCacheDialog(final String cacheType) {
        // Asks for confirmation before deleting data. Confirming notifies the listener with the
        // key, then zeroes both the data and cache sizes shown and refreshes the list. Cancel
        // leaves everything unchanged; back dismisses the dialog, but a touch outside it does not.
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(activity);
        builder.setMessage(activity.getString(StringIds.clear_cache_tips))
                .setPositiveButton(activity.getString(StringIds.clear_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogs, int which) {
                                if (actionListener != null) {
                                    actionListener.onClearRequested(cacheType);
                                }
                                appManageInfo.setFileSize(0L);
                                appManageInfo.setUpdateTime(0L);
                                notifyDataSetChanged();
                            }
                        })
                .setNegativeButton(activity.getString(StringIds.cancel_text), null);
        AlertDialog inviteDialog = builder.create();
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(true);
        inviteDialog.show();
    }

    /**
     * 打开位置信息说明页面
     *
     * @param appid
     * @param currentChoice
     */
    private void openLocationInfoDialog(String appid, int currentChoice) {
        // Starts the location dialog for a result, passing the package and the current level.
        // Request code 1 is the code the hosting activity receives in its result callback.
        Intent intent = new Intent(activity, LocationInfoDialogActivity.class);
        intent.putExtra("packageName", appid);
        intent.putExtra("permissionLevel", currentChoice);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 打开pwa app
     *
     * @param activity
     *            activity
     * @param appid
     *            appid
     */
    private void startPwaApp(Activity activity, String appid) {
        // Does nothing unless the local database has a record with a manifest URL for this package
        // and an activity on the device resolves the browser's start-webapp action. Otherwise it
        // starts StartPwaAppActivity with that URL and no transition animation.
        FastLogUtils.d(TAG, "####### START PWA APP");
        PwaAppDbLogic dbLogic = new PwaAppDbLogic(activity.getApplicationContext());
        PwaAppItem pwaInfo = dbLogic.queryPwaAppByPackageName(appid);
        if (pwaInfo == null || TextUtils.isEmpty(pwaInfo.getManifestUrl())) {
            return;
        }

        boolean supportQuickPwa = IntentResolveUtils.isIntentResolvable(activity.getApplicationContext(),
                                                    "com.huawei.browser.intent.ACTION_START_WEBAPP");
        if (!supportQuickPwa) {
            FastLogUtils.i(TAG, "ACTION_START_PWAAPP not support.");
            return;
        }
        Intent intent = new Intent(activity, StartPwaAppActivity.class);
        intent.putExtra("pwa_manifest_url", pwaInfo.getManifestUrl());
        intent.putExtra("rpk_load_source", "detailPage");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * 侧边弹窗跳转对应界面
     */
    private void showShareDialog() {
        // The app's fields as written here (icon URL in path, icon string in version, name in
        // packageName, package in appId, detail type in priority, detail URL in category,
        // exemption type in level); onClick builds the PWA dialog's RpkInfo the same way.
        RpkInfo packageInfo = new RpkInfo();
        packageInfo.setIconUrl(appManageInfo.getPath());
        packageInfo.setIconStr(appManageInfo.getVersion());
        packageInfo.setAppName(appManageInfo.getPackageName());
        packageInfo.setPackageName(appManageInfo.getAppId());
        packageInfo.setDetailType(appManageInfo.getPriority());
        packageInfo.setShowDetailUrl(appManageInfo.getCategory());
        packageInfo.setExemptionType(appManageInfo.getLevel());
        packageInfo.setDetailPopStr(getDetailPopStr());
        // On the page named AboutRpkActivity, the dialog opens in its progress variant and its
        // open action does nothing. Everywhere else, the network-check variant launches the app
        // through QuickAppManager when the open action is chosen.
        String currentPageName = getPageName();
        if (currentPageName != null && currentPageName.equals("AboutRpkActivity")) {
            WebsiteAPPDetailsDialog.showDetailsWithProgress(activity, packageInfo,
                    new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                        @Override
                        public void onClick() {
                        }
                    });
            return;
        }
        WebsiteAPPDetailsDialog.showDetailsWithNetworkCheck(activity, packageInfo,
                new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                    @Override
                    public void onClick() {
                        // The launch page uses the app's stored source as its URI when there is
                        // one and never creates a shortcut. The intent also carries the detail
                        // type, detail URL and exemption type, plus a detail entry path of 1.
                        RpkPageInfo rpkPageInfo = new RpkPageInfo();
                        rpkPageInfo.setSourcePackage("detailPage");
                        if (appManageInfo.getSource() != null) {
                            rpkPageInfo.setPageUri(appManageInfo.getSource());
                        }
                        rpkPageInfo.setPackageName(appManageInfo.getAppId());
                        rpkPageInfo.setCreateShortCut(false);
                        rpkPageInfo.setAppName(appManageInfo.getPackageName());
                        Intent intent = new Intent();
                        intent.putExtra("rpk_load_page", rpkPageInfo);
                        intent.putExtra("rpk_detail_type", appManageInfo.getPriority());
                        intent.putExtra("rpk_show_detail_url", appManageInfo.getCategory());
                        intent.putExtra("rpk_exemption_type", appManageInfo.getLevel());
                        intent.putExtra("rpk_detail_into_path", 1);
                        QuickAppManager.getInstance().launchFromIntent(activity, intent, null);
                    }
                });
    }

    /**
     * app图标界面
     *
     * @param convertView
     * @param parent
     */
    @NonNull
    private View getAppHeaderView(View convertView, ViewGroup parent) {
        AppInfoViewHolder titleVh;
        // A recycled view is reused only if it carries an AppInfoViewHolder. Group views share one
        // recycle pool, so a title row can be handed in here.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(LayoutIds2.app_header_item, parent, false);

            // The normal layout is inflated first and then replaced by the large-font layout when
            // large fonts are on. Only the large layout's info row gets the extra padding.
            if (TextSizeUtils.isLargeFont(activity)) {
                convertView = LayoutInflater.from(activity)
                        .inflate(LayoutIds2.app_header_item_large_font, parent, false);
                LinearLayout iconButton = convertView.findViewById(ViewIds.app_info_layout);
                applyLargeFontPadding(activity, iconButton, activity.getResources()
                        .getConfiguration().fontScale);
            }
            titleVh = new AppInfoViewHolder(convertView);
            convertView.setTag(titleVh);
        } else {
            Object tag = convertView.getTag();
            if (!(tag instanceof AppInfoViewHolder)) {
                convertView = LayoutInflater.from(activity)
                        .inflate(LayoutIds2.app_header_item, parent, false);

                if (TextSizeUtils.isLargeFont(activity)) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(LayoutIds2.app_header_item_large_font, parent, false);
                    LinearLayout iconButton = convertView.findViewById(ViewIds.app_info_layout);
                    applyLargeFontPadding(activity, iconButton, activity.getResources()
                            .getConfiguration().fontScale);
                }
                titleVh = new AppInfoViewHolder(convertView);
                convertView.setTag(titleVh);
            } else {
                titleVh = (AppInfoViewHolder) tag;
            }
        }

        // The header title shows packageName, which updateAppMeta and updateAppFields both
        // overwrite.
        titleVh.appNameView.setText(appManageInfo.getPackageName());

        String path = appManageInfo.getVersion();
        String serverUrl = appManageInfo.getPath();
        // A non-null path is loaded by Glide as a circle-cropped bitmap, with the default icon as
        // placeholder. Otherwise the version string is decoded locally into a round 24 dp icon,
        // and the default icon is used when decoding returns null.
        if (serverUrl != null) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).asBitmap().load(serverUrl)
                    .transform(new CustomCircleCropTransformation()))
                    .placeholder(DrawableIds2.default_app_icon)).into(titleVh.iconView);

        } else {
            Bitmap expandIventory = BitmapUtils
                    .decodeRoundAppIconWithSize(activity, path, UiHelper.dpToPx(activity, 24), 4.0F);
            if (expandIventory == null) {
                expandIventory = BitmapFactory.decodeResource(activity.getResources(),
                        DrawableIds2.default_app_icon);
            }
            titleVh.iconView.setImageDrawable(new RoundedImageDrawable(activity, expandIventory));
        }
        titleVh.actionButton.setOnClickListener(this);
        // The detail button is disabled in the APK loader environment, where
        // isDetailEntryAvailable also hides the arrow.
        titleVh.actionButton.setEnabled(!QAEnvironment.isApkLoader());
        return convertView;
    }


    /**
     * Storage keys map to the cache type. The notification key, the placeholder and any key of
     * permissionStringIds map to VIEW_TYPE_APP_INFO and are bound in this class; every other key
     * goes to the subclass. For example, "CAMERA" stays here, while a permission name missing from
     * the map is handed to createPermissionChildView.
     */
    private int getChildType(String title) {
        if (APP_CACHE.equals(title) || APP_DATA.equals(title)) {
            return VIEW_TYPE_CACHE_INFO;
        } else if (APP_ISALLOWNOTIFY.equals(title) || NO_PERMISION_DATA.equals(title)
                || isKnownPermission(title)) {
            return VIEW_TYPE_APP_INFO;
        } else {
            return VIEW_TYPE_PERMISSION_INFO;
        }
    }


    private View createChildView(int childType, ViewGroup parent) {
        View convertView;

        // Always inflates a new view, because getChildView passes no convertView here. Any type
        // other than the cache type gets the permission layout.
        if (VIEW_TYPE_CACHE_INFO == childType) {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds2.storage_item, parent, false);
            if (TextSizeUtils.isLargeFont(activity)) {
                convertView = LayoutInflater.from(activity).inflate(LayoutIds2.storage_item_large_font, parent, false);
                LinearLayout clearArea = convertView.findViewById(ViewIds.item_layout);
                applyLargeFontPadding(activity, clearArea, activity.getResources()
                    .getConfiguration().fontScale);
            }
            convertView.setTag(new CacheViewHolder(convertView));
            // The storage row reports itself to accessibility services as not clickable; its
            // button carries the click listener.
            convertView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }

            });
        } else {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds2.permission_item, parent, false);
            if (TextSizeUtils.isLargeFont(activity)) {
                convertView = LayoutInflater.from(activity).inflate(LayoutIds2.permission_item_large_font, parent,
                    false);
                LinearLayout clickArea = convertView.findViewById(ViewIds.item_layout);
                applyLargeFontPadding(activity, clickArea, activity.getResources()
                    .getConfiguration().fontScale);
            }
            convertView.setTag(new PermissionViewHolder(convertView));
        }
        return convertView;
    }


    private View getGroupTitleView(View convertView, ViewGroup parent,
            String title) {
        GroupTitleViewHolder groupVh;
        // Follows the same reuse rule as the header: a recycled view without a
        // GroupTitleViewHolder tag is replaced with a freshly inflated title layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(LayoutIds2.group_title_item, parent, false);
            groupVh = new GroupTitleViewHolder(convertView);
            convertView.setTag(groupVh);
        } else {
            Object tag = convertView.getTag();
            if (!(tag instanceof GroupTitleViewHolder)) {
                convertView = LayoutInflater.from(activity)
                        .inflate(LayoutIds2.group_title_item, parent, false);
                groupVh = new GroupTitleViewHolder(convertView);
                convertView.setTag(groupVh);
            } else {
                groupVh = (GroupTitleViewHolder) tag;
            }
        }

        // The container is made visible again on every bind.
        groupVh.container.setVisibility(View.VISIBLE);
        groupVh.titleText.setText(title);


        return convertView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // New lists are created here and then put into childItems, so from this point the map and
        // the fields refer to the same list objects.
        appNameItems = new ArrayList<>();
        storageItems = new ArrayList<>();
        notifyItems = new ArrayList<>();
        permissionItems = new ArrayList<>();

        // Titles are upper-cased with a fixed locale, and the same strings serve both as the
        // displayed text and as the childItems keys.
        String storageTitle = activity.getResources().getString(StringIds.fa_app_storage).toUpperCase(
            Locale.US);
        String notifyTitle = activity.getResources().getString(StringIds.fa_app_notification)
            .toUpperCase(Locale.US);
        String permissionTitle = activity.getResources().getString(
            StringIds.app_detail_activity_permissions).toUpperCase(Locale.US);

        // The order of these adds is the on-screen order: header, storage, notification, then
        // permissions.
        groupTitles.add(APP_NAME);
        groupTitles.add(storageTitle);

        groupTitles.add(notifyTitle);
        groupTitles.add(permissionTitle);

        notifyItems.add(APP_ISALLOWNOTIFY);
        storageItems.add(APP_DATA);
        storageItems.add(APP_CACHE);

        childItems.put(APP_NAME, appNameItems);
        childItems.put(storageTitle, storageItems);
        childItems.put(notifyTitle, notifyItems);
        childItems.put(permissionTitle, permissionItems);
        locationOpening = false;
        // Because initExtraData runs inside the constructor, it is called before a subclass's own
        // field initializers and constructor body have run.
        initExtraData();
    }

    private boolean isKnownPermission(String title) {
        return permissionStringIds.keySet().contains(title);
    }

    /**
     * Judge detial entry valid
     *
     * @param context
     * @return Whether have valid entry
     */
    private static boolean isDetailEntryAvailable(Context context) {
        // The APK loader never gets a detail entry, and the host fast app package always gets one.
        // Any other package needs an activity that can handle the configured detail deep link.
        if (QAEnvironment.isApkLoader()) {
            return false;
        }
        if (FastUtils.isFastAppPackage(context)) {
            return true;
        }

        return ActivityUtil.canHandleDeepLink(context, QuickAppManager.getInstance().getInitConfig().getDetailDeepLink());
    }

    private void installFromAppMarket() {
        // When the market is installed, this app's detail page opens there. Otherwise the user is
        // offered to install the market, and the dialog's positive button starts the market
        // download.
        if (guideInstallHelper == null) {
            guideInstallHelper = new GuideInstallThirdAppHelper(activity);
        }
        if (guideInstallHelper.isHiAppInstalled(APPMARKET_PKGNAME)) {
            ActivityUtil.openAppDetailPage(activity, appManageInfo.getAppId(), getPageName());
        } else {
            GuideInstallClickListener invokePending = new GuideInstallClickListener();
            guideInstallHelper.showInstallDialog(invokePending);
        }
    }

    private void openDetailPage() {
        // Checks in the same order as isDetailEntryAvailable. The host package goes through the
        // market, any other package needs a non-empty detail deep link, and when neither applies
        // the click is only logged.
        if (FastUtils.isFastAppPackage(activity)) {
            FastLogUtils.iF(TAG, "open detail for host.");
            installFromAppMarket();
        } else if (!TextUtils.isEmpty(QuickAppManager.getInstance().getInitConfig().getDetailDeepLink())) {
            FastLogUtils.iF(TAG, "open detail by deeplink.");
            Uri uri = Uri.parse(QuickAppManager.getInstance().getInitConfig().getDetailDeepLink());
            ActivityUtil.openAppDetailByDeepLink(activity, uri);
        } else {
            FastLogUtils.e(TAG, "No invalid detail deep link, should not be clicked.");
        }
    }


    /**
     * 引导安装应用市场弹框的点击响应
     */
    private class GuideInstallClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int buttonCode) {
            // Only the positive button acts; any other button closes the dialog with no further
            // work.
            if (buttonCode == DialogInterface.BUTTON_POSITIVE) {
                startAppMarketDownload();
            }
        }

        private void startAppMarketDownload() {
            if (guideInstallHelper == null) {
                return;
            }
            // checkUpdate looks up the market's download URL and checksum. When they are found,
            // DownloadAndInstallActivity starts with them and this app's package; on failure, the
            // error code goes back to the helper.
            guideInstallHelper.checkUpdate(activity, APPMARKET_PKGNAME, new UpdateListener() {
                @Override
                public void onUpdateFound(String downloadUrl, String sha256) {
                    Intent intent = new Intent(activity, DownloadAndInstallActivity.class);
                    intent.setAction("enter_fastapp_detail");
                    intent.putExtra("apk_sha256", sha256);
                    intent.putExtra("download_url", downloadUrl);
                    intent.putExtra("fastapp_packageName", appManageInfo.getAppId());
                    activity.startActivity(intent);
                }

                @Override
                public void onFail(int errorCode) {
                    guideInstallHelper.notifyResult(errorCode);
                }
            });
        }
    }

    /**
     * Subclass hook called at the end of initData, after the four groups and their key lists are
     * in place.
     */
    abstract void initExtraData();

    /**
     * 添加通知栏/权限等更改时的响应
     *
     * @param listener
     */
    public void setActionListener(AppActionListener listener) {
        // Without a listener, the notification flag and the shown sizes still change, but
        // switching any other permission changes nothing.
        actionListener = listener;
    }


    private void requestShareInfo(String appid) {
        // Failures and HTTP errors are only logged. The click then has no visible effect, and the
        // next detail click sends the request again.
        new ShareInfoHttpRequest(activity).requestShareInfo(appid,
                new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
                    @Override
                    public void onSuccess(ShareInfoResponseBean responseBean) {
                        // A null or no-data response is ignored. Otherwise the detail type, detail
                        // URL and exemption type are stored in priority, category and level, which
                        // later clicks read, so a second click skips this request.
                        if (responseBean == null || responseBean.isNoData()) {
                            return;
                        }
                        appManageInfo.setPriority(responseBean.getmDetailType());
                        appManageInfo.setCategory(responseBean.getmShowDetailUrl());
                        appManageInfo.setLevel(responseBean.getmExemptionType());
                        if (appManageInfo.getPriority() == 1) {
                            showShareDialog();
                        } else {
                            openDetailPage();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        FastLogUtils.e(TAG, "requestShareInfo onFail------------>" + errorMsg);
                    }

                    @Override
                    public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                        FastLogUtils.e(TAG, "requestShareInfo onHttpError------------>" + errorCode);
                    }
                });
    }

    /**
     * The cache size goes into updateTime and the APK size into fileSize, the two fields the
     * storage rows display, and the list refreshes. For example, (5 MB, 1 MB) shows 5 MB of data
     * and 1 MB of cache.
     */
    public void updateSizes(long apkSize, long cacheSize) {
        appManageInfo.setUpdateTime(cacheSize);
        appManageInfo.setFileSize(apkSize);
        notifyDataSetChanged();
    }

    public void setDetailPopStr(String detailPopStr) {
        FastLogUtils.d(TAG, "IntegrateDataRequest-----setDetailPopStr-----detailPopStr----->" + detailPopStr);
        this.detailPopStr = detailPopStr;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Must be called with false once the location dialog has finished; until then the location row
     * ignores further clicks.
     */
    public void setLocationOpening(boolean locationOpening) {
        this.locationOpening = locationOpening;
    }

    /**
     * Rebuilds the permission group in place. NOTIFYCATION and SILENT_NOTIFYCATION are not listed:
     * type 1 sets the enabled or selected flag to true, and any other type sets it to false. Every
     * other name becomes a row, in input order. A null or empty list, or one holding only those
     * two names, shows the placeholder row.
     */
    public void updatePermissions(List<PermissionInfo2> permissions, Map<String, String> permissionDescriptions) {
        this.permissionDescriptions = permissionDescriptions;
        appManageInfo.setPermissions(permissions);
        // Clearing the list instead of replacing it keeps it the same object that childItems
        // holds.
        permissionItems.clear();
        if (permissions != null && !permissions.isEmpty()) {
            for (PermissionInfo2 permission : permissions) {
                // Names are compared without a null check, so every permission passed in must have
                // a name.
                if (permission.getName().equals(NOTIFYCATION) || permission.getName().equals("SILENT_NOTIFYCATION")) {
                    String name = permission.getName();
                    boolean isSlient = name.equals("SILENT_NOTIFYCATION");
                    int type = permission.getType();
                    if (isSlient) {
                        if (type == 1) {
                            appManageInfo.setSelected(true);
                        } else {
                            appManageInfo.setSelected(false);
                        }

                    } else {
                        if (type == 1) {
                            appManageInfo.setEnabled(true);
                        } else {
                            appManageInfo.setEnabled(false);
                        }
                    }
                } else {
                    permissionItems.add(permission.getName());
                }
            }
            if (permissionItems.isEmpty()) {
                permissionItems.add(NO_PERMISION_DATA);
            }
        } else {
            permissionItems.add(NO_PERMISION_DATA);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the stored level and the bound status text together. The next bind reads the level
     * from the model again.
     */
    public void setLocationPermissionState(int locationState) {
        locationPermissionState = locationState;
        updateLocationState(locationPermissionState);
    }

    /**
     * The position doubles as the id; bindChildView relies on this to hide the divider on the
     * first row of each group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * convertView is never reused: every call builds a new row, and subclass rows receive null as
     * convertView. The holder comes from the new view's own tag, so its type always matches the
     * key.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        String title = getChild(groupPosition, childPosition);
        final int childType = getChildType(title);
        if (VIEW_TYPE_PERMISSION_INFO == childType) {
            return createPermissionChildView(groupPosition, childPosition, isLastChild, null, parent);
        }
        View childView = createChildView(childType, parent);
        Object tag = childView.getTag();
        BaseViewHolder baseVh = SystemUtils.cast(tag, BaseViewHolder.class, true);
        bindChildView(baseVh, title, groupPosition, childPosition);
        return childView;
    }

    /**
     * Looks up the group's list by its title. The header group's list is empty, so the header has
     * no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Title rows are disabled and reported to accessibility services as not clickable. The header
     * instead keeps its own detail button.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        String title = groupTitles.get(groupPosition);
        if (title.equals(APP_NAME)) {
            return getAppHeaderView(convertView, parent);
        } else {
            View groupTitleView = getGroupTitleView(convertView, parent, title);
            groupTitleView.setEnabled(false);
            groupTitleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                }

            });

            return groupTitleView;
        }

    }

    /**
     * Ids are positions, and they shift whenever the permission rows change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return childItems.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    /**
     * Rows take input only through their buttons, switches and click areas, never through row
     * selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public String getDetailPopStr() {
        return detailPopStr;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Builds rows for keys that getChildType does not recognize. It receives null as convertView
     * and must return a view.
     */
    @NonNull
    abstract View createPermissionChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent);

    /**
     * Returns the group's live child list, not a copy, so changing it changes the group.
     */
    @Override
    public List<String> getGroup(int groupPosition) {
        return childItems.get(groupTitles.get(groupPosition));
    }

    /**
     * Routes by the switch's tag. For the notification key, the listener hears every change, and
     * turning the switch off also cancels notification 769 through NotificationBarSetterAdapter;
     * the report and the stored flag only follow a touch. For any other key with a listener set,
     * the permission's type becomes 1 when on or 2 when off before the listener is told.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        String permission = (String) tag;
        if (permission.equals(APP_ISALLOWNOTIFY)) {
            if (toggledByUser) {
                OperationDataReporter.getInstance().reportAppOperation(activity, appManageInfo.getAppId(),
                        isChecked ? "openNotification" : "closeNotification");
                // Make sure that the event is triggered by the user changing the status of the
                // check box

                appManageInfo.setEnabled(isChecked);
                toggledByUser = false;
            }
            if (actionListener != null) {
                actionListener.onSwitchChanged(NOTIFYCATION, isChecked);
                if (!isChecked) {
                    NotificationBarSetterAdapter.getInstance().cancelNotification(769, activity);
                }
            }
        } else if (actionListener != null) {
            PermissionInfo2 permissionInfo = appManageInfo.findPermission(permission);
            if (permissionInfo != null) {
                int type = 2;
                if (isChecked) {
                    type = 1;
                }
                permissionInfo.setType(type);
            }
            actionListener.onSwitchChanged(permission, isChecked);
        }

    }

    /**
     * Routes clicks in this order: a String tag means a storage button; the detail button either
     * fetches share info first or acts by detail type; the location row opens its dialog once;
     * anything else is only logged.
     */
    @Override
    public void onClick(View view) {
        long currentMilliseconds = System.currentTimeMillis();
        // Math.abs also drops clicks when the clock has gone back by up to 500 ms. For example,
        // with clicks at 1000 and 1400 ms the second is dropped and lastClickTime stays at 1000,
        // so a third click at 1600 is accepted.
        if (Math.abs(currentMilliseconds - lastClickTime) <= MAX_CLICK_INTERVAL) {
            // multi-click protection
            FastLogUtils.d(TAG, "MULTI_CLICK");
            return;
        }
        lastClickTime = currentMilliseconds;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String storageType = (String) tag;
            // Deleting data asks for confirmation first, while clearing the cache acts at once.
            if (storageType.equals(APP_DATA)) {
                showClearCacheDialog(storageType);
            } else {
                if (actionListener != null) {
                    actionListener.onClearRequested(storageType);
                }
                // Clearing the cache subtracts the cache size from the data size and then zeroes
                // the cache. For example, 10 MB of data with a 3 MB cache becomes 7 MB and 0.
                appManageInfo.setFileSize(appManageInfo.getFileSize() - appManageInfo.getUpdateTime());
                appManageInfo.setUpdateTime(0L);
                notifyDataSetChanged();
            }
            return;
        }
        int detailButtonId = view.getId();
        // While the detail type is still 0 and no detail URL is set, a click on the detail button
        // fetches share info instead of doing its usual action.
        if (detailButtonId == ViewIds.app_detail_button
                && ProcessUtils.isH5GeneratedPackage(appManageInfo.getAppId()) && appManageInfo.getPriority() == 0
                && TextUtils.isEmpty(appManageInfo.getCategory())) {
            requestShareInfo(appManageInfo.getAppId());
            return;
        }
        // Detail button clicked
        if (detailButtonId == ViewIds.app_detail_button) {
            // Detail type 1 shows the share dialog. Type 2 for a PWA package shows a confirm
            // dialog that launches the PWA. Anything else shows the plugin description for hidden
            // apps or opens the detail page for the rest.
            if (appManageInfo.getPriority() == 1) {
                showShareDialog();
                return;
            } else if ((appManageInfo.getPriority() == 2)
                    && ProcessUtils.isPwaPackage(appManageInfo.getAppId())) {
                // Unlike the object built in showShareDialog, no icon URL is set here.
                RpkInfo packageInfo = new RpkInfo();
                packageInfo.setIconStr(appManageInfo.getVersion());
                packageInfo.setAppName(appManageInfo.getPackageName());
                packageInfo.setPackageName(appManageInfo.getAppId());
                packageInfo.setDetailType(appManageInfo.getPriority());
                packageInfo.setShowDetailUrl(appManageInfo.getCategory());
                packageInfo.setExemptionType(appManageInfo.getLevel());

                packageInfo.setDetailPopStr(getDetailPopStr());
                // 创建侧边弹窗
                WebsiteAPPDetailsDialog.showDetailsWithConfirm(activity, packageInfo,
                        new WebsiteAPPDetailsDialog.OpenOnClickListener() {
                            @Override
                            public void onClick() {
                                startPwaApp(activity, appManageInfo.getAppId());
                            }
                        });
                return;
            } else {
                // A hidden app with an empty title does nothing on click.
                if (appManageInfo.isHidden()) {
                    if (!TextUtils.isEmpty(appManageInfo.getTitle())) {
                        FileEntry fileEntry = new FileEntry();
                        fileEntry.setName(appManageInfo.getPackageName());
                        fileEntry.setPath(appManageInfo.getTitle());
                        PluginDescDialog.showPluginDesc(activity, fileEntry);
                    }
                } else {
                    openDetailPage();
                }
            }
        } else {
            // A second click on the location row is ignored until setLocationOpening(false) is
            // called.
            if (detailButtonId == ViewIds.click_area && !locationOpening) {
                locationOpening = true;
                openLocationInfoDialog(appManageInfo.getAppId(), locationPermissionState);
            } else {
                FastLogUtils.d("other case");
            }
        }
    }

    /**
     * Returns false so the switch still handles the touch and toggles. The flag set here is what
     * onCheckedChanged checks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        toggledByUser = true;
        return false;
    }

    /**
     * certDigest is stored as packageName, which the header shows as the app name, and version
     * becomes the local icon source; the list then refreshes.
     */
    public void updateAppFields(String certDigest, String version) {
        appManageInfo.setPackageName(certDigest);
        appManageInfo.setVersion(version);
        notifyDataSetChanged();
    }

    /**
     * name becomes the header title, and path becomes the icon URL, which switches the header to
     * loading its icon through Glide.
     */
    public void updateAppMeta(String name, String path) {
        appManageInfo.setPackageName(name);
        appManageInfo.setPath(path);
        notifyDataSetChanged();
    }

    /**
     * Common type for the two holders that getChildView binds; each subclass constructor sets
     * viewType.
     */
    public static class BaseViewHolder {
        int viewType = 0;
    }

    /**
     * Title viewholder
     */
    public static class GroupTitleViewHolder {
        private View container;
        private TextView titleText;

        public GroupTitleViewHolder(View view) {
            container = view.findViewById(ViewIds.container);
            titleText = view.findViewById(ViewIds.group_title);
            ScreenUiHelper.addStartEndPadding(container);
        }


    }

    /**
     * Cache viewholder
     */
    public static class CacheViewHolder extends BaseViewHolder {
        private LinearLayout container;
        private TextView sizeText;
        private HwButton actionButton;
        private TextView titleText;
        private LinearLayout clearArea;
        private View divider;

        /**
         * Looks up the row's views once, so bindChildView can fill them on every bind.
         */
        public CacheViewHolder(View view) {
            container = view.findViewById(ViewIds.container);
            clearArea = view.findViewById(ViewIds.click_area);
            sizeText = view.findViewById(ViewIds.size_text);
            titleText = view.findViewById(ViewIds.storage_title);
            actionButton = view.findViewById(ViewIds.action_button);
            divider = view.findViewById(ViewIds.divider);
            ScreenUiHelper.addStartEndPadding(container);
            viewType = VIEW_TYPE_CACHE_INFO;
        }
    }

    /**
     * App information viewholder
     */
    public static class AppInfoViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView appNameView;
        private View actionButton;
        private View infoContainer;

        /**
         * Hides the detail arrow when no detail entry exists for this context. This is decided
         * once, when the holder is built.
         */
        public AppInfoViewHolder(View view) {
            actionButton = view.findViewById(ViewIds.app_detail_button);
            appNameView = view.findViewById(ViewIds.app_name);
            iconView = view.findViewById(ViewIds.app_icon);
            infoContainer = view.findViewById(ViewIds.arrow_layout);
            if (!isDetailEntryAvailable(view.getContext())) {
                infoContainer.setVisibility(View.GONE);
            }
            ScreenUiHelper.addStartEndPadding(actionButton);
            viewType = VIEW_TYPE_APP_INFO;
        }
    }

    /**
     * Permission viewholder
     */
    public static class PermissionViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView descText;
        private TextView statusText;
        private LinearLayout container;
        private Switch toggleSwitch;
        private LinearLayout clickArea;
        private LinearLayout descContainer;
        private View divider;
        private LinearLayout locationLayout;

        PermissionViewHolder(View view) {
            container = view.findViewById(ViewIds.permission_container);
            clickArea = view.findViewById(ViewIds.click_area);
            descContainer = view.findViewById(ViewIds.desc_container);
            titleView = view.findViewById(ViewIds.permission_title);
            descText = view.findViewById(ViewIds.permission_desc);
            toggleSwitch = view.findViewById(ViewIds.permission_switch);
            divider = view.findViewById(ViewIds.divider);
            statusText = view.findViewById(ViewIds.location_status);
            locationLayout = view.findViewById(ViewIds.arrow_layout);
            ScreenUiHelper.addStartEndPadding(container);
            viewType = VIEW_TYPE_PERMISSION_INFO;
        }

        /**
         * Location rows show the arrow and hide the switch, placeholder rows show neither, and
         * switch rows show only the switch.
         */
        private void showLocationMode() {
            toggleSwitch.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        }

        private void hideOptions() {
            toggleSwitch.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
        }

        private void showSwitchMode() {
            toggleSwitch.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from this adapter. onClearRequested receives APP_DATA or APP_CACHE, and
     * onSwitchChanged receives NOTIFYCATION or a permission key together with the new state.
     */
    public interface AppActionListener {
        void onClearRequested(String storageType);

        void onSwitchChanged(String permission, boolean isChecked);
    }


}
