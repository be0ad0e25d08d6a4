/*
 * Game-center personal page fragment: it stacks a header view over a card list inside a nested
 * scrolling layout and switches the page background, header and search bar by whether data is
 * ready. It also keeps a blank gray card just after the recent-play card while the user is logged
 * in. Call order matters: onAttach subscribes to personal info state, onCreateView and
 * onViewCreated build and wire the views, and onCompleted marks recent play as loaded before
 * refreshing the header. The status bar takes the loaded color only when the tab is selected, data
 * is ready and the static recent-play flag is set.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.usercenter.personal.api.IPersonalProtocol;
import com.huawei.appgallery.usercenter.personal.api.PersonalInfoState;
import com.huawei.appgallery.usercenter.personal.base.view.widget.NestedScrollingLayout;
import com.huawei.appgallery.usercenter.personal.base.view.widget.PersonalHeaderViewBase;
import com.huawei.gamebox.ActivityUtils;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.AppLog;
import com.huawei.gamebox.CardClickDispatcher;
import com.huawei.gamebox.CardClickListener;
import com.huawei.gamebox.CardParameterHelper;
import com.huawei.gamebox.CardPresenter;
import com.huawei.gamebox.GamePersonalInitializer;
import com.huawei.gamebox.PersonalResources;
import com.huawei.gamebox.PersonalViewModel;
import com.huawei.gamebox.ReportUtils;
import com.huawei.gamebox.ServiceProtocol;
import com.huawei.gamebox.StatusBarUtils;

import java.util.List;

/**
 * 游戏个人碎片
 */
@ServiceProtocol(alias = "PersonalFragment", protocol = IPersonalProtocol.class)
public class GamePersonalFragment extends BasePersonalFragment implements View.OnClickListener, Observer<PersonalInfoState>, NestedScrollingLayout.ExpandStateListener {

    
    private static final String TAG = "GamePersonalFragment";
    /**
     * Compared with the application context's package name in getLayoutResId to pick the alternate
     * layout.
     */
    private static final String PETAL_GAMES_PACKAGE = "com.tortetia.litegames";
    /**
     * 个人中心dataProvider中RecentPlayCard的标识
     */
    private static final String RECENT_PLAY_CARD = "recentplaygamecard";
    /**
     * Chunk key of the blank gray card; it is expected right after the recent-play chunk in the
     * provider's list.
     */
    private static final String BLANK_GRAY_CARD = "blankgraygroudcard";
    /**
     * Marks "recent-play chunk not found" in animateHeaderVisibility, and is passed as the last
     * argument of every setStatusBarColor call here.
     */
    private static final int NO_VALUE = -1;

    /**
     * Static, so it is shared by all instances of this fragment. Only onCompleted sets it, always
     * to true, and nothing shown clears it. It gates the loaded status bar color in
     * refreshPersonalData and onTabSelected.
     */
    private static boolean recentPlayRefreshed;
    private PersonalHeaderViewBase headerView;
    private NestedScrollingLayout scrollLayout;
    private LinearLayout searchLayout;
    /**
     * Holds the blank gray chunk removed on logout so it can be put back on login. It is null
     * while the chunk is still in the list or was never removed.
     */
    private CardChunk blankGrayCard;

    static {
        // Runs once when the class loads, before any instance is created.
        GamePersonalInitializer.init();
    }

    /**
     * 初始化视图
     * @param view 碎片布局
     */
    private void initViews(View view) {
        headerView = view.findViewById(PersonalResources.IdRes.personal_header);
        scrollLayout = view.findViewById(PersonalResources.IdRes.nested_scrolling_layout);
        // Uses listView, which attachContentView assigns from the root view.
        scrollLayout.setHeaderAndContent(headerView, listView);
        scrollLayout.setExpandStateListener(this);
        searchLayout = (LinearLayout) view.findViewById(PersonalResources.IdRes.search_layout);
        ScreenUiHelper.applyStartInsetToEndPadding(searchLayout);
        // The listener wraps this fragment, so search clicks reach onClick below.
        CardClickListener clickListener = new CardClickListener(this);
        searchLayout.setOnClickListener(clickListener);
    }

    /**
     * 根据登录状态添加或移除最近游戏卡片后的空白灰色卡片
     * @param isLogin 是否登录标记
     */
    private void animateHeaderVisibility(boolean isLogin) {
        // Takes the chunk's currentItem, not its loop index, and uses it as a list index below.
        int position = NO_VALUE;
        String log;
        if (dataProvider != null) {
            List<CardChunk> cardChunks = dataProvider.getCardChunks();
            for (CardChunk chunk : cardChunks) {
                if (RECENT_PLAY_CARD.equals(chunk.getChunkKey())) {
                    position = chunk.currentItem;
                    break;
                }
            }
            // Example: recent-play currentItem 2 and list size 3 passes, and a login inserts the
            // saved chunk at index 3; a value past the end falls to the warning branches.
            if (position >= 0 && cardChunks.size() >= position + 1) {
                boolean isNeedRefresh = false;
                if (isLogin) {
                    // Reinserts only a chunk saved earlier, so repeated login notifications never
                    // add it twice.
                    if (blankGrayCard != null) {    // 用户登录，需要添加空白灰色卡片并刷新页面
                        AppLog.debug(TAG, "isNeedRefresh add");
                        cardChunks.add(position + 1, blankGrayCard);
                        blankGrayCard = null;
                        isNeedRefresh = true;
                    }
                } else {
                    // The size check avoids an out-of-range get when recent play is the last
                    // chunk. Only a chunk keyed as blank gray is removed and saved.
                    if (cardChunks.size() > position + 1 && BLANK_GRAY_CARD.equals(cardChunks.get(position + 1).getChunkKey())) {   // 用户未登录，需要移除空白灰色卡片并刷新页面
                        AppLog.debug(TAG, "isNeedRefresh remove");
                        blankGrayCard = cardChunks.get(position + 1);
                        cardChunks.remove(position + 1);
                        isNeedRefresh = true;
                    }
                }
                AppLog.debug(TAG, "isNeedRefresh :" + isNeedRefresh);
                if (isNeedRefresh) {
                    // The list is redrawn only when a chunk was added or removed.
                    dataProvider.notifyDataChanged();    // 刷新列表
                }
                return;
            } else if (position >= 0) {
                log = "no blankcgraycard";
            } else {
                log = "no recentplaygamecard";
            }
        } else {
            log = "refreshBlankGray provider is null";
        }
        AppLog.warn(TAG, log);
    }

    /**
     * 记录最近游戏数据是否已刷新
     * @param refresh 最近游戏刷新
     */
    private static void animateSubTabWidth(boolean refresh) {
        recentPlayRefreshed = refresh;
    }

    /**
     * 设置数据加载完成后的状态栏颜色
     */
    private void applyLoadedStatusBarColor() {
        if (getActivity() != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), PersonalResources.DrawableRes.personal_header_bg, (NO_VALUE));
        }
    }

    /**
     * 刷新头部视图模块
     */
    private void refreshHeaderView() {
        AppLog.debug(TAG, " refreshHeaderView isDataReady " + isDataReady());
        // Each caller may run before onViewCreated has found these views, so it returns early.
        if (rootView == null || headerView == null || searchLayout == null) {
            AppLog.warn(TAG, "refreshHeaderView view is null.");
            return;
        }
        // Header and search bar stay hidden until data is ready; the background switches together
        // with them.
        int appbarVisibility = View.GONE;
        if (isDataReady()) {
            rootView.setBackgroundResource(PersonalResources.DrawableRes.personal_header_bg);
            appbarVisibility = View.VISIBLE;
        } else {
            rootView.setBackgroundResource(PersonalResources.DrawableRes.default_bg);
        }
        headerView.setVisibility(appbarVisibility);
        searchLayout.setVisibility(appbarVisibility);
        // Runs whether or not data is ready, once the views exist.
        headerView.refreshData();
    }

    /**
     * 恢复默认的状态栏颜色
     */
    private void applyDefaultStatusBarColor() {
        if (getActivity() != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), PersonalResources.DrawableRes.default_bg, (NO_VALUE));
        }
    }

    @Override
    protected void attachContentView() {
        listView = rootView.findViewById(PersonalResources.IdRes.personal_list_view);
    }

    /**
     * 页面刷新处理
     */
    @Override
    public void refreshPersonalData() {
        super.refreshPersonalData();
        refreshHeaderView();
        // All three conditions are needed: the tab is shown, the first request has completed, and
        // data exists.
        if (isSelected && recentPlayRefreshed && isDataReady()) {
            applyLoadedStatusBarColor();
        }
    }

    /**
     * 卡片点击事件处理
     * @param tag   事件类型
     * @param cardPresenter 被点击的卡片
     */
    @Override
    public void onDataChanged(int tag, CardPresenter cardPresenter) {
        // Only tags 0 and 9 are dispatched; every other tag is ignored.
        if (tag == 0 || 9 == tag) {
            CardBean cardBean = cardPresenter.getCardBean();// 获取卡片数据类
            // Dispatch needs a BaseCardBean with a detail id and an activity that is not
            // destroyed; otherwise it only logs.
            if (!(cardBean instanceof BaseCardBean) || TextUtils.isEmpty(cardBean.getDetailId()) || ActivityUtils.isActivityDestroyed(getActivity())) {
                AppLog.error(TAG, "onClick, error, cardBean = " + cardBean + ", activity destroyed = " + ActivityUtils.isActivityDestroyed(getActivity()));
                return;
            }
            BaseCardBean baseCardBean = (BaseCardBean) cardBean;
            CardClickDispatcher instance = CardClickDispatcher.getInstance();
            // The original tag is passed through so the dispatcher can tell the two cases apart.
            boolean isDispatchSuccess = instance.dispatch(getActivity(), baseCardBean, tag);
            if (!isDispatchSuccess) {
                AppLog.error(TAG, "onClick, dispatch failed, uri = " + baseCardBean.getDetailId());
            }
        }
    }

    /**
     * 个人信息状态变化时刷新空白灰色卡片
     * @param state 个人信息状态
     */
    @Override
    public void onChanged(PersonalInfoState state) {
        if (state != null) {
            // A null state is ignored, leaving the blank gray card as it is.
            animateHeaderVisibility(state.isLogin());
        }
    }

    /**
     * 请求完成回调
     * @param taskFragment  任务碎片
     * @param result    执行结果
     * @return  父类处理结果
     */
    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.Result result) {
        boolean success = super.onCompleted(taskFragment, result);
        // The flag is set before the header refresh and the color check, so later tab selections
        // can apply the loaded color; the parent's result is returned unchanged.
        animateSubTabWidth(true);
        refreshHeaderView();
        // 页面已选中且数据已加载
        if (isSelected && isDataReady()) {
            applyLoadedStatusBarColor();
        }
        return success;
    }

    /**
     * 头部展开状态变化时上报
     * @param isExpand 是否展开
     */
    @Override
    public void onExpandStateChanged(boolean isExpand) {
        // Each expand or collapse reports one event, named by the new state.
        ReportUtils.reportEvent(getContext(), isExpand ? "other|header_expand" : "other|header_collapse");
    }

    /**
     * 创建账户状态观察者
     * @return  账户状态观察者
     */
    @Override
    protected PersonalAccountObserver inflateContentView() {
        // The observer type comes from finishRefresh, so both stay GAMECENTER.
        return new PersonalAccountObserver(finishRefresh(), this);
    }

    /**
     * 账户状态观察者类型
     * @return  观察者类型
     */
    @Override
    public PersonalAccountObserver.AccountType finishRefresh() {
        return PersonalAccountObserver.AccountType.GAMECENTER;
    }

    /**
     * 日志标签
     * @return 个人碎片标签
     */
    @Override
    protected String buildAnalyticParams() {
        return TAG;
    }

    /**
     * Tab被选中回调方法
     * @param index 被选中的Tab下标
     */
    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        if (isDataReady() && recentPlayRefreshed) {
            applyLoadedStatusBarColor();
        }
    }

    @Override
    protected int getLayoutResId() {
        // 特定包名使用单独的布局
        if (PETAL_GAMES_PACKAGE.equals(AppContextHolder.getInstance().getContext().getPackageName())) {
            return PersonalResources.LayoutRes.fragment_personal_petal;
        }
        return PersonalResources.LayoutRes.fragment_personal;
    }

    @Override
    public void onAttach(Activity activity) {
        // The bean's detail id is the key passed to observeCard; onChanged then receives personal
        // info state for it. The activity must implement LifecycleOwner for the cast to succeed,
        // and the subscription ends with that activity's lifecycle.
        BaseCardBean cardBean = new BaseCardBean();
        cardBean.setDetailId("activityUri|recent_play");
        PersonalViewModel.getInstance().observeCard((LifecycleOwner) activity, cardBean, this);
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // The click is only reported here; any navigation is left to other handlers.
        if (v.getId() == PersonalResources.IdRes.search_layout) {
            ReportUtils.reportClick(getContext(), "activityUri|info_search");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (getActivity() != null) {
            AppLog.info(TAG, "CardParameter.reLayout");
            // Runs on every view creation that has an activity, so card parameters follow the
            // current screen configuration.
            CardParameterHelper.reLayout(getActivity().getBaseContext());
        }
        // Sets only the top padding; left, right and bottom are forced to 0.
        listView.setPadding(0, getResources().getDimensionPixelSize(PersonalResources.DimenRes.personal_list_padding_top), 0, 0);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the views are found in the inflated layout.
        initViews(view);
    }

    @Override
    public void onLoadStopped() {
        super.onLoadStopped();
        // When loading stops, the status bar goes back to the default background color.
        applyDefaultStatusBarColor();
    }
}
