/*
 * Builds a personal page with a collapsible header above a card list, plus a search button and a
 * message bell that open their targets through PersonalDispatcher. View-model events registered in
 * onAttach reach onChanged, which sets the unread-message badge and removes or restores a blank
 * gray card placed after the recent-play card. An account change posts a delayed reload, and a
 * shared 2000 ms window limits how often reloads run. The static isCompleted flag is set once a
 * data dispatch finishes; together with isDataReady() and selection, it decides when the status
 * bar takes the header colour.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.support.widget.SingleClickProxy;
import com.huawei.appgallery.usercenter.personal.ModuleInit;
import com.huawei.appgallery.usercenter.personal.PersonalLog;
import com.huawei.appgallery.usercenter.personal.PersonalViewModel;
import com.huawei.appgallery.usercenter.personal.R;
import com.huawei.appgallery.usercenter.personal.api.BaseGridCardItemEvent;
import com.huawei.appgallery.usercenter.personal.api.IPersonalProtocol;
import com.huawei.appgallery.usercenter.personal.base.dispatcher.PersonalDispatcher;
import com.huawei.appgallery.usercenter.personal.base.view.widget.NestedScrollingLayout;
import com.huawei.appgallery.usercenter.personal.base.view.widget.PersonalHeaderViewBase;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.account.AccountManagerHelper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;

@FragmentDefine(alias = "PersonalFragment", protocol = IPersonalProtocol.class)
public class LiteGamesPersonalFragment extends BasePersonalFragment implements View.OnClickListener,
        Observer<BaseGridCardItemEvent>, NestedScrollingLayout.ExpandStateListener {

    static {
        // Runs once, when the class is loaded, before any instance exists.
        ModuleInit.init();
    }

    /**
     * One lock for all instances; it guards the check-and-set of lastAccountTime in
     * ReloadRunnable.
     */
    private static final Object LOCK = new Object();
    /**
     * Static, so every instance shares it; dispatchCompleted sets it to true and nothing here sets
     * it back to false.
     */
    private static boolean isCompleted;

    /**
     * Marks that no recent-play chunk was found; refreshBlankGray treats any negative index as not
     * found.
     */
    private static final int DEFAUL_CARD_INDEX = -1;
    private static final String BLANK_GRAYGROUD_CARD = "blankgraygroudcard";
    private static final String RECENT_PLAY_GAME_CARD = "recentplaygamecard";
    private static final String TAG = "LiteGamesPersonalFragment";
    /**
     * Milliseconds; a reload that comes less than this long after the last accepted reload is
     * dropped.
     */
    private static final long ACCOUNT_INTERVAL = 2000;
    private RelativeLayout msgBellArea;
    private LinearLayout searchArea;
    private NestedScrollingLayout nestedScrollingLayout;
    private PersonalHeaderViewBase personalHeaderView;
    private Handler mainHandler;
    /**
     * Zero means no reload has been accepted yet, so the first ReloadRunnable always passes the
     * interval check.
     */
    protected long lastAccountTime = 0;
    /**
     * Set by onRefreshCurrPage and cleared by the next handleResponseSucc, so old chunks are
     * cleared only once per refresh.
     */
    private boolean refreshCurrPage = false;
    /**
     * Holds the blank gray chunk while it is out of the list, so it can go back later; null when
     * nothing is held.
     */
    private CardChunk tempBlankGrayCard;
    private HwTextView msgBellTextView;

    /**
     * Posted by onAccountChanged(). It holds only a weak reference, so a pending post does not keep a
     * destroyed fragment alive.
     */
    protected static class ReloadRunnable implements Runnable {
        private WeakReference<LiteGamesPersonalFragment> personalFragmentWeakReference;

        public ReloadRunnable(LiteGamesPersonalFragment personalFragment) {
            personalFragmentWeakReference = new WeakReference<>(personalFragment);
        }

        @Override
        public void run() {
            // Returns null once the fragment has been collected; the reload is then dropped.
            LiteGamesPersonalFragment personalFragment = personalFragmentWeakReference.get();
            if (personalFragment == null) {
                HiAppLog.i(TAG, "ReloadRunnable, personalFragment null.");
                return;
            }

            // Example: lastAccountTime 9000 and now 10000 gives 1000 < 2000, so it is skipped; now
            // 11500 gives 2500, so it passes and 11500 is stored. Only accepted runs update the
            // time.
            synchronized (LOCK) {
                long now = System.currentTimeMillis();
                if ((personalFragment.lastAccountTime != 0) && (now - personalFragment.lastAccountTime < ACCOUNT_INTERVAL)) {
                    HiAppLog.i(TAG, "onAccountBusinessResult, account interval too short.");
                    return;
                }
                personalFragment.lastAccountTime = now;
            }
            // Runs outside the lock, so the reload itself does not hold other instances'
            // runnables.
            personalFragment.notifyDataChanged();
        }
    }

    /**
     * Colours the status bar to match the personal header; resetStatuBar sets the app-bar colour
     * back.
     */
    private void changeStatusBar() {
        if (getActivity() != null) {
            StatusBarStyler.changeStatusBarColor(getActivity(), R.color.personal_mine_info_bg, -1);
        }
    }

    private void initView(View view) {
        personalHeaderView = view.findViewById(R.id.personal_header_view);
        nestedScrollingLayout = view.findViewById(R.id.personal_nested_scroll_layout);
        // Lets the nested layout collapse or expand the header against the list; state changes
        // come back to onExpandChanged.
        nestedScrollingLayout.setTopAndRecyclerView(personalHeaderView, listView);
        nestedScrollingLayout.setStateChangedListener(this);

        searchArea = view.findViewById(R.id.personal_search_imageview);
        msgBellArea = view.findViewById(R.id.personal_msg_bell_layout);
        msgBellTextView = view.findViewById(R.id.personal_msg_bell_text);

        ScreenUiHelper.addEndPadding(searchArea);
        ScreenUiHelper.addEndPadding(msgBellArea);

        // One proxy serves both areas; onClick tells them apart by view id.
        SingleClickProxy singleClickProxy = new SingleClickProxy(this);
        searchArea.setOnClickListener(singleClickProxy);
        msgBellArea.setOnClickListener(singleClickProxy);
    }

    /**
     * Uses getCurrentItem() of the recent-play chunk as an index into the chunk list and expects
     * the blank card at index + 1. Example: index 2 and size 5; hiding removes the chunk at 3 if
     * it is the blank card, and showing puts the held chunk back at 3.
     */
    private void refreshBlankGray(boolean isVisible) {
        if (cardDataProvider == null) {
            HiAppLog.w(TAG, "refreshBlankGray provider is null");
            return;
        }

        int index = DEFAUL_CARD_INDEX;
        int size;
        List<CardChunk> dataChunks = cardDataProvider.getCardChunks();
        for (CardChunk bean : dataChunks) {
            if (RECENT_PLAY_GAME_CARD.equals(bean.getName())) {
                index = bean.getCurrentItem();
                break;
            }
        }

        // Covers both a missing recent-play chunk and a negative current item.
        if (index < 0) {
            HiAppLog.w(TAG, "no " + RECENT_PLAY_GAME_CARD);
            return;
        }

        boolean isNeedRefresh = false;
        size = dataChunks.size();
        // Makes sure index + 1 is no more than size, so the add at index + 1 stays in range; with
        // index 4 and size 5 it appends.
        if (size < index + 1) {
            HiAppLog.w(TAG, "no blankcgraycard");
            return;
        }

        if (isVisible) {
            // Adds back only a held chunk, so repeated visible events never insert a duplicate.
            if (tempBlankGrayCard != null) {
                HiAppLog.d(TAG, "isNeedRefresh add");
                dataChunks.add(index + 1, tempBlankGrayCard);
                tempBlankGrayCard = null;
                isNeedRefresh = true;
            }
        } else if (size > index + 1) {
            CardChunk chunk = dataChunks.get(index + 1);
            if (BLANK_GRAYGROUD_CARD.equals(chunk.getName())) {
                HiAppLog.d(TAG, "isNeedRefresh remove");
                tempBlankGrayCard = dataChunks.get(index + 1);
                dataChunks.remove(index + 1);
                isNeedRefresh = true;
            }
        }

        HiAppLog.d(TAG, "isNeedRefresh :" + isNeedRefresh);
        // The provider is notified only when the list really changed.
        if (isNeedRefresh) {
            cardDataProvider.notifyDataChanged();
        }
    }

    private void refreshHeaderView() {
        HiAppLog.d(TAG, " refreshHeaderView isDataReady " + isDataReady());
        if (rootView == null || personalHeaderView == null ||searchArea == null) {
            HiAppLog.w(TAG, "refreshHeaderView view is null.");
            return;
        } else if (!isDataReady()) {
            rootView.setBackgroundResource(R.color.appgallery_color_appbar_bg);
            personalHeaderView.setVisibility(View.GONE);
            searchArea.setVisibility(View.GONE);
            msgBellArea.setVisibility(View.GONE);
        } else {
            rootView.setBackgroundResource(R.color.personal_mine_info_bg);
            personalHeaderView.setVisibility(View.VISIBLE);
            searchArea.setVisibility(View.VISIBLE);
            msgBellArea.setVisibility(View.VISIBLE);
        }

        Resources resources = getContext().getResources();
        // Shortens the login text by a fixed dimension before the header is redrawn.
        int reduceWidth = resources.getDimensionPixelOffset(R.dimen.personal_userinfotextview_size);
        personalHeaderView.reduceLoginTextViewContentWidth(reduceWidth);
        personalHeaderView.refreshHeader();
    }

    private void refreshMsgTextView(String unreadMsg) {
        // A null message leaves the badge as it is, while an empty one hides it.
        if (msgBellArea == null || msgBellTextView ==null || unreadMsg == null) {
            return;
        }

        // The badge shows only for a signed-in user with non-empty text.
        if (!AccountManagerHelper.isLoggedIn() || unreadMsg.length() == 0) {
            msgBellTextView.setVisibility(View.GONE);
        } else {
            msgBellTextView.setText(unreadMsg);
            msgBellTextView.setVisibility(View.VISIBLE);
        }
    }

    private void resetStatuBar() {
        if (getActivity() != null) {
            StatusBarStyler.changeStatusBarColor(getActivity(), R.color.appgallery_color_appbar_bg, -1);
        }
    }

    private static void setIsCompleted(boolean isCompleted) {
        LiteGamesPersonalFragment.isCompleted = isCompleted;
    }

    /**
     * Each call posts a new runnable 500 ms later on the main looper, and earlier posts are never
     * removed. Changes at 0 and 100 ms run at 500 and 600 ms, and the interval check drops the
     * second.
     */
    @Override
    protected void onAccountChanged() {
        ReloadRunnable reloadRunnable = new ReloadRunnable(this);
        if (mainHandler == null) {
            // Created lazily, on the first account change.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(reloadRunnable, 500);
    }

    @Override
    protected PersonalAccountObserver createLoginObserver() {
        return new PersonalAccountObserver(getLoginType(), this, this);
    }

    @Override
    public PersonalAccountObserver.ApplicationKey getLoginType() {
        return PersonalAccountObserver.ApplicationKey.GAMECENTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_immersive_head_fragment_layout_v3;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initContentLayout() {
        // Reads from rootView, so the layout must already be inflated.
        listView = rootView.findViewById(R.id.applistview);
    }

    @Override
    protected void notifyDataChanged() {
        super.notifyDataChanged();
    }

    /**
     * Both registrations share the activity's lifecycle and send their events to onChanged; the
     * cast throws if the activity is not a LifecycleOwner.
     */
    @Override
    public void onAttach(Activity activity) {
        CardBean cardBean = new BaseCardBean();
        cardBean.setDetailId_("activityUri|recent_play");
        PersonalViewModel personalViewModel = PersonalViewModel.getInstance();
        personalViewModel.registerLiveDataObserver((LifecycleOwner) activity, cardBean, this);

        cardBean = new BaseCardBean();
        cardBean.setDetailId_("activityUri|msg_bell");
        personalViewModel = PersonalViewModel.getInstance();
        personalViewModel.registerLiveDataObserver((LifecycleOwner) activity, cardBean, this);

        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two are ignored.
        if (v.getId() == R.id.personal_search_imageview) {
            PersonalDispatcher.dispatch(getContext(), "activityUri|info_search");
        } else if (v.getId() == R.id.personal_msg_bell_layout) {
            PersonalDispatcher.dispatch(getContext(), "activityUri|msg_bell");
        }

    }

    @Override
    public void onColumnSelected(int pageNum) {
        super.onColumnSelected(pageNum);
        // The colour changes only after a dispatch has completed and data is ready; before that
        // the app-bar colour stays.
        if (isDataReady() && isCompleted) {
            changeStatusBar();
        }
    }

    @Override
    public void onColumnUnselected() {
        super.onColumnUnselected();
        // Resets with no conditions, so a hidden column never leaves the header colour on the bar.
        resetStatuBar();
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair responseObject) {
        // The base class handles the response first, so isDataReady() below reflects the new data.
        boolean result = super.dispatchCompleted(taskFragment, responseObject);
        setIsCompleted(true);
        // Brings header visibility and background in line with the data-ready state.
        refreshHeaderView();

        if (selected && isDataReady()) {
            changeStatusBar();
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (getActivity() != null) {
            HiAppLog.i(TAG, "CardParameter.reLayout");
            // Card dimensions are recomputed from the activity's base context each time a view is
            // created.
            AwkCardDimensions.init(getActivity().getBaseContext());
        }
        return view;
    }

    @Override
    protected void onRefreshCurrPage() {
        HiAppLog.i(TAG, "onRefreshCurrPage: titleName = " + titleName + ", tableName = " + tableName +
                ", isSelected = " + selected);
        lastRequestFailed = false;
        refreshCurrPage = true;
        setDataReady(false);
        if (cardDataProvider != null) {
            int provideCards = cardDataProvider.getTotalCardCount();
            // Shows loading only on a page with no sub tabs and no cards; otherwise the current
            // cards stay visible while the request runs.
            if (!shouldShowSubTabs() && provideCards == 0) {
                hideContainers();
                showLoading(layoutInflater);
            }
        }
        execute();
    }

    @Override
    protected void handleResponseSucc(BaseDetailRequest requ, BaseDetailResponse response) {
        // Clears the old chunks on the first success after a refresh so the response replaces
        // them; later successes do not clear.
        if (refreshCurrPage) {
            cardDataProvider.clearChunks();
            refreshCurrPage = false;
        }
        super.handleResponseSucc(requ, response);
    }

    @Override
    public void onExpandChanged(boolean isExpandStatus) {
        // Reports the header state as a trigger event, one id for expanded and one for collapsed.
        PersonalDispatcher.dispatchTriggerEvent(getContext(),
                isExpandStatus ? "other|header_expand" : "other|header_collapse");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The header is refreshed on every refresh, but the status bar changes only for the
        // selected column with completed, ready data.
        refreshHeaderView();
        if (selected && isCompleted && isDataReady()) {
            changeStatusBar();
        }
    }

    @Override
    public void onChanged(BaseGridCardItemEvent baseGridCardItemEvent) {
        PersonalLog.LOG.d(TAG, "msg bell onChanged ");
        if (baseGridCardItemEvent != null) {
            if (baseGridCardItemEvent.getVisible() != null) {
                refreshBlankGray(baseGridCardItemEvent.getVisible());
            }

            if (baseGridCardItemEvent.getMessage() != null) {
                PersonalLog.LOG.d(TAG, "msg bell unreadMsg : " + baseGridCardItemEvent.getMessage());
                refreshMsgTextView(baseGridCardItemEvent.getMessage());
            }
        }
    }

    @Override
    public void onLoadResult(int clickType, BaseCardHolder card) {
        // Only click types 0 and 9 are handled here
        if (clickType != 0 && 9 != clickType) {
            return;
        }

        // Only click types 0 and 9 get this far.
        CardBean cardBean = card.getCardBean();

        // Needs a BaseCardBean with a non-empty detail id and an available activity; anything else
        // is logged and dropped.
        if (!(cardBean instanceof BaseCardBean) || TextUtils.isEmpty(cardBean.getDetailId_())
                || ActivityUtil.isActivityUnavailable(getActivity())) {
            HiAppLog.e(TAG, "onClick, error, cardBean = " + cardBean
                    + ", activity destroyed = " +ActivityUtil.isActivityUnavailable(getActivity()));
            return;
        }

        BaseCardBean mBaseCardBean = (BaseCardBean) cardBean;
        // A failed dispatch is only logged, and nothing is retried.
        if (!CardActionDispatcher.getInstance().handleCardWithType(getActivity(), mBaseCardBean, clickType)) {
            HiAppLog.e(TAG, "onClick, dispatch failed, uri = " + mBaseCardBean.getDetailId_());
        }
    }
}
