/*
 * Builds and shows a bottom dialog of welfare content for an activity, through one shared instance
 * that keeps the dialog, its content view, the chosen tab and the pixel sizes computed for the
 * screen. A show request checks the activity and the network. It then picks one of three layouts
 * (tabbed pages, an empty-data guide or a no-network page) and sizes it from the screen dimensions
 * and font scale. After that it asks the data manager for fresh data and rebuilds the dialog when
 * that data arrives. Tab pages are built on demand by a ViewPager2 adapter that calls back into
 * the shared instance, and each tab key selects its own provider. Resume and configuration hooks
 * compare the stored UI mode and text direction to decide whether to recreate the dialog or only
 * resize it.
 */
package com.huawei.quickgame.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;
import com.huawei.quickgame.welfare.h5page.bean.LangDetail;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.CouponTabProvider;
import com.tortetia.litegames.DailyGiftTabProvider;
import com.tortetia.litegames.DialogDismissHelper;
import com.tortetia.litegames.LimitedActivityTabProvider;
import com.tortetia.litegames.PropMallTabProvider;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.VouchersTaskTabProvider;
import com.tortetia.litegames.WelfareDataManager;

import java.util.List;
import java.util.Locale;

/**
 * Welfare详情面板管理类
 *
 */
public class WelfareDetailDialogManager {
    private static final String TAG = "WelfareDetailDialogManager";

    /**
     * Sentinel for lastUiMode before any dialog has been shown, so the first comparison against a
     * real uiMode always reports a change.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Reused across shows: a non-null dialog that is hidden sends showBottomDialogWithTab down its
     * repeat path, and recreation replaces it with a new instance.
     */
    private WelfareBottomDialog bottomDialog;

    /**
     * Inflated with no parent by one of the three layout builders, so each builder sets its layout
     * params itself; it is then handed to bottomDialog as its content.
     */
    private View dialogView;

    /**
     * Shared by the static adapter, which reaches showTabs and createTabContent through
     * getInstance instead of holding a reference to the manager.
     */
    private static final WelfareDetailDialogManager INSTANCE = new WelfareDetailDialogManager();

    /**
     * Set right after each successful show; handleActivityResume and onConfigurationChanged
     * compare it with the current uiMode to detect a theme change.
     */
    private int lastUiMode = INVALID_VALUE;

    /**
     * Whether the default locale was right-to-left at the last show, compared the same way as
     * lastUiMode.
     */
    private boolean lastRtl = false;

    /**
     * The context that last asked to show the dialog; onActivityDestroy only tears the dialog down
     * when it is destroyed by this exact instance.
     */
    private Context hostContext;

    /**
     * Index into showTabs and the matching tab key; both survive between shows, so
     * updateCurrentTab can reopen the tab the user last selected.
     */
    private int currentTabIndex = 0;
    private String currentTab = "";
    /**
     * One of "tab", "emptyData" or "networkUnavailable"; setDialogLayout treats any value other
     * than the last two as the tabbed layout.
     */
    private String layoutMode = "tab";
    /**
     * True when the font scale passes the 1.3 threshold; it switches tab spacing and the height
     * formulas.
     */
    private boolean isBigFont = false;

    /**
     * Pixel sizes recomputed by setDialogStyle on every layout pass from the current screen;
     * scrollHeight and columnWidth are passed to the tab providers.
     */
    private int dialogHeight = 0;
    private int viewPagerHeight = 0;
    private int scrollHeight = 0;
    private int columnWidth = 0;
    private int iconSizeLarge = 0;
    private int iconSizeSmall = 0;
    private int tabSpace = 0;

    /**
     * Tab keys that will actually be shown, in order; adapter position and view type index into
     * this list.
     */
    private List<String> showTabs;

    /**
     * Cached page response read by initDialogData; it supplies the tab texts, the guide text and
     * the welfare link.
     */
    private QueryH5PageResponse welfarePage;

    private TabLayout tabLayout;

    private ViewPager2 viewPager;

    /**
     * TabViewPager 适配器
     */
    private static class TabPagerAdapter extends RecyclerView.Adapter<TabPagerAdapter.TabViewHolder> {
        private final Activity activity;

        public TabPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The whole page is built here from viewType, which equals the position, so
            // onBindViewHolder has nothing left to fill.
            View tabView = WelfareDetailDialogManager.getInstance().createTabContent(activity, parent, viewType);
            return new TabViewHolder(tabView);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Read live from the singleton, so the page count follows whatever showTabs holds when
            // ViewPager2 or the mediator asks.
            return WelfareDetailDialogManager.getInstance().showTabs.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        static class TabViewHolder extends RecyclerView.ViewHolder {
            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * set dialog style
     * @param activity Activity
     * @return boolean
     */
    private boolean setDialogStyle(Activity activity) {
        FastLogUtils.iF(TAG, "setDialogStyle.");
        try {
            updateConfigurationFont(activity);
            isBigFont = WelfareEntranceUtil.isBigFont(activity, 1.3F);
            setTabSpace(activity);
            HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 12);
            hwColumnSystem.updateConfigation(activity);
            setDialogHeight(activity);
            setDialogWidth(activity, hwColumnSystem);
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setDialogStyle catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Narrow screens below 500dp use the screen width minus 64dp, for example 360dp becomes 296dp;
     * wider screens take the width that the column system reports for getColumnWidth(4). The
     * result goes only to the coupon tab provider.
     */
    private void setDialogWidth(Activity activity, HwColumnSystem hwColumnSystem) {
        FastLogUtils.iF(TAG, "setDialogWidth");
        if (QAViewUtils.getScreenWidth() < WelfareEntranceUtil.dpToPx(activity, 500F)) {
            columnWidth = QAViewUtils.getScreenWidth() - WelfareEntranceUtil.dpToPx(activity, 64F);
        } else {
            columnWidth = (int) hwColumnSystem.getColumnWidth(4);
        }
    }

    /**
     * Builds the no-network page: the root and its scroll view both take dialogHeight, and the
     * image is a square of iconSizeLarge.
     */
    private boolean setNoNetLayout(Activity activity) {
        FastLogUtils.iF(TAG, "set net layout.");
        try {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.welfare_dialog_no_net, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            dialogView.setLayoutParams(params);

            NestedScrollView scrollView = dialogView.findViewById(R.id.scroll_view);
            ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
            scrollParams.height = dialogHeight;

            ImageView netBg = dialogView.findViewById(R.id.no_net_image);
            netBg.getLayoutParams().height = iconSizeLarge;
            netBg.getLayoutParams().width = iconSizeLarge;

            LinearLayout titleLayout = dialogView.findViewById(R.id.title_layout);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            // At a scale above 1.75 the title is pinned to a fixed 35dp pixel size so it cannot
            // keep growing with the system font.
            if (WelfareEntranceUtil.isBigFont(activity, 1.75F)) {
                FastLogUtils.iF(TAG, "limit net dialog title scale 1.75.");
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    WelfareEntranceUtil.dpToPx(activity, 35F));
            }

            // Large fonts on screens at least 500dp tall get an 80dp title row so the enlarged
            // title fits.
            if (isBigFont && QAViewUtils.getScreenHeight() >= WelfareEntranceUtil.dpToPx(activity, 500F)) {
                titleLayout.getLayoutParams().height = WelfareEntranceUtil.dpToPx(activity, 80F);
            }
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setNoNetLayout catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds the empty-data page shown when no tab can be displayed. It uses the same sizing rules
     * as the no-network page, adds a guide text and arrow, and makes the guide row clickable to
     * open the welfare page.
     */
    private boolean setNoTabLayout(Activity activity) {
        FastLogUtils.iF(TAG, "set no tab layout.");
        try {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.welfare_dialog_no_tab, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            dialogView.setLayoutParams(params);

            NestedScrollView scrollView = dialogView.findViewById(R.id.scroll_view);
            ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
            scrollParams.height = dialogHeight;

            // This layout uses iconSizeSmall, which is in fact the larger value at each screen
            // size (144dp or 149dp against 120dp or 140dp).
            ImageView noTabBg = dialogView.findViewById(R.id.no_tab_image);
            noTabBg.getLayoutParams().height = iconSizeSmall;
            noTabBg.getLayoutParams().width = iconSizeSmall;

            LinearLayout titleLayout = dialogView.findViewById(R.id.title_layout);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            if (WelfareEntranceUtil.isBigFont(activity, 1.75F)) {
                FastLogUtils.iF(TAG, "limit no tab dialog title scale 1.75.");
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    WelfareEntranceUtil.dpToPx(activity, 35F));
            }

            if (isBigFont && QAViewUtils.getScreenHeight() >= WelfareEntranceUtil.dpToPx(activity, 500F)) {
                titleLayout.getLayoutParams().height = WelfareEntranceUtil.dpToPx(activity, 80F);
            }

            TextView mTvWelfareGuide = dialogView.findViewById(R.id.welfare_guide_text);
            // Depends on bottomDialog already existing; for example a 360dp-wide dialog caps the
            // guide text at 296dp.
            mTvWelfareGuide.setMaxWidth(bottomDialog.getWidth() - WelfareEntranceUtil.dpToPx(activity, 64F));
            // Server text is preferred when the page and its language detail provide a non-empty
            // guide; otherwise the bundled string is used.
            if (welfarePage != null && welfarePage.getLangDetail() != null && !TextUtils.isEmpty(welfarePage.getLangDetail().getWelfareCenterGuide())) {
                mTvWelfareGuide.setText(welfarePage.getLangDetail().getWelfareCenterGuide());
            } else {
                mTvWelfareGuide.setText(activity.getResources().getString(R.string.welfare_center_guide));
            }

            ImageView welfareGuide = dialogView.findViewById(R.id.welfare_guide_arrow);
            // The arrow drawable is chosen from the default locale's direction so it points the
            // right way in right-to-left languages.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                welfareGuide.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_arrow_rtl));
            } else {
                welfareGuide.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_arrow_ltr));
            }

            View clickLayout = dialogView.findViewById(R.id.welfare_guide_layout);
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FastLogUtils.iF(TAG, "click welfare guide.");
                    // The link is read from welfarePage when clicked, not when the view is built,
                    // so a later data refresh changes where the click goes.
                    if (welfarePage != null
                        && welfarePage.getExtraData() != null
                        && !TextUtils.isEmpty(welfarePage.getExtraData().getWelfareUrl())) {
                        WelfareEntranceUtil.jumpToWelfareTab(activity, welfarePage.getExtraData().getWelfareUrl());
                    } else {
                        FastLogUtils.eF(TAG, "welfare guide click: empty welfareUrl.");
                        // Fallback link used when the page has no welfare URL.
                        WelfareEntranceUtil.jumpToWelfareTab(activity,
                            "examplegames://app.example?method=openHtml&backMode=1&url=https://welfare.example/userAward/benefitsCenter?showBack=false&hwFullScreen=2&enableScrollEdgeEffect=false");
                    }
                }
            });
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setNoTabLayout catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 设置Tab对应的详情页
     * @param activity Activity
     * @return boolean true为成功
     */
    private boolean setCouponTabLayout(Activity activity) {
        FastLogUtils.iF(TAG, "setTabLayoutAndInitDisplayData.");
        try {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.welfare_dialog_tab, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            dialogView.setLayoutParams(params);

            LinearLayout titleLayout = dialogView.findViewById(R.id.title_layout);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            if (WelfareEntranceUtil.isBigFont(activity, 1.75F)) {
                FastLogUtils.iF(TAG, "limit dialog title scale 1.75.");
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    WelfareEntranceUtil.dpToPx(activity, 35F));
            }

            if (isBigFont && QAViewUtils.getScreenHeight() >= WelfareEntranceUtil.dpToPx(activity, 500F)) {
                titleLayout.getLayoutParams().height = WelfareEntranceUtil.dpToPx(activity, 80F);
            }

            // 初始化tab，设置对应tab名
            tabLayout = dialogView.findViewById(R.id.tab_layout);
            viewPager = dialogView.findViewById(R.id.view_pager);
            // 设置viewPager适配器
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(activity);
            viewPager.setAdapter(pagerAdapter);
            ViewGroup.LayoutParams viewParams = viewPager.getLayoutParams();
            // Only the pager height is fixed here; each page then gets scrollHeight for its own
            // scrolling area.
            viewParams.height = this.viewPagerHeight;

            // 设置tab名, 连接ViewPager
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(activity, tab, position));
            // attach creates one tab per adapter item and names each one through setTabTitle, so
            // the tabs only exist after this call.
            mediator.attach();

            // 设置tab间距
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.view != null) {
                    tab.view.setPadding(tabSpace, 0, tabSpace, 0);
                }
            }

            // Keeps every page alive once created so switching tabs does not rebuild provider
            // views. With five tabs the limit is 4, and with one tab it stays at 1, because
            // ViewPager2 rejects 0.
            viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getItemCount() - 1));
            // 禁用左右滑动
            viewPager.setUserInputEnabled(false);

            // 设置Tab点击事件
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        currentTabIndex = tab.getPosition();
                        currentTab = showTabs.get(currentTabIndex);
                        FastLogUtils.iF(TAG, "tab selected, index: " + currentTabIndex + "; name: " + currentTab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });

            // Restores the saved tab without animation. The listener is already registered, so the
            // selection this causes is recorded again with the same values.
            if (0 <= currentTabIndex && currentTabIndex < tabLayout.getTabCount()) {
                viewPager.setCurrentItem(currentTabIndex, false);
            }

            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "set coupon detail failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Horizontal padding per tab side: 6dp for large fonts whatever the width, otherwise 8dp below
     * a 500dp screen width and 12dp at 500dp or wider.
     */
    private void setTabSpace(Activity activity) {
        FastLogUtils.iF(TAG, "setTabSpace");
        if (isBigFont) {
            tabSpace = WelfareEntranceUtil.dpToPx(activity, 6F);
        } else {
            if (QAViewUtils.getScreenWidth() < WelfareEntranceUtil.dpToPx(activity, 500F)) {
                tabSpace = WelfareEntranceUtil.dpToPx(activity, 8F);
            } else {
                tabSpace = WelfareEntranceUtil.dpToPx(activity,12F);
            }
        }
    }

    /**
     * Caps the activity's font scale by screen height and writes it back into the activity
     * resources, so the views inflated later in this pass use the capped value. For example, a
     * 300dp-tall screen at 1.2 becomes 1.0, a 450dp screen at 1.6 becomes 1.45, and a tall screen
     * at 2.5 becomes 2.0.
     */
    private void updateConfigurationFont(Activity activity) {
        try {
            Configuration configuration = activity.getResources().getConfiguration();
            float fontScale = configuration.fontScale;
            FastLogUtils.iF(TAG, "updateConfigurationFont start, fontScale: " + fontScale);
            // The branches run from smallest screen to largest, so only the tightest matching cap
            // applies; a scale already under its cap is left unchanged.
            if (QAViewUtils.getScreenHeight() < WelfareEntranceUtil.dpToPx(activity, 320F) && configuration.fontScale > 1.0F) {
                FastLogUtils.iF(TAG, "updateConfigurationFont: fontScale " + fontScale + ", set to 1 for small screen.");
                configuration.fontScale = 1.0F;
            } else if (QAViewUtils.getScreenHeight() < WelfareEntranceUtil.dpToPx(activity, 500F) && configuration.fontScale > 1.45F) {
                FastLogUtils.iF(TAG, "updateConfigurationFont: fontScale " + fontScale + ", set to 1.45 for small screen.");
                configuration.fontScale = 1.45F;
            } else if (fontScale > 2.0F) {
                FastLogUtils.iF(TAG, "updateConfigurationFont: fontScale " + fontScale + " > 2, set to 2.");
                configuration.fontScale = 2.0F;
            }
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "updateConfigurationFont catch error: " + e.getMessage());
        }
    }

    /**
     * Picks the tab to open in priority order: a target present in showTabs, then the previously
     * chosen tab if it is still shown, then the first tab. For example, with [dailyGift, coupon],
     * target "propMall" and saved "coupon", the index becomes 1. It needs a non-empty showTabs
     * because of the final get(0).
     */
    private void updateCurrentTab(String targetTab) {
        FastLogUtils.iF(TAG, "updateCurrentTab: " + targetTab);
        if (targetTab != null && showTabs.contains(targetTab)) {
            currentTabIndex = showTabs.indexOf(targetTab);
            currentTab = targetTab;
        } else if (!StringUtils.isEmpty(currentTab) && showTabs.contains(currentTab)) {
            currentTabIndex = showTabs.indexOf(currentTab);
        } else {
            currentTabIndex = 0;
            currentTab = showTabs.get(0);
        }
    }

    /**
     * Used on a repeat show before any new data arrives; it applies the requested tab only if the
     * cached tab list already contains it, and otherwise leaves the saved selection unchanged.
     */
    private void checkCurrentTab(String targetTab) {
        if (StringUtils.isEmpty(targetTab)) {
            FastLogUtils.iF(TAG, "checkCurrentTab empty target tab.");
            return;
        }
        if (showTabs == null || showTabs.isEmpty()) {
            FastLogUtils.iF(TAG, "checkCurrentTab empty showTabs");
            return;
        }

        if (showTabs.contains(targetTab)) {
            updateCurrentTab(targetTab);
        }
    }

    /**
     * 创建当前页签对应的view
     * @param activity activity
     * @param parent ViewGroup
     * @param viewType view type
     * @return tabView
     */
    private View createTabContent(Activity activity, ViewGroup parent, int viewType) {
        // viewType is the adapter position, so this is the tab key for that page.
        String tab = showTabs.get(viewType);
        FastLogUtils.iF(TAG, "create tab content: " + tab);
        if ("limitedActivity".equals(tab)) {
            return LimitedActivityTabProvider.getInstance().createTabView(activity, parent, welfarePage, scrollHeight, bottomDialog.getWidth());
        } else if ("dailyGift".equals(tab)) {
            return DailyGiftTabProvider.getInstance().createTabView(activity, parent, welfarePage, scrollHeight, bottomDialog.getWidth());
        } else if ("voucherTask".equals(tab)) {
            return VouchersTaskTabProvider.getInstance().createTabView(activity, parent, welfarePage, scrollHeight, bottomDialog.getWidth());
        } else if ("propMall".equals(tab)) {
            return PropMallTabProvider.getInstance().createTabView(activity, parent, welfarePage, scrollHeight, bottomDialog.getWidth());
        } else {
            // Any key not matched above, including the coupon key, falls through to the coupon
            // provider, the only provider that also receives columnWidth.
            return CouponTabProvider.getInstance().createTabView(activity, parent, welfarePage, scrollHeight, columnWidth, bottomDialog.getWidth());
        }
    }

    /**
     * 获取WelfareDetailDialogManager
     *
     * @return WelfareDetailDialogManager单例对象
     */
    public static WelfareDetailDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Requests fresh data from the data manager. On success the dialog is rebuilt with the new
     * data, recreated if asked. On failure it is rebuilt only when recreation was requested,
     * because of a theme or direction change; otherwise the dialog keeps what it already shows.
     */
    private void initDataAndRefreshDialog(Activity activity, boolean isRecreate, String targetTab) {
        try {
            WelfareDataManager.getInstance().refreshWelfareData(activity, new WelfareEntranceCall.RefreshCallback() {
                @Override
                public void onSuccess() {
                    FastLogUtils.iF(TAG, "refresh welfare data success.");
                    refreshLayoutAndData(activity, isRecreate, targetTab);
                }

                @Override
                public void onFail() {
                    FastLogUtils.eF(TAG, "refresh welfare data error.");
                    if (isRecreate) {
                        FastLogUtils.iF(TAG, "uiMode changed, refresh layout.");
                        refreshLayout(activity, isRecreate);
                    }
                }
            });
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "initDataAndRefreshDialog catch error: " + e.getMessage());
        }
    }

    /**
     * Reads the enabled tabs and the cached page and derives showTabs and the current tab. Three
     * cases set "emptyData": no configured tabs, a missing or not-OK page, or nothing left after
     * filtering. If an exception is thrown, layoutMode keeps its previous value.
     */
    private void initDialogData(String targetTab) {
        FastLogUtils.iF(TAG, "initDialogData start, targetTab: " + targetTab);
        try {
            List<String> configTabs = WelfareConfigManager.getInstance().getTabs();
            if (configTabs == null || configTabs.isEmpty()) {
                FastLogUtils.wF(TAG, "initDialogData empty enable tabs.");
                layoutMode = "emptyData";
                return;
            }

            welfarePage = WelfareDataManager.getInstance().getCachedPage();
            if (welfarePage == null || !welfarePage.isOk()) {
                FastLogUtils.wF(TAG, "initDialogData empty h5Page rsp.");
                layoutMode = "emptyData";
                return;
            }

            showTabs = WelfareDataUtil.filterShowTabs(configTabs, welfarePage);
            // Checked before updateCurrentTab, which assumes at least one tab.
            if (showTabs.isEmpty()) {
                FastLogUtils.iF(TAG, "initDialogData empty show tabs");
                layoutMode = "emptyData";
                return;
            }

            updateCurrentTab(targetTab);
            // Reaching here overrides an earlier "networkUnavailable", so fresh data switches the
            // dialog back to tabs.
            layoutMode = "tab";
            FastLogUtils.iF(TAG, "initDialogData tabs: " + showTabs.toString() + "; index: " + currentTabIndex + "; tab: " + currentTab + "; layoutMode: " + layoutMode);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "initDialogData catch error: " + e.getMessage());
        }
    }

    private void onCloseClicked(Activity activity, View v) {
        FastLogUtils.iF(TAG, "close welfare dialog.");
        hideDialog(activity);
    }

    /**
     * Called by the mediator for each tab position during attach.
     */
    private void setTabTitle(Activity activity, TabLayout.Tab tab, int position) {
        tab.setText(queryTabTitle(activity, showTabs.get(position)));
    }

    /**
     * Each title prefers the non-empty text from the page's language detail and otherwise uses the
     * bundled string resource. When the page or its detail is missing, a new LangDetail stands in.
     * Any exception gives an empty title instead of stopping the tab setup.
     */
    private String queryTabTitle(Activity activity, String tab) {
        try {
            LangDetail langDetail;
            if (welfarePage == null || welfarePage.getLangDetail() == null) {
                langDetail = new LangDetail();
            } else {
                langDetail = welfarePage.getLangDetail();
            }
            if ("limitedActivity".equals(tab)) {
                return TextUtils.isEmpty(langDetail.getLimitedActivityTab()) ? activity.getResources().getString(R.string.limited_activity_tab) : langDetail.getLimitedActivityTab();
            } else if ("dailyGift".equals(tab)) {
                return TextUtils.isEmpty(langDetail.getDailyGiftTab()) ? activity.getResources().getString(R.string.daily_gift_tab) : langDetail.getDailyGiftTab();
            } else if ("voucherTask".equals(tab)) {
                return TextUtils.isEmpty(langDetail.getVouchersTaskTab()) ? activity.getResources().getString(R.string.vouchers_task_tab) : langDetail.getVouchersTaskTab();
            } else if ("propMall".equals(tab)) {
                return TextUtils.isEmpty(langDetail.getPropMallTab()) ? activity.getResources().getString(R.string.prop_mall_tab) : langDetail.getPropMallTab();
            } else {
                return TextUtils.isEmpty(langDetail.getCouponTab()) ? activity.getResources().getString(R.string.coupon_tab) : langDetail.getCouponTab();
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "queryTabTitles error: " + e.getMessage());
            return "";
        }
    }

    /**
     * 更新当前弹框布局
     * @param activity Activity
     */
    private void refreshLayout(Activity activity, boolean shouldRecreate) {
        FastLogUtils.iF(TAG, "refresh layout.");
        try {
            if (shouldRecreate) {
                FastLogUtils.iF(TAG, "refresh layout with dismiss.");
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                bottomDialog = null;
                dialogView = null;
                bottomDialog = new WelfareBottomDialog(activity);
            }
            // Must run before setupCloseButton and setContentView, since it produces the
            // dialogView those two steps use.
            setDialogStyleAndLayout(activity);
            setupCloseButton(activity);
            bottomDialog.setContentView(dialogView);

            // Set again on every rebuild so a recreated dialog also reports its dismissal to
            // DialogDismissHelper with the current activity.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FastLogUtils.iF(TAG, "dialog dismiss listen.");
                    DialogDismissHelper.handleDismiss(activity);
                }
            });

            if (isActivityValid(activity)) {
                bottomDialog.show();
                // Recorded only after a real show, so these values always describe what the
                // visible dialog was built for.
                lastUiMode = activity.getResources().getConfiguration().uiMode;
                lastRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "refreshLayout catch err: " + e.getMessage());
        }
    }

    /**
     * Same steps as refreshLayout, but initDialogData runs first, so the layout mode, tab list and
     * current tab come from the latest cached page before the views are built.
     */
    private void refreshLayoutAndData(Activity activity, boolean shouldRecreate, String targetTab) {
        FastLogUtils.iF(TAG, "refreshLayoutAndData");
        try {
            if (shouldRecreate) {
                FastLogUtils.iF(TAG, "refactor layout and refresh data.");
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                bottomDialog = null;
                dialogView = null;
                bottomDialog = new WelfareBottomDialog(activity);
            }
            initDialogData(targetTab);
            setDialogStyleAndLayout(activity);
            setupCloseButton(activity);
            bottomDialog.setContentView(dialogView);

            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FastLogUtils.iF(TAG, "dialog dismiss listen.");
                    DialogDismissHelper.handleDismiss(activity);
                }
            });

            if (isActivityValid(activity)) {
                bottomDialog.show();
                lastUiMode = activity.getResources().getConfiguration().uiMode;
                lastRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "refreshData catch err: " + e.getMessage());
        }
    }

    /**
     * Resizes the visible dialog in place for the new screen. The width is stored on the dialog
     * itself, where the guide text and tab providers read it, and also applied to the window
     * attributes so the change shows without a rebuild.
     */
    private void refreshWidth(Activity activity) {
        FastLogUtils.iF(TAG, "refreshWidth");
        if (bottomDialog == null) {
            FastLogUtils.eF(TAG, "null mBottomDialog.");
            return;
        }
        Window hostWindow = bottomDialog.getWindow();
        if (hostWindow == null) {
            FastLogUtils.eF(TAG, "null window.");
            return;
        }
        WindowManager.LayoutParams params = hostWindow.getAttributes();
        int dialogWidth = WelfareEntranceUtil.getDialogWidth(activity);
        bottomDialog.setWidth(dialogWidth);
        params.width = dialogWidth;
        hostWindow.setAttributes(params);
    }

    /**
     * Large-font heights: the dialog is always the screen height minus 30dp, and the inner areas
     * shrink by more on tall screens. For example, an 800dp screen gives a 770dp dialog, a 518dp
     * scroll area and a 602dp pager, while a 400dp screen gives 370dp, 180dp and 242dp. Icons are
     * large only when both sides are at least 500dp.
     */
    private void setBigFontDialogHeight(Activity activity) {
        if (QAViewUtils.getScreenHeight() < WelfareEntranceUtil.dpToPx(activity, 500F)) {
            dialogHeight = QAViewUtils.getScreenHeight() - WelfareEntranceUtil.dpToPx(activity, 30F);
            scrollHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 190F);
            viewPagerHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 128F);
        } else {
            dialogHeight = QAViewUtils.getScreenHeight() - WelfareEntranceUtil.dpToPx(activity, 30F);
            scrollHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 252F);
            viewPagerHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 168F);
        }

        if (QAViewUtils.getScreenWidth() >= WelfareEntranceUtil.dpToPx(activity, 500F) && QAViewUtils.getScreenHeight() >= WelfareEntranceUtil.dpToPx(activity, 500F)) {
            iconSizeLarge = WelfareEntranceUtil.dpToPx(activity, 140F);
            iconSizeSmall = WelfareEntranceUtil.dpToPx(activity, 149F);
        } else {
            iconSizeLarge = WelfareEntranceUtil.dpToPx(activity, 120F);
            iconSizeSmall = WelfareEntranceUtil.dpToPx(activity, 144F);
        }

        FastLogUtils.iF(TAG, "setBigFontDialogHeight, dialog: " + dialogHeight + "; scroll: " + scrollHeight + "; viewPager: " + viewPagerHeight);
    }

    /**
     * Layout is skipped when sizing fails, since the builders read the computed sizes; callers
     * still go on to set whatever dialogView is held.
     */
    private boolean setDialogStyleAndLayout(Activity activity) {
        boolean result = setDialogStyle(activity);
        if (!result) {
            FastLogUtils.eF("setDialogStyle failed.");
            return false;
        }

        result = setDialogLayout(activity);
        if (!result) {
            FastLogUtils.eF("setDialogLayoutAndInitDisplayData failed.");
            return false;
        }

        return true;
    }

    /**
     * Normal-font heights: short screens under 500dp use the screen height minus 30dp, narrow ones
     * use 418dp and wide ones use 478dp. The pager and scroll heights then take off 128dp and
     * 180dp, so 418dp gives 290dp and 238dp.
     */
    private void setDialogHeight(Activity activity) {
        if (isBigFont) {
            setBigFontDialogHeight(activity);
            return;
        }

        if (QAViewUtils.getScreenHeight() < WelfareEntranceUtil.dpToPx(activity, 500F)) {
            dialogHeight = QAViewUtils.getScreenHeight() - WelfareEntranceUtil.dpToPx(activity, 30F);
            iconSizeLarge = WelfareEntranceUtil.dpToPx(activity, 120F);
            iconSizeSmall = WelfareEntranceUtil.dpToPx(activity, 144F);
        } else if (QAViewUtils.getScreenWidth() < WelfareEntranceUtil.dpToPx(activity, 500F)) {
            dialogHeight = WelfareEntranceUtil.dpToPx(activity, 418F);
            iconSizeLarge = WelfareEntranceUtil.dpToPx(activity, 120F);
            iconSizeSmall = WelfareEntranceUtil.dpToPx(activity, 144F);
        } else {
            dialogHeight = WelfareEntranceUtil.dpToPx(activity, 478F);
            iconSizeLarge = WelfareEntranceUtil.dpToPx(activity, 140F);
            iconSizeSmall = WelfareEntranceUtil.dpToPx(activity, 149F);
        }

        viewPagerHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 128F);
        scrollHeight = dialogHeight - WelfareEntranceUtil.dpToPx(activity, 180F);

        FastLogUtils.iF(TAG, "setDialogHeight, dialog: " + dialogHeight + "; scroll: " + scrollHeight + "; viewPager: " + viewPagerHeight);
    }

    /**
     * Maps layoutMode to its builder; each builder replaces dialogView and reports success.
     */
    private boolean setDialogLayout(Activity activity) {
        FastLogUtils.iF(TAG, "setDialogLayout for mode: " + layoutMode);
        if (layoutMode.equals("emptyData")) {
            return setNoTabLayout(activity);
        } else if (layoutMode.equals("networkUnavailable")) {
            return setNoNetLayout(activity);
        } else {
            return setCouponTabLayout(activity);
        }
    }

    /**
     * 显示福利详情底部弹框
     *
     * @param activity Activity上下文，用于创建Dialog
     * @return boolean 是否展示成功
     */
    public boolean showBottomDialog(Activity activity) {
        return showBottomDialogWithTab(activity, null);
    }

    /**
     * 显示福利详情底部弹框
     *
     * @param activity Activity上下文，用于创建Dialog
     * @param targetTab 想要显示的tab，可以是空
     * @return boolean 是否展示成功
     */
    public boolean showBottomDialogWithTab(Activity activity, String targetTab) {
        FastLogUtils.iF(TAG, "showBottomDialog targetTab: " + targetTab);
        try {
            hostContext = activity;
            if (!isActivityValid(activity)) {
                FastLogUtils.iF(TAG, "activity invalid, not show coupon dialog.");
                return false;
            }

            if (bottomDialog != null && bottomDialog.isShowing()) {
                FastLogUtils.iF(TAG, "bottomDialog has show");
                return true;
            }

            // 重复展示
            if (bottomDialog != null && !bottomDialog.isShowing()) {
                // 重复展示时，先校验网络
                if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)) {
                    FastLogUtils.iF(TAG, "repeat show dialog, net unavailable.");
                    layoutMode = "networkUnavailable";
                    // Recreation discards the old dialog and shows the no-network page; no data
                    // request follows on this path.
                    refreshLayout(activity, true);
                } else {
                    // 重复展示：检查targetTab, 展示并更新最新数据
                    FastLogUtils.iF(TAG, "repeat show dialog.");
                    checkCurrentTab(targetTab);
                    refreshLayout(activity, true);
                    // Passing false keeps the dialog just created and only swaps its content once
                    // the data arrives; on failure it stays as built.
                    initDataAndRefreshDialog(activity, false, targetTab);
                }
            } else {
                // 第一次展示
                // 第一次展示时，先校验网络
                if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)) {
                    FastLogUtils.iF(TAG, "first show dialog, net unavailable.");
                    layoutMode = "networkUnavailable";
                    refreshLayout(activity, true);
                } else {
                    FastLogUtils.iF(TAG, "first show dialog.");
                    // 第一次展示：先用已有数据展示弹框
                    refreshLayoutAndData(activity, true, targetTab);
                    // 第一次展示：数据初始化完成后，立即更新最新数据，并重新布局弹窗
                    initDataAndRefreshDialog(activity, false, targetTab);
                }
            }
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "showBottomDialog catch error: " + e.getMessage());
            return false;
        }
    }

    /**
     * onDestroy事件下关闭对应的弹框
     *
     * @param activity context
     */
    public void onActivityDestroy(Context activity) {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            if (activity != null && activity == hostContext) {
                hideDialog(activity);
                bottomDialog = null;
                hostContext = null;
            }
        }
    }

    /**
     * activity resume处理函数
     *
     * @param activity Activity
     */
    public void handleActivityResume(Activity activity) {
        FastLogUtils.iF(TAG, "handleActivityResume: welfare");
        try {
            if (bottomDialog != null && bottomDialog.isShowing()) {
                boolean uiModeChanged = (lastUiMode != activity.getResources().getConfiguration().uiMode);
                boolean rtlChanged = (lastRtl != (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL));
                boolean isRecreate = uiModeChanged || rtlChanged;

                if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)) {
                    FastLogUtils.iF(TAG, "handleActivityResume new unavailable, " + uiModeChanged);
                    layoutMode = "networkUnavailable";
                    refreshLayout(activity, isRecreate);
                    return;
                }

                FastLogUtils.iF(TAG, "handleActivityResume start: " + isRecreate);
                initDataAndRefreshDialog(activity, isRecreate, null);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "handleActivityResume catch error: " + e.getMessage());
        }
    }

    /**
     * 注册关闭按钮处理函数
     *
     * @param activity Activity
     */
    protected void setupCloseButton(Activity activity) {
        try {
            if (dialogView == null) {
                FastLogUtils.iF(TAG, "null mDialogView");
                return;
            }
            ImageView dialogClose = dialogView.findViewById(R.id.dialog_close);
            dialogClose.setContentDescription(activity.getString(R.string.dialog_close_description));
            dialogClose.setOnClickListener(view -> WelfareDetailDialogManager.this.onCloseClicked(activity, view));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "handleCloseMenu catch error: " + e.getMessage());
        }
    }

    /**
     * 隐藏BottomDialog
     *
     * @param context context.
     */
    public void hideDialog(Context context) {
        try {
            if (bottomDialog == null) {
                FastLogUtils.iF(TAG, "null dialog.");
                return;
            }

            FastLogUtils.iF(TAG, "hide button dialog.");
            bottomDialog.dismiss();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "hideDialog catch error: " + e.getMessage());
        }
    }

    /**
     * 判断Activity是否可用
     *
     * @param activity Activity
     * @return boolean 是否合法
     */
    protected boolean isActivityValid(Activity activity) {
        // Finishing or destroyed activities are rejected because showing a dialog on them is not
        // possible.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            FastLogUtils.iF(TAG, "invalid activity.");
            return false;
        }
        return true;
    }

    /**
     * 配置变更时刷新弹框
     * @param activity Activity
     */
    public void onConfigurationChanged(Activity activity) {
        FastLogUtils.iF(TAG, "onConfigurationChanged: welfare");
        try {
            if (bottomDialog != null && bottomDialog.isShowing()) {
                refreshWidth(activity);
                boolean isUiModeChanged = (lastUiMode != activity.getResources().getConfiguration().uiMode);
                if (isUiModeChanged) {
                    FastLogUtils.iF(TAG, "welfare on configuration uiMode change.");
                    return;
                }
                boolean isLocalDirectionChanged = (lastRtl != (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL));
                if (isLocalDirectionChanged) {
                    FastLogUtils.iF(TAG, "welfare on configuration local direction change.");
                    return;
                }
                FastLogUtils.iF(TAG, "welfare on configuration refresh dialog.");
                refreshLayout(activity, false);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "onConfigurationChanged catch error: " + e.getMessage());
        }
    }
}
