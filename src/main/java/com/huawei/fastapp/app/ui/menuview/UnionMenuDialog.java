/*
 * Decides whether the unified menu should show for the foreground app and what style it uses,
 * reading the active app's info first and the top package's info as fallback. Its state is static
 * and shared across the process: a custom-menu id list cached on first use, fullscreen and
 * menu-bar flags pushed in by callers, and the white-list helper. isUnionMenu reads all of this
 * state, so setWhiteListUtils must run before the list can be consulted, and clearCustomMenuList
 * forces the next check to fetch the list again.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.appgallery.aguikit.device.DeviceTypeUtils;
import com.huawei.appgallery.aguikit.widget.AguiWidgetUtils;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.fastapp.ColorResources;
import com.huawei.fastapp.DimenResources;
import com.huawei.fastapp.DrawableResources;
import com.huawei.fastapp.IconResources;
import com.huawei.fastapp.IdResources;
import com.huawei.fastapp.LayoutResources;
import com.huawei.fastapp.api.configuration.AppConfiguration;
import com.huawei.fastapp.app.menu.ExtraMenuProvider;
import com.huawei.fastapp.app.menu.MenuActionHandler;
import com.huawei.fastapp.app.menu.MenuHotItemClickListener;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IntentChecker;
import com.huawei.quickapp.HostAppContext;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.tortetia.litegames.DialogViewIds;
import com.tortetia.litegames.GameBiReporter;
import com.tortetia.litegames.ServerConfig3;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The instance is meant to be kept and reused. The built dialog is cached in bottomDialog until a
 * screen-orientation change, a configuration change or destroy discards it.
 */
public class UnionMenuDialog {
    private Activity activity;
    private UnionMenuManager menuManager;

    private MenuBottomDialog bottomDialog;

    private TextView titleView;
    private Locale locale = Locale.getDefault();
    /**
     * Starts at -1 and holds the configuration's smallest width in dp. It is set in the
     * constructor and overwritten when a configuration change discards the dialog.
     */
    private int smallestScreenWidth = -1;

    private LinearLayout commonUseContainer;
    private RecyclerView commonUseRecycler;
    private MenuCommUseRecyclerAdapter commonUseAdapter;

    private LinearLayout hotServiceContainer;
    private RecyclerView hotServiceRecycler;
    private MenuHotServiceRecyclerAdapter hotServiceAdapter;

    private MenuRecyclerAdapter menuAdapter;
    /**
     * The list returned by menuManager.getCommonUseItems. updateCommonUse appends a trailing
     * "more" entry to it before giving it to the adapter.
     */
    private List<Object> commonUseMenus;

    /**
     * Null until the first show. After that it holds the last menu list given to menuAdapter, and
     * refreshMenus compares new lists against it.
     */
    private List<MenuItemData> menus;

    private DismissListener dismissListener;

    public UnionMenuDialog(Activity activity, UnionMenuManager menuManager) {
        this.activity = activity;
        this.menuManager = menuManager;
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration != null) {
            this.smallestScreenWidth = configuration.smallestScreenWidthDp;
        }
    }

    /**
     * Does nothing when no package is on top. Otherwise it shows the package's origin name,
     * localized through AppConfiguration. titleView must already be inflated.
     */
    private void updateTitle() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return;
        }
        String appName = packageInfo.getOriginName();
        appName = AppConfiguration.getLocalizedAppName(appName, true);
        titleView.setText(appName);
    }
    /**
     * Landscape flag recorded at the previous showBottomDialog. It starts false, so the first
     * landscape show only records the state because no dialog exists yet.
     */
    private boolean lastScreenState;

    /**
     * Reuses the cached dialog when it exists and the orientation has not changed. Otherwise it
     * inflates the layout, wires the three lists and shows a new dialog. Example: first shown in
     * portrait (false), then shown in landscape (true); the states differ, so the old dialog is
     * dismissed and dropped and a new one is built for the new width.
     */
    private void showBottomDialog(AppPackageInfo packageInfo) {
        boolean currentScreenState = IntentChecker.isLandscape(activity);
        if (currentScreenState != lastScreenState && bottomDialog != null) {
            if(bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
            bottomDialog = null;
        }
        lastScreenState = currentScreenState;

        // Reuse path: only the common-use and hot-service data are reloaded. The title, icon and
        // layout built earlier are kept as they are.
        if (bottomDialog != null) {
            updateCommonUse(false);
            updateHotService();
            bottomDialog.show();
            return;
        }
        bottomDialog = new MenuBottomDialog(activity);
        View menuView = LayoutInflater.from(activity).inflate(LayoutResources.menu_dialog, null);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin comes from a dimension resource, so spacing below the menu can be
        // changed per configuration.
        menuParams.setMargins(0, 0, 0, activity.getResources().getDimensionPixelSize(DimenResources.menu_dialog_margin_bottom));
        menuView.setLayoutParams(menuParams);

        View menuTopView = menuView.findViewById(IdResources.menu_top_layout);
        AguiWidgetUtils.applyPageMargin(menuTopView);
        titleView = menuView.findViewById(IdResources.menu_title);
        updateTitle();
        ImageView image = menuView.findViewById(IdResources.menu_app_icon);
        Bitmap bitmap = null;
        // The icon file is at appPath + separator + iconUrl. An OutOfMemoryError while decoding is
        // caught and logged, so bitmap stays null and the default icon is loaded below instead.
        try {
            bitmap = BitmapFactory.decodeFile(packageInfo.getAppPath() + File.separator + packageInfo.getIconUrl());
        } catch (OutOfMemoryError e) {
            FastLogUtils.e("UniMenuDialog", "showBottomDialog decodeFile OutOfMemoryError");
        }
        if (bitmap != null) {
            Glide.with(activity).load(bitmap).apply(new RequestOptions()).into(image);
        } else {
            Glide.with(activity).load(activity.getResources().getDrawable(DrawableResources.default_app_icon)).apply(new RequestOptions()).into(image);
        }
        LinearLayout lvManage = menuView.findViewById(IdResources.menu_manage_layout);
        lvManage.setOnClickListener(arg0 -> onManageClick(arg0));
        // These init methods call bottomDialog.getDialogWidth() for their item decorations, so
        // bottomDialog must be created first. A returned width of 0 makes the decorations use the
        // RecyclerView's measured width instead.
        initMenuView(menuView);
        initCommonUseView(menuView);
        initHotServiceView(menuView);
        ImageView closeImg = menuView.findViewById(IdResources.menu_close);
        closeImg.setOnClickListener(arg0 -> onCloseClick(arg0));
        bottomDialog.setContentView(menuView);
        // The sheet container is looked up through the dialog delegate only after setContentView.
        // A null result leaves the default background in place.
        View dialogView = bottomDialog.getDelegate().findViewById(DialogViewIds.sheet_container);
        if (null != dialogView) {
            dialogView.setBackgroundResource(DrawableResources.menu_dialog_background);
        }
        // applyTheme runs after the content is set, because in tint style it also looks up the
        // sheet container through the delegate.
        applyTheme(menuView);
        bottomDialog.show();
        // The dismiss listener is attached only when a dialog is built. The reuse path keeps the
        // listener already attached.
        bottomDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
    }

    /**
     * When the host gives no ExtraMenuProvider, common use is shown by default.
     */
    private boolean canShowCommonUse() {
        ExtraMenuProvider menuProvider = HostAppContext.getInstance().getHostConfig().getExtraMenuProvider();
        if (menuProvider == null) {
            return true;
        } else {
            return menuProvider.isCommonUseEnabled(activity);
        }
    }

    /**
     * With init true (first build), the adapter is filled but no change notice is posted, because
     * the adapter was just attached. When common use is disabled, commonUseContainer stays null
     * and this method only fetches the items and logs. Example: the manager returns 3 items, so
     * the row becomes visible and the adapter gets 4 entries, the last being "more".
     */
    private void updateCommonUse(boolean init) {
        if (menuManager != null) {
            commonUseMenus = menuManager.getCommonUseItems(init);
        }
        if (commonUseContainer != null) {
            if (CollectionUtils.isEmpty(commonUseMenus)) {
                commonUseContainer.setVisibility(View.GONE);
                return;
            }

            commonUseContainer.setVisibility(View.VISIBLE);

            if (!CollectionUtils.isEmpty(commonUseMenus)) {
                MenuItemData more = new MenuItemData.Builder2()
                        .setTitle(IconResources.menu_more)
                        .setIcon(DrawableResources.menu_more)
                        .setSecondaryIcon(DrawableResources.menu_more_secondary)
                        .build();

                commonUseMenus.add(more);
                FastLogUtils.iF("UniMenuDialog","getmCommonUseItem ="+ commonUseMenus.size());
            }

            if (commonUseAdapter != null) {
                FastLogUtils.iF("UniMenuDialog","notifyAdapter3Changed");
                commonUseAdapter.setItems(commonUseMenus);
                if (!init) {
                    // The change notice is posted to the main looper, so it runs on the main
                    // thread after the current call returns.
                    new Handler(Looper.getMainLooper()).post(() -> notifyCommonUseChanged());
                }
            }
        } else {
            FastLogUtils.iF("UniMenuDialog","updateCommonUse ll is null");
        }
    }

    /**
     * Shows at most 9 services and then a "more" entry. Example: 12 items give the first 9 plus
     * "more", which is 10 cells; 9 or fewer items are passed on unchanged.
     */
    private void updateHotService() {
        List<Object> hotServiceItem = menuManager.getHotServiceItems();
        if (hotServiceContainer != null) {
            if (CollectionUtils.isEmpty(hotServiceItem)) {
                hotServiceContainer.setVisibility(View.GONE);
                return;
            }
            hotServiceContainer.setVisibility(View.VISIBLE);
        }

        // The shared click listener gets the list as received, before the 9-item cap below.
        MenuHotItemClickListener.getInstance().setItems(hotServiceItem);

        List<Object> hotService = new ArrayList<>();
        if (hotServiceItem.size() > 9) {
            hotService = hotServiceItem.subList(0, 9);
            MenuItemData more = new MenuItemData.Builder2()
                    .setTitle(IconResources.menu_more)
                    .setIcon(DrawableResources.menu_more)
                    .setSecondaryIcon(DrawableResources.menu_more_secondary)
                    .build();

            hotService.add(more);
        } else {
            hotService = hotServiceItem;
        }

        hotServiceAdapter.setItems(hotService);
        hotServiceAdapter.notifyDataSetChanged();
    }

    /**
     * Run after each show and after a toggling item click. It needs menus to be non-null, which
     * show guarantees by loading menus before the dialog is built.
     */
    private void refreshMenus() {
        if (menuAdapter == null) {
            return;
        }
        // 获取menu
        menuManager.loadMenus();
        List<MenuItemData> menuData = menuManager.getMenus();
        // 如果menuData有变化，更新
        refreshAdapterIfChanged(menus, menuData, menuAdapter);
        menus = menuData;
    }

    /**
     * The adapter is refreshed at most once: when the sizes differ, or at the first index where
     * the items are not equal. Example: old [A, B] and new [A, B'] where B' does not equal B
     * refreshes at index 1 and stops. Equal lists leave the adapter untouched.
     */
    private void refreshAdapterIfChanged(List<MenuItemData> orgMenus, List<MenuItemData> newMenus, MenuRecyclerAdapter adapter) {
        if (orgMenus.size() != newMenus.size()) {
            adapter.setMenus(newMenus);
            adapter.notifyDataSetChanged();
            return;
        }
        for (int idx = 0; idx < orgMenus.size(); idx++) {
            MenuItemData item = orgMenus.get(idx);
            MenuItemData newItem = newMenus.get(idx);
            if (!newItem.equals(item)) {
                adapter.setMenus(newMenus);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Applies only in night mode that is not ignored. Without tint style, the container and bottom
     * views get dark backgrounds. With tint style, the close and square icons are tinted and the
     * sheet container gets the dark background instead.
     */
    private void applyTheme(View menuView){
        if(IntentChecker.isNightMode(activity) && !IntentChecker.isNightModeIgnored()){
            TextView textView = (TextView) menuView.findViewById(IdResources.menu_title);
            textView.setTextColor(activity.getResources().getColor(ColorResources.menu_title_dark));
            if(!ServerConfig3.instance.isTintStyle()){
                View popMenuContainer = menuView.findViewById(IdResources.menu_container);
                popMenuContainer.setBackgroundResource(DrawableResources.menu_container_dark_background);
                FrameLayout bottomBg = menuView.findViewById(IdResources.menu_bottom_background);
                bottomBg.setBackgroundResource(DrawableResources.menu_bottom_dark_background);
            } else{
                ImageView closeBtn = menuView.findViewById(IdResources.menu_close);
                closeBtn.setColorFilter(activity.getResources().getColor(ColorResources.menu_text_dark));
                ImageView squareImg = menuView.findViewById(IdResources.menu_square_icon);
                squareImg.setColorFilter(activity.getResources().getColor(ColorResources.menu_text_dark));
                View dialogView = bottomDialog.getDelegate().findViewById(DialogViewIds.sheet_container);
                if(null != dialogView){
                    dialogView.setBackgroundResource(DrawableResources.menu_dialog_dark_background);
                }
            }
        }
    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    //init common use view
    private void initCommonUseView(View menuView) {
        // When the host disables common use, all common-use fields stay null, so later
        // updateCommonUse calls do nothing visible.
        if (!canShowCommonUse()) {
            FastLogUtils.iF("UniMenuDialog","host set not show common use");
            return;
        }
        commonUseContainer = (LinearLayout) menuView.findViewById(IdResources.common_use_layout);
        TextView textView = menuView.findViewById(IdResources.common_use_title);
        if(IntentChecker.isNightMode(activity) && !IntentChecker.isNightModeIgnored()){
            textView.setTextColor(activity.getResources().getColor(ColorResources.menu_text_dark));
        }
        AguiWidgetUtils.applyPageMargin(textView);
        commonUseRecycler = menuView.findViewById(IdResources.common_use_list);

        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        commonUseRecycler.setLayoutManager(manager);

        int marginStart = AguiWidgetUtils.getPageMargin(activity);
        int iconWidth = (int)activity.getResources().getDimension(DimenResources.menu_item_width);
        int iconMargin = (int)activity.getResources().getDimension(DimenResources.menu_item_margin);
        int margin = marginStart + iconMargin;
        // The end margin is the page margin plus a quarter of the item width, or plus half of it
        // when the device type is not 4 and QAViewUtils reports a margin value of 0. Example: page
        // margin 24 and item width 64 give 24 + 16 = 40 with a quarter, or 24 + 32 = 56 with a
        // half.
        int marginScaleValue = 4;
        if(DeviceTypeUtils.getDeviceType(activity) != 4  && QAViewUtils.getMarginValue() == 0){
            marginScaleValue = 2;
        }
        int endMargin = marginStart + iconWidth / marginScaleValue;
        // Scroll mode is used, so the gap is sized as if getColumnCount() items filled the dialog
        // width, and further items scroll.
        commonUseRecycler.addItemDecoration(new ListItemDecoration(menuManager.getColumnCount(), iconWidth, margin, endMargin, bottomDialog.getDialogWidth(), true));

        commonUseAdapter = new MenuCommUseRecyclerAdapter(activity);

        commonUseAdapter.setOnItemClickListener((arg0, arg1) -> onCommonUseClick(arg0, arg1));
        commonUseRecycler.setAdapter(commonUseAdapter);

        // Below API 23 the list height is set explicitly from a dimension resource. This is done
        // here, before the first layout pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams params = commonUseRecycler.getLayoutParams();
            params.height = (int)activity.getResources().getDimension(DimenResources.common_use_list_height);
        }
        updateCommonUse(true);
    }
    //init hot service view
    private void initHotServiceView(View menuView) {
        hotServiceContainer = (LinearLayout) menuView.findViewById(IdResources.hot_service_layout);
        AguiWidgetUtils.applyPageMargin(hotServiceContainer);
        TextView textView = menuView.findViewById(IdResources.hot_service_title);
        if(IntentChecker.isNightMode(activity) && !IntentChecker.isNightModeIgnored()) {
            textView.setTextColor(activity.getResources().getColor(ColorResources.menu_text_dark));
        }
        hotServiceRecycler = menuView.findViewById(IdResources.hot_service_list);
        int marginStart = AguiWidgetUtils.getPageMargin(activity);
        int iconWidth = (int)activity.getResources().getDimension(DimenResources.hot_service_item_width);
        int iconMargin = (int)activity.getResources().getDimension(DimenResources.menu_item_margin);
        int margin = marginStart + iconMargin;
        // Large screens and tablets get a horizontally scrolling row like the common-use row.
        // Other devices get a fixed grid with getColumnCount() columns.
        if(AguiWidgetUtils.isLargeScreen(activity) || DeviceInfoUtil2.isTablet()) {
            int marginScaleValue = 4;
            if(DeviceTypeUtils.getDeviceType(activity) != 4  && QAViewUtils.getMarginValue() == 0){
                marginScaleValue = 2;
            }
            int endMargin = marginStart + iconWidth / marginScaleValue;
            LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            hotServiceRecycler.setLayoutManager(manager);
            hotServiceRecycler.addItemDecoration(new ListItemDecoration(menuManager.getColumnCount(), iconWidth, margin, endMargin, bottomDialog.getDialogWidth(), true));
        } else {
            hotServiceRecycler.setPadding(iconMargin,0,iconMargin,0);
            // Both scroll directions are disabled, so every row of the grid lays out inside the
            // sheet instead of scrolling.
            GridLayoutManager manager = new GridLayoutManager(activity, menuManager.getColumnCount()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            hotServiceRecycler.setLayoutManager(manager);
            // Argument mapping: the combined page and item margin becomes the gap between rows.
            // iconMargin becomes the side inset subtracted twice from the dialog width, matching
            // the padding set above.
            hotServiceRecycler.addItemDecoration(new GridItemDecoration(menuManager.getColumnCount(),
                    margin, iconWidth, iconMargin,
                    bottomDialog.getDialogWidth()));
        }

        hotServiceAdapter = new MenuHotServiceRecyclerAdapter(activity);
        hotServiceAdapter.setOnItemClickListener((arg0, arg1) -> onHotServiceClick(arg0, arg1));
        hotServiceRecycler.setAdapter(hotServiceAdapter);
        updateHotService();
    }
    //init menu view
    private void initMenuView(View menuView) {
        RecyclerView menuRecycler = menuView.findViewById(IdResources.menu_list);

        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        menuRecycler.setLayoutManager(manager);

        int marginStart = AguiWidgetUtils.getPageMargin(activity);
        int iconWidth = (int)activity.getResources().getDimension(DimenResources.menu_item_width);
        int iconMargin = (int)activity.getResources().getDimension(DimenResources.menu_item_margin);
        int margin = marginStart + iconMargin;

        // The fixed menu uses five slots in non-scroll mode, so the gaps spread five items across
        // the full width with the given margin at both ends.
        final int DEFAULT_MENU_COUNT = 5;
        menuRecycler.addItemDecoration(new ListItemDecoration(DEFAULT_MENU_COUNT, iconWidth, margin, margin, bottomDialog.getDialogWidth(), false));

        menuAdapter = new MenuRecyclerAdapter(activity);

        menuAdapter.setOnItemClickListener((arg0, arg1) -> {
            onMenuItemClick(arg0, arg1);
        });
        menuRecycler.setAdapter(menuAdapter);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams params = menuRecycler.getLayoutParams();
            params.height = (int)activity.getResources().getDimension(DimenResources.menu_list_height);
        }

        // Fills the adapter from menus, which show loaded before it built the dialog.
        notifyMenuChanged();
    }

    private void onCommonUseClick(View v, Object obj) {
        menuManager.onCommonUseItemClick(obj);
    }

    private void onHotServiceClick(View v, Object obj) {
        menuManager.onHotServiceItemClick(obj);
    }

    /**
     * Items that have an ItemChangeListener act as toggles: the dialog stays open and the menus
     * are reloaded so the changed item is redrawn. Any other item runs its click listener and
     * closes the menu.
     */
    private void onMenuItemClick(View v, MenuItemData item) {
        MenuItemData.ItemChangeListener listener = item.getItemChangeListener();
        if (listener != null) {
            listener.onItemClick(v, item);
            refreshMenus();
        } else {
            item.getClickListener().onClick(v);
            dismiss();
        }
    }

    /**
     * Reports the event, opens the manage page for the top package, then closes the menu.
     * bottomDialog exists here because the click comes from its own view.
     */
    private void onManageClick(View v) {
        GameBiReporter.onEvent(activity,"1530400101",new LinkedHashMap<>());
        new MenuActionHandler(activity).showManagePage(AppLifecycleManager.instance.getTopPackageInfo());
        bottomDialog.dismiss();
    }

    private void onCloseClick(View v) {
        GameBiReporter.onEvent(activity,"1530500101",new LinkedHashMap<>());
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Every way the dialog closes (close button, item click, dismiss calls) reaches this listener.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        notifyDismiss();
    }

    private void notifyCommonUseChanged() {
        commonUseAdapter.notifyDataSetChanged();
    }

    private void notifyMenuChanged() {
        if (menuAdapter == null) {
            return;
        }
        menuAdapter.setMenus(menus);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the activity is gone or finishing; destroy clears the activity, so this
     * also applies after destroy. The top package is read again after reporting, and the method
     * stops if none is on top.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if( packageInfo != null){
            BiReporter.getInstance().reportEvent(activity, packageInfo.getPackageName(), "clickMore", "");
        }
        packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return;
        }
        ExtraMenuProvider menuProvider = HostAppContext.getInstance().getHostConfig().getExtraMenuProvider();
        if (menuProvider != null) {
            menuProvider.onMenuOpened(activity, packageInfo.getPackageName());
        }
        // Menus are loaded up front only on the first show, so initMenuView has data when the
        // dialog is built.
        if (menus == null) {
            menuManager.loadMenus();
            menus = menuManager.getMenus();
        }
        showBottomDialog(packageInfo);
        // Reloads menus after showing and updates the adapter only if the list differs from what
        // it already holds.
        refreshMenus();
    }

    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * When a dialog exists, any configuration change updates it, dismisses it and drops it, so the
     * next show rebuilds it for the new configuration. The title is refreshed only when the
     * language changes. The new locale is stored for the next comparison.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (bottomDialog != null) {
            int currentSmallestWidth = newConfig.smallestScreenWidthDp;
            bottomDialog.updateConfiguration(newConfig);

            bottomDialog.dismiss();
            bottomDialog = null;
            smallestScreenWidth = currentSmallestWidth;
        }
        if (titleView != null && !TextUtils.equals(newConfig.locale.getLanguage(), locale.getLanguage())) {
            updateTitle();
        }
        locale = newConfig.locale;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void dismissDialog() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the dialog, releases the manager and clears the activity, after which
     * show returns without doing anything.
     */
    public void destroy() {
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
     * Sets the horizontal offsets for one row of items. The first item gets startMargin on its
     * start side, the last item gets the end space, and every other side gets the computed
     * half-gap.
     */
    private class ListItemDecoration extends RecyclerView.ItemDecoration {
        private int itemCount;
        private int itemWidth;
        private int startMargin;
        private int endMargin;
        private int parentWidth;
        private boolean isScroll;

        public ListItemDecoration(int itemCount, int itemWidth, int startMargin, int endMargin, int parentWidth, boolean isScroll) {
            this.itemCount = itemCount;
            this.itemWidth = itemWidth;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            this.parentWidth = parentWidth;
            this.isScroll = isScroll;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A parentWidth of 0 means the dialog width was not known when the decoration was
            // built, so the measured width is used instead.
            int width = parentWidth;
            if (width == 0) {
                width = parent.getMeasuredWidth();
            }
            // Scroll mode divides the free space into itemCount gaps. Non-scroll mode uses
            // itemCount - 1 gaps between neighbours, so itemCount must be above 1 there.
            int divider = itemCount;
            if (!isScroll) {
                divider--;
            }
            // This is half of one gap, applied to each side of an item. Example: width 1000, item
            // width 120, 5 items and margins of 40 each. Non-scroll gives (1000 - 600 - 80) / 8 =
            // 40, so neighbours are 80 apart; scroll gives 320 / 10 = 32.
            int itemRect = (width - (itemWidth * itemCount) - startMargin - endMargin) / (divider * 2);
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // In scroll mode the last item also gets a full gap before endMargin, so the row ends
            // with extra space once fully scrolled.
            int end = isScroll ? itemRect * 2 + endMargin : endMargin;
            // In right-to-left layouts the same offsets are mirrored, so startMargin goes on the
            // right of the first item.
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = (position == 0) ? startMargin : itemRect;
                outRect.left = (layoutManager != null && position == layoutManager.getItemCount() - 1) ? end : itemRect;
            } else {
                outRect.left = (position == 0) ? startMargin : itemRect;
                outRect.right = (layoutManager != null && position == layoutManager.getItemCount() - 1) ? end : itemRect;
            }
        }
    }

    /**
     * Shifts each grid cell toward the end side by its column index times a step, and adds a top
     * gap on every row after the first. Cell spacing comes only from these offsets and the
     * recycler padding.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int margin;
        private int itemWidth;
        private int marginStart;
        private int parentWidth;

        public GridItemDecoration(int span, int margin, int itemWidth, int marginStart, int parentWidth) {
            this.spanCount = span;
            this.margin = margin;
            this.itemWidth = itemWidth;
            this.marginStart = marginStart;
            this.parentWidth = parentWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int width = parentWidth;
            if (width != 0) {
                width = parentWidth - marginStart * 2;
            } else {
                width = parent.getMeasuredWidth();
            }
            // Requires spanCount of at least 2. Example: dialog width 1000 and inset 16 give 968;
            // five cells of 150 leave 968 - 750 = 218; 218 / (5 * 4) = 10, so columns 0 to 4 are
            // shifted by 0, 10, 20, 30 and 40.
            int itemRect = (width - itemWidth * spanCount) / (spanCount * (spanCount - 1));
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Both branches give the same value; only the side it goes on differs, set below.
            int alignMargin = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? column * itemRect : column * itemRect;
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = alignMargin;
            } else {
                outRect.left = alignMargin;
            }
            // Only rows after the first get the top gap, so the first row sits flush with the
            // title.
            if (position >= spanCount) {
                outRect.top = margin;
            }
        }
    }

    /**
     * Called for every dismissal of the built dialog, whatever closed it.
     */
    public interface DismissListener {
        /**
         * called when dialog dismissed.
         */
        void onDismiss();
    }
}
