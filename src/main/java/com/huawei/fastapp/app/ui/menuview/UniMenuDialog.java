/*
 * Builds and shows a bottom-sheet menu for the app at the top of the lifecycle stack. The sheet
 * has a header with the app name and icon, a fixed row of menu items, an optional "common use"
 * row, and a hot-service area that is either a horizontal list or a grid. show() loads the menu
 * list once, showBottomDialog() inflates a fresh sheet, and the init methods attach adapters
 * before refreshMenuItems() reloads the list and updates the adapter only if it differs. A weakly
 * held callback lets the menu manager re-run that comparison later. Lifecycle methods dismiss the
 * sheet; onDestroy() also releases the manager and clears the activity, after which show() returns
 * early.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.app.menu.MenuFuncs;
import com.huawei.fastapp.app.menu.MenuHotServiceDataRepository;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.MenuStateManager;
import com.huawei.fastapp.app.ui.menuview.MenuItemData;
import com.huawei.quickapp.ipcapi.hooks.IMenu;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.tortetia.litegames.BottomSheetRes;
import com.tortetia.litegames.DisplayModeUtils;
import com.tortetia.litegames.ConsentUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most view and adapter fields are filled by showBottomDialog and its init methods, so they stay
 * null until the first show; the common-use fields stay null whenever the host hides that row.
 */
public class UniMenuDialog {

    private static final String TAG = "UniMenuDialog";

    /**
     * 热门服务区域最多展示的服务数量
     */
    public static final int MAX_HOT_SERVICE_COUNT = 9;

    /**
     * Reported with an empty parameter map when the app-info header is tapped.
     */
    private static final String MORE_CLICK_EVENT_ID = "1530400101";

    /**
     * Reported with an empty parameter map when the close icon is tapped.
     */
    private static final String CLOSE_CLICK_EVENT_ID = "1530500101";

    /**
     * Debounce window for showBottomDialog: a request accepted at t=5000 ms blocks one at 5800 ms
     * (800 < 1000) but allows one at 6000 ms.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    /**
     * Queried through the application context by getPersonalizedStatus; only the first row's
     * column is read.
     */
    private static final String PERSONALIZED_STATUS_URI = "content://com.tortetia.litegames.provider.Internalprocess/personalized_status";

    private static final String PERSONALIZED_STATUS_COLUMN = "personalized_status";

    private Activity activity;

    private MenuRecyclerAdapter menuAdapter;

    private MenuCommUseRecyclerAdapter commonUseAdapter;

    private MenuHotServiceRecyclerAdapter hotServiceAdapter;

    private IDialogDismissCallback dismissCallback;

    private TextView titleView;

    /**
     * List last handed to menuAdapter; null until show() first loads it, then replaced by
     * refreshMenuItems after each comparison.
     */
    private List<MenuItemData> menuItems;

    /**
     * Manager-supplied common-use entries plus a trailing "more" entry that updateCommonUse
     * appends.
     */
    private List<Object> commonUseItems;

    private Locale locale = Locale.getDefault();

    private int screenWidthDp = -1;

    private MenuBottomDialog bottomDialog;

    private UnionMenuManager menuManager;

    private RecyclerView commonUseRecyclerView;

    private RecyclerView hotServiceRecyclerView;

    private LinearLayout commonUseContainer;

    private LinearLayout hotServiceContainer;

    /**
     * Starts at 0, so the first request always passes the debounce check because the current time
     * is far more than 1000 ms past the epoch.
     */
    private long lastClickTime = 0;

    public UniMenuDialog(Activity activity, UnionMenuManager menuManager) {
        this.activity = activity;
        this.menuManager = menuManager;
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration != null) {
            screenWidthDp = configuration.smallestScreenWidthDp;
        }
    }

    /**
     * Every accepted call builds a new MenuBottomDialog. bottomDialog is assigned before the init
     * methods run because they read getDialogWidth() from it. applyDialogTheme runs after
     * setContentView because it looks up the sheet container through the dialog delegate.
     */
    private void showBottomDialog(AppPackageInfo packageInfo) {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            FastLogUtils.iF(TAG, "click show bottomDialog too quickly");
            return;
        }
        // The timestamp is stored before the is-showing check, so a tap while the sheet is open
        // still restarts the 1000 ms window.
        lastClickTime = System.currentTimeMillis();
        FastLogUtils.iF(TAG, "create bottomDialog");
        if (bottomDialog != null && bottomDialog.isShowing()) {
            FastLogUtils.iF(TAG, "bottomDialog has show");
            return;
        }
        bottomDialog = null;
        bottomDialog = new MenuBottomDialog(activity);
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.menu_bottom_dialog, null);
        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin is set, which lifts the content above the screen edge by the
        // dimension resource.
        marginLayoutParams.setMargins(0, 0, 0,
                activity.getResources().getDimensionPixelSize(R.dimen.menu_dialog_margin_bottom));
        bottomView.setLayoutParams(marginLayoutParams);
        View llDialogRoot = bottomView.findViewById(R.id.ll_dialog_root);
        ScreenUiHelper.setDefaultSideMargins(llDialogRoot);
        titleView = (TextView) bottomView.findViewById(R.id.tv_app_name);
        updateAppName();
        ImageView closeBtn = (ImageView) bottomView.findViewById(R.id.iv_close);
        LinearLayout shareBtn = (LinearLayout) bottomView.findViewById(R.id.ll_app_info);
        ImageView iconView = (ImageView) bottomView.findViewById(R.id.iv_app_icon);
        Bitmap bitmap = null;
        try {
            // decodeFile yields null for a missing or unreadable file. An OutOfMemoryError is
            // caught and also leaves bitmap null, so both cases fall back to the default icon.
            bitmap = BitmapFactory.decodeFile(packageInfo.getAppPath() + File.separator + packageInfo.getIconUrl());
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "showBottomDialog decodeFile OutOfMemoryError");
        }
        if (bitmap != null) {
            com.bumptech.glide.Glide.with(activity)
                    .load(bitmap).apply(new RequestOptions()).into(iconView);
        } else {
            com.bumptech.glide.Glide.with(activity)
                    .load(activity.getResources().getDrawable(R.drawable.ic_default_app_icon))
                    .apply(new RequestOptions()).into(iconView);
        }
        // Tapping the app-info header opens the app's about page and closes the sheet (see
        // onMenuFuncClick).
        shareBtn.setOnClickListener(view -> onMenuFuncClick(view));

        initMenuView(bottomView);
        initCommonUseView(bottomView);
        initHotServiceView(bottomView);

        closeBtn.setOnClickListener(view -> onCloseClick(view));

        bottomDialog.setContentView(bottomView);
        // The sheet container only exists once the content view is set; the null check keeps the
        // default background if the lookup fails.
        View bottom = bottomDialog.getDelegate().findViewById(BottomSheetRes.id.bottom_sheet);
        if (bottom != null) {
            bottom.setBackgroundResource(R.drawable.bg_bottom_sheet);
        }
        applyDialogTheme(bottomView);
        bottomDialog.show();
        // Dismissal from any path (close icon, item click, lifecycle, configuration change)
        // reaches the external callback through this listener.
        bottomDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
    }

    /**
     * With no host menu hook registered, the common-use row is shown by default.
     */
    private boolean shouldShowCommonUse() {
        IMenu iMenu = MenuStateManager.getInstance().getMenu();
        if (iMenu == null) {
            return true;
        }
        return iMenu.showCommonUseInMenuBar(activity);
    }

    /**
     * When menuManager is null the previous commonUseItems are kept. On the first open the adapter
     * was just attached, so items are set without a notify; on later calls the notify is posted to
     * the main looper. Example: the manager returns 3 items, and the row shows 4 with "more" last.
     */
    private void updateCommonUse(boolean firstOpenMenu, int personalizedStatus) {
        if (menuManager != null) {
            commonUseItems = menuManager.getCommonUseItems(firstOpenMenu, personalizedStatus);
        }
        // commonUseContainer is only bound when the host allows the row, so a null here means
        // initCommonUseView returned early.
        if (commonUseContainer != null) {
            if (CollectionUtil.isEmpty(commonUseItems)) {
                commonUseContainer.setVisibility(View.GONE);
            } else {
                commonUseContainer.setVisibility(View.VISIBLE);
                if (!CollectionUtil.isEmpty(commonUseItems)) {
                    commonUseItems.add(new MenuItemData.Builder()
                            .setTextId(R.string.menu_more)
                            .setIconId(R.drawable.ic_menu_more)
                            .setDarkIconId(R.drawable.ic_menu_more_dark)
                            .build());
                    FastLogUtils.iF(TAG, "getmCommonUseItem =" + commonUseItems.size());
                }
                if (commonUseAdapter != null) {
                    FastLogUtils.iF(TAG, "notifyAdapter3Changed");
                    commonUseAdapter.setItems(commonUseItems);
                    if (!firstOpenMenu) {
                        new Handler(Looper.getMainLooper()).post(() -> notifyCommonUseChanged());
                    }
                }
            }
        } else {
            FastLogUtils.iF(TAG, "updateCommonUse ll is null");
        }
    }

    /**
     * The repository always receives the full list, while the adapter gets at most
     * MAX_HOT_SERVICE_COUNT entries plus "more". Example: 12 services give 9 shown plus "more" (10
     * cells); exactly 9 services are shown unchanged with no "more".
     */
    private void updateHotService() {
        List<Object> itemDataList = menuManager.getHotServiceDataList();
        if (hotServiceContainer != null) {
            // An empty list hides the whole area and leaves the adapter untouched.
            if (CollectionUtil.isEmpty(itemDataList)) {
                hotServiceContainer.setVisibility(View.GONE);
                return;
            } else {
                hotServiceContainer.setVisibility(View.VISIBLE);
            }
        }

        MenuHotServiceDataRepository.getInstance().updateList(itemDataList);

        List<Object> subList = new ArrayList<>();
        if (itemDataList.size() > MAX_HOT_SERVICE_COUNT) {
            subList = (List) itemDataList.subList(0, MAX_HOT_SERVICE_COUNT);
            subList.add(new MenuItemData.Builder()
                    .setTextId(R.string.menu_more)
                    .setIconId(R.drawable.ic_menu_more)
                    .setDarkIconId(R.drawable.ic_menu_more_dark)
                    .build());
        } else {
            subList = (List) itemDataList;
        }

        hotServiceAdapter.setItems(subList);
        hotServiceAdapter.notifyDataSetChanged();
    }

    /**
     * Registers the change callback before reloading, so later asynchronous list changes also
     * reach the adapter. The comparison is against menuItems, the last list shown, which this
     * method replaces with the reloaded list after comparing.
     */
    private void refreshMenuItems() {
        if (menuAdapter == null) {
            return;
        }
        // Registered before loadMenuItems so a list change reported during or after the load still
        // reaches the adapter.
        menuManager.setListChangeCallback(new MenuMenuListChangeCallback(this));
        menuManager.loadMenuItems();
        List<MenuItemData> newItems = menuManager.getMenuItems();
        updateAdapterIfChanged(menuItems, newItems, menuAdapter);
        menuItems = newItems;
    }

    /**
     * Compares by size first, then element by element with equals. The first difference replaces
     * the adapter's items and stops the loop. Equal lists leave the adapter untouched. originData
     * itself is not changed; callers must replace menuItems afterwards if they want later
     * comparisons to use the new list.
     */
    private void updateAdapterIfChanged(List<MenuItemData> originData, List<MenuItemData> newData,
                                        MenuRecyclerAdapter menuRecyclerAdapter) {
        if (originData.size() != newData.size()) {
            menuRecyclerAdapter.setItems(newData);
            menuRecyclerAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < originData.size(); i++) {
            MenuItemData data = originData.get(i);
            MenuItemData newMenuItemData = newData.get(i);
            if (!newMenuItemData.equals(data)) {
                menuRecyclerAdapter.setItems(newData);
                menuRecyclerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Recolors only in night mode below API 29. The service-country check picks between darkening
     * the content block and divider, or tinting the close and info icons and the sheet background.
     * Every view id looked up here must exist in menu_bottom_dialog.
     */
    private void applyDialogTheme(View rootView) {
        if (CommonUtils.isNightMode(activity) && !CommonUtils.isApi29OrAbove()) {
            TextView title = (TextView) rootView.findViewById(R.id.tv_app_name);
            title.setTextColor(activity.getResources().getColor(R.color.menu_title_text_dark));
            if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
                rootView.findViewById(R.id.ll_menu_content).setBackgroundResource(R.drawable.bg_menu_content_dark);
                FrameLayout line = (FrameLayout) rootView.findViewById(R.id.fl_line);
                line.setBackgroundResource(R.drawable.bg_line_dark);
            } else {
                ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
                closeIcon.setColorFilter(activity.getResources().getColor(R.color.menu_secondary_color_dark));
                ImageView shareIcon = (ImageView) rootView.findViewById(R.id.iv_app_info_icon);
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.menu_secondary_color_dark));
                View bottom = bottomDialog.getDelegate().findViewById(BottomSheetRes.id.bottom_sheet);
                if (bottom != null) {
                    bottom.setBackgroundResource(R.drawable.bg_bottom_sheet_dark);
                }
            }
        }
    }

    /**
     * Returns 1 only when the first row's column holds exactly 1. A null cursor, an empty result,
     * a missing column, any other value (for example 2) or an exception all give 0. The finally
     * block closes the cursor on the early returns too.
     */
    private int getPersonalizedStatus() {
        Context appContext = ApplicationWrapper.getInstance().getContext();
        Cursor cursor = null;
        int status = 0;
        try {
            cursor = appContext.getContentResolver().query(Uri.parse(PERSONALIZED_STATUS_URI), null, null, null, null);
            if (cursor == null) {
                FastLogUtils.w(TAG, "cursor is null");
                return 0;
            }
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(PERSONALIZED_STATUS_COLUMN);
                if (index < 0) {
                    return 0;
                }
                int result = cursor.getInt(index);
                return result == 1 ? 1 : 0;
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "Exception when getPersonalizedStatusFromUpper.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Static, and holding the dialog only through a WeakReference, so the manager keeping this
     * callback does not keep the dialog or its activity reachable.
     */
    private static class MenuMenuListChangeCallback implements UnionMenuManager.MenuListChangeCallbackInterface {
        private WeakReference<UniMenuDialog> dialogRef;

        public MenuMenuListChangeCallback(UniMenuDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onMenuListChanged() {
            UniMenuDialog dialog = dialogRef.get();

            if (dialog == null) {
                FastLogUtils.wF(TAG, "notifyMenuListChange return, dialog is null");
                return;
            }

            // All three must be present because updateAdapterIfChanged dereferences both lists and
            // the adapter without checks.
            if (dialog.menuItems == null || dialog.menuManager.getMenuItems() == null
                    || dialog.menuAdapter == null) {
                FastLogUtils.wF(TAG, "notifyMenuListChange return, variable is null");
                return;
            }

            // Compares against dialog.menuItems, which this callback does not replace; only
            // refreshMenuItems moves it forward.
            dialog.updateAdapterIfChanged(dialog.menuItems, dialog.menuManager.getMenuItems(),
                    dialog.menuAdapter);
        }
    }

    private void notifyDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * Returns before binding any field when the host hides the row, leaving commonUseContainer and
     * commonUseAdapter null. The title text depends on the personalized status read from the
     * provider. The same status is passed on to the manager when it builds the item list.
     */
    private void initCommonUseView(View view) {
        if (!shouldShowCommonUse()) {
            FastLogUtils.iF(TAG, "host set not show common use");
            return;
        }

        commonUseContainer = (LinearLayout) view.findViewById(R.id.ll_common_use);

        TextView commonUseTitle = (TextView) view.findViewById(R.id.tv_common_use_title);

        int personalizedStatus = getPersonalizedStatus();
        FastLogUtils.iF(TAG, "initCommUseRecyclerView: personalizedStatus is " + personalizedStatus);
        if (personalizedStatus == 0) {
            commonUseTitle.setText(R.string.menu_common_use);
        } else {
            commonUseTitle.setText(R.string.menu_common_use_personalized);
        }

        if (CommonUtils.isNightMode(activity) && !CommonUtils.isApi29OrAbove()) {
            commonUseTitle.setTextColor(activity.getResources().getColor(R.color.menu_secondary_color_dark));
        }
        ScreenUiHelper.setDefaultSideMargins(commonUseTitle);

        commonUseRecyclerView = view.findViewById(R.id.rv_common_use);
        LinearLayoutManager skippedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                false);
        commonUseRecyclerView.setLayoutManager(skippedLayoutManager);
        final int screenPadding = ScreenUiHelper.getDefaultStartMargin(activity);
        final int commonUseIconWidth = (int) activity.getResources().getDimension(R.dimen.menu_item_width);
        final int commonUseSpace = (int) activity.getResources().getDimension(R.dimen.menu_item_space);
        // Side inset is half an item width, or a quarter on device type 4 or when a side margin
        // value is set. Example: a 48 px item gives 24 px, or 12 px.
        int commonUseMarginSide = commonUseIconWidth / 2;
        if (ConsentUtils.getDeviceType(activity) == 4 || QAViewUtils.getRightLeftMarginValue() != 0) {
            commonUseMarginSide = commonUseIconWidth / 4;
        }
        // Uses the manager's max menu count as the number of visible slots, and scroll mode so the
        // trailing gap is widened (see HorizonItemDecoration).
        HorizonItemDecoration itemDecoration = new HorizonItemDecoration(menuManager.getMaxMenuCount(),
                commonUseIconWidth, commonUseSpace + screenPadding, commonUseMarginSide + screenPadding,
                bottomDialog.getDialogWidth(), true);
        commonUseRecyclerView.addItemDecoration(itemDecoration);

        commonUseAdapter = new MenuCommUseRecyclerAdapter(activity);
        commonUseAdapter.setOnItemClickListener((clickView, menu) -> onCommonUseItemClick(clickView, menu));
        commonUseRecyclerView.setAdapter(commonUseAdapter);
        updateCommonUse(true, personalizedStatus);
    }

    /**
     * Uses a horizontal list on large screens or in horizontal display mode, otherwise a fixed
     * grid whose column count is the manager's max menu count. The container is always bound here,
     * unlike the common-use row.
     */
    private void initHotServiceView(View view) {
        hotServiceContainer = (LinearLayout) view.findViewById(R.id.ll_hot_service);
        ScreenUiHelper.setDefaultSideMargins(hotServiceContainer);
        TextView hotServiceTitle = (TextView) view.findViewById(R.id.tv_hot_service_title);
        if (CommonUtils.isNightMode(activity) && !CommonUtils.isApi29OrAbove()) {
            hotServiceTitle.setTextColor(activity.getResources().getColor(R.color.menu_secondary_color_dark));
        }
        hotServiceRecyclerView = view.findViewById(R.id.rv_hot_service);
        final int screenPadding = ScreenUiHelper.getDefaultStartMargin(activity);
        final int hotWidth = (int) activity.getResources().getDimension(R.dimen.hot_service_item_width);
        final int commonUseSpace = (int) activity.getResources().getDimension(R.dimen.menu_item_space);
        if (com.huawei.fastapp.utils.ScreenUtils.isLargeScreen(activity) || DisplayModeUtils.isHorizontalMode()) {
            int hotMarginSide = hotWidth / 2;
            if (ConsentUtils.getDeviceType(activity) == 4 || QAViewUtils.getRightLeftMarginValue() != 0) {
                hotMarginSide = hotWidth / 4;
            }
            LinearLayoutManager skippedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                    false);
            hotServiceRecyclerView.setLayoutManager(skippedLayoutManager);
            HorizonItemDecoration itemDecoration = new HorizonItemDecoration(menuManager.getMaxMenuCount(), hotWidth,
                    commonUseSpace + screenPadding, hotMarginSide + screenPadding, bottomDialog.getDialogWidth(), true);
            hotServiceRecyclerView.addItemDecoration(itemDecoration);
        } else {
            // This horizontal padding equals the margin passed to GridSpaceItemDecoration, which
            // subtracts it twice from the dialog width.
            hotServiceRecyclerView.setPadding(commonUseSpace, 0, commonUseSpace, 0);
            // Scrolling is disabled in both directions, so every grid row lays out inside the
            // sheet instead of scrolling.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, menuManager.getMaxMenuCount()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            hotServiceRecyclerView.setLayoutManager(layoutManager);
            GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(menuManager.getMaxMenuCount(),
                    commonUseSpace + screenPadding, hotWidth, commonUseSpace, bottomDialog.getDialogWidth());
            hotServiceRecyclerView.addItemDecoration(gridSpaceItemDecoration);
        }

        hotServiceAdapter = new MenuHotServiceRecyclerAdapter(activity);
        hotServiceAdapter.setOnItemClickListener((clickView, menu) -> onHotServiceItemClick(clickView, menu));
        hotServiceRecyclerView.setAdapter(hotServiceAdapter);
        updateHotService();
    }

    /**
     * The menu row always spaces 5 slots in non-scroll mode, so leftover width is split across the
     * 4 gaps between items. refreshMenuAdapter pushes the list that show() loaded, before the
     * later reload and comparison.
     */
    private void initMenuView(View bottomView) {
        RecyclerView menuRecyclerView = (RecyclerView) bottomView.findViewById(R.id.rv_menu);
        LinearLayoutManager skippedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                false);
        menuRecyclerView.setLayoutManager(skippedLayoutManager);
        final int screenPadding = ScreenUiHelper.getDefaultStartMargin(activity);
        final int menuWidth = (int) activity.getResources().getDimension(R.dimen.menu_item_width);
        final int menuSpace = (int) activity.getResources().getDimension(R.dimen.menu_item_space);
        HorizonItemDecoration itemDecoration = new HorizonItemDecoration(5, menuWidth, menuSpace + screenPadding,
                menuSpace + screenPadding, bottomDialog.getDialogWidth(), false);
        menuRecyclerView.addItemDecoration(itemDecoration);

        menuAdapter = new MenuRecyclerAdapter(activity);
        menuAdapter.setOnItemClickListener((clickView, menu) -> onMenuItemClick(clickView, menu));

        menuRecyclerView.setAdapter(menuAdapter);
        refreshMenuAdapter();
    }

    private void onCommonUseItemClick(View v, Object menu) {
        menuManager.onCommonUseClick(menu);
    }

    private void onHotServiceItemClick(View v, Object menu) {
        menuManager.onHotServiceClick(menu);
    }

    /**
     * Items with their own item-click listener keep the sheet open and then reload and compare the
     * list. Other items run their plain click listener and close the sheet.
     */
    private void onMenuItemClick(View v, MenuItemData menuItem) {
        MenuItemData.OnItemClickListener listener = menuItem.getItemClickListener();
        if (listener != null) {
            listener.onItemClick(v, menuItem);
            refreshMenuItems();
        } else {
            menuItem.getClickListener().onClick(v);
            dismissBottomDialog();
        }
    }

    /**
     * Reads the top package at click time rather than the one captured when the sheet was built.
     */
    private void onMenuFuncClick(View v) {
        GameBiReportUtil.reportOperationEvent(activity, MORE_CLICK_EVENT_ID, new LinkedHashMap<>());
        new MenuFuncs(activity).jumpToAboutRpk(AppLifecycleManager.instance.getTopPackageInfo());
        bottomDialog.dismiss();
    }

    /**
     * Reports the event even if the dialog reference has already been cleared.
     */
    private void onCloseClick(View v) {
        GameBiReportUtil.reportOperationEvent(activity, CLOSE_CLICK_EVENT_ID, new LinkedHashMap<>());
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        notifyDismiss();
    }

    /**
     * Posted from updateCommonUse so the notify runs on the main thread after the new items are
     * set.
     */
    private void notifyCommonUseChanged() {
        commonUseAdapter.notifyDataSetChanged();
    }

    /**
     * Used only during initialization; later updates go through the comparison in
     * updateAdapterIfChanged.
     */
    private void refreshMenuAdapter() {
        if (menuAdapter == null) {
            return;
        }
        menuAdapter.setItems(menuItems);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Requires titleView to be bound; with no top package the current title is left as it is.
     */
    private void updateAppName() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo != null) {
            String appName = I18nProvider.translateString(packageInfo.getOriginName(), true, false);
            titleView.setText(appName);
        }
    }

    public interface IDialogDismissCallback {
        void onDismiss();
    }

    public void setDismissCallback(IDialogDismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Order: report the click, require a top package, notify the host hook, load items on first
     * use, build the sheet, then reload and compare. refreshMenuItems runs even when
     * showBottomDialog returned early from the debounce or because the sheet was already showing.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AppLifecycleManager.instance.getTopPackageInfo() != null) {
            OperationDataHianalytics.getInstance().reportMenuAction(activity, AppLifecycleManager.instance.getTopPackageInfo().getPackageName(), "clickMore");
        }
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return;
        }
        IMenu menu = MenuStateManager.getInstance().getMenu();
        if (menu != null) {
            menu.onShowMenuDialog(activity, packageInfo.getPackageName());
        }
        // Only the first call loads eagerly; later calls reuse the previous list so the sheet
        // fills at once, and refreshMenuItems brings it up to date.
        if (menuItems == null) {
            menuManager.loadMenuItems();
            menuItems = menuManager.getMenuItems();
        }
        showBottomDialog(packageInfo);
        refreshMenuItems();
    }

    public void dismissBottomDialog() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * A live dialog is updated, dismissed and dropped, so the next show() rebuilds it with the new
     * width. The title is reloaded only when the language part of the locale changes, for example
     * en to de, not en_US to en_GB. The stored locale is updated in every case.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (bottomDialog != null) {
            final int newWidthDp = newConfig.smallestScreenWidthDp;
            bottomDialog.updateConfiguration(newConfig);
            bottomDialog.dismiss();
            bottomDialog = null;
            screenWidthDp = newWidthDp;
        }
        // 特殊： 更新弹窗标题
        if (titleView != null && !TextUtils.equals(newConfig.locale.getLanguage(), locale.getLanguage())) {
            updateAppName();
        }
        locale = newConfig.locale;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only dismisses; the instance is kept so a later show() builds a new sheet through the normal
     * path.
     */
    public void onStop() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * After this, menuManager and activity are null, so show() returns at its first check.
     */
    public void onDestroy() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        if (menuManager != null) {
            menuManager.release();
            menuManager = null;
        }
        activity = null;
    }

    /**
     * Spreads the width left over after itemCount items and both margins evenly as per-side gaps.
     * The first item gets startMargin, and the last gets the end space.
     */
    private class HorizonItemDecoration extends RecyclerView.ItemDecoration {
        private int itemCount;
        private int startMargin;

        private int endMargin;

        private int itemWidth;

        private int parentWidth;

        private boolean isHorizonScroll;

        public HorizonItemDecoration(int itemCount, int itemWidth, int startMargin, int endMargin, int parentWidth,
                                     boolean isHorizonScroll) {
            this.itemCount = itemCount;
            this.itemWidth = itemWidth;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            this.parentWidth = parentWidth;
            this.isHorizonScroll = isHorizonScroll;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = this.parentWidth;
            // A stored width of 0 falls back to the RecyclerView's measured width at decoration
            // time.
            if (this.parentWidth == 0) {
                parentWidth = parent.getMeasuredWidth();
            }
            int lineSpaceDivisor = isHorizonScroll ? itemCount : itemCount - 1;
            // Example: width 1000, 5 items of 100, margins 50 and 50 leave 400. Non-scroll gives
            // 400/8 = 50 per side, a 100 gap and end 50. Scroll gives 400/10 = 40 per side and end
            // 50 + 80 = 130, for a total of 50 + 500 + 320 + 130 = 1000.
            int lineSpace = (parentWidth - itemWidth * itemCount - startMargin - endMargin) / (lineSpaceDivisor * 2);
            // item spacing is horizon scroll*2, other is *1 then plus border space
            int screenEndSpace = isHorizonScroll ? endMargin + lineSpace * 2 : endMargin;
            // The last item is detected from the layout manager's item count; with no layout
            // manager every non-first item gets plain lineSpace.
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // parent scrollbar in the right side：right side is the start space
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = position == 0 ? startMargin : lineSpace;
                outRect.left =
                    layoutManager != null && position == layoutManager.getItemCount() - 1 ? screenEndSpace : lineSpace;
                return;
            }

            outRect.left = position == 0 ? startMargin : lineSpace;
            outRect.right =
                layoutManager != null && position == layoutManager.getItemCount() - 1 ? screenEndSpace : lineSpace;
        }
    }

    /**
     * Offsets each cell from its leading edge by its column index times a per-side space, and adds
     * rowSpacing above every row after the first.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;

        private int rowSpacing;

        private int itemWidth;

        private int margin;

        private int parentWidth;

        public GridSpaceItemDecoration(int spanCount, int rowSpacing, int itemWidth, int margin, int parentWidth) {
            this.spanCount = spanCount;
            this.rowSpacing = rowSpacing;
            this.itemWidth = itemWidth;
            this.margin = margin;
            this.parentWidth = parentWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = this.parentWidth;
            if (this.parentWidth == 0) {
                parentWidth = parent.getMeasuredWidth();
            } else {
                // A supplied width loses margin on both sides to match the RecyclerView padding.
                // Example: 1000 minus 2×20 = 960; with 5 columns of 100, (960 − 500)/(5×4) = 23,
                // so column 3 is offset by 69.
                parentWidth = parentWidth - margin * 2;
            }
            int itemSpacePerSide = (parentWidth - itemWidth * spanCount) / (spanCount * (spanCount - 1));
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // in RTL the offset is applied on the right side
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = column * itemSpacePerSide;
            } else {
                outRect.left = column * itemSpacePerSide;
            }
            // space between rows
            if (position >= spanCount) {
                outRect.top = rowSpacing;
            }
        }
    }
}
