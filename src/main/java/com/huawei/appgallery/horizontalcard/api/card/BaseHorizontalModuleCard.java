/*
 * Hosts a horizontally scrolling list of item cards inside a larger vertical card list, fills it
 * from a module card bean, pages in more items from the server and measures how much of each item
 * was seen. setCardBean copies the bean's items into the provider, which the adapter reads. The
 * load-more listener appends a placeholder bean and sends a request, and StoreCallBack removes the
 * placeholder and merges the response. Exposure start and stop mark the adapter visible, notify
 * the laid-out view holders, and run timer tasks that compute the card's vertical percent and each
 * item's horizontal percent. bindCard must run before setCardBean, because setCardBean uses the
 * layout manager and adapter that bindCard creates.
 */
package com.huawei.appgallery.horizontalcard.api.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.HorizontalCardLog;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRequest;
import com.huawei.appgallery.horizontalcard.api.IBaseHorizontalItemCardCustomExposure;
import com.huawei.appgallery.horizontalcard.api.adapter.BaseHorizontalModuleCardAdapter;
import com.huawei.appgallery.horizontalcard.api.bean.BaseHorizontalMarginConfig;
import com.huawei.appgallery.horizontalcard.api.bean.BaseHorizontalModuleCardBean;
import com.huawei.appgallery.horizontalcard.api.provider.BaseHorizontalDataProvider;
import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appmarket.service.exposure.control.AbsExposureTask;
import com.huawei.appmarket.service.exposure.control.AbsExposureTimerTask;
import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.tortetia.litegames.VideoUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.jetbrains.annotations.NotNull;

public abstract class BaseHorizontalModuleCard<T extends NormalCardBean> extends BaseCard
        implements BaseHorizontalModuleCardAdapter.RecyclerViewStatusListener {
    /**
     * Visibility threshold in percent: an item, or the whole list, counts as seen only at 50
     * percent or more of its area.
     */
    private static final int MIN_AREA = 50;
    /**
     * Idle scroll events arriving within 200 ms of the last handled one are ignored.
     */
    private static final long SCROLL_GAP_TIME = 200;
    /**
     * Minimum gap in ms between vertical-scroll rescans, and also the period of the visibility
     * retry timer.
     */
    private static final long HORIZON_SCROLL_SCAN_INTERVAL = 200;

    public static final String TAG = "BaseHorizontalModuleCard";
    protected CardDataSource cardEventListener;
    protected LinearLayoutManager mLayoutManager;
    private long lastScrollTime;
    private int scrollNewState;
    private Timer notifyTimer = null;
    private NotifyItemCardVisibilityTask notifyTask = null;
    private BaseHorizontalModuleCardBean<T> cardBean;
    protected View horiTitleLayout;
    protected BounceHorizontalRecyclerView recyclerView;
    protected BaseHorizontalModuleCardAdapter adapter;
    protected BaseHorizontalDataProvider<T> provider;
    /**
     * Placeholder bean with item view type 1, appended to the data while a page is loading;
     * exposure and position saving skip it by that view type.
     */
    private T loadCardBean;
    /**
     * Stays true until the first visibility notification, so that the very first call never starts
     * the retry timer and vertical scroll events before it do not re-notify.
     */
    private boolean isFromInit;
    /**
     * Future returned by the delayed area monitor started at exposure start; onExposureStop
     * cancels it only if the card was shown for less than 995 ms.
     */
    private ScheduledFuture mScheduledFuture = null;
    private AbsExposureTimerTask exposeTask;
    /**
     * Time of the last vertical-scroll scan; zero means no scan has happened during the current
     * life of the card.
     */
    private long lastHorizonScrollTime;
    protected BaseHorizontalMarginConfig marginConfig = new BaseHorizontalMarginConfig();
    /**
     * Created lazily by the public getExposureDetail and reused for its position and view lookups.
     */
    private BaseHorizontalModuleCard<T>.CalculateExposureDataTask calculateTask;
    protected int serviceType;

    public BaseHorizontalModuleCard(Context cxt) {
        super(cxt);
        // initMargin is abstract and runs inside the constructor, so subclass fields assigned in
        // their own constructors are not yet set when it runs.
        initMargin();

        isFromInit = true;
    }

    /**
     * 重新计算每张卡片占位
     */
    private void calculateEachItemCardArea() {
        // Edge items get their own measured percent, and the items between them get the whole
        // card's vertical percent, since they are fully inside horizontally. Example: visible
        // positions 2 to 5 with a holder still laid out at 1 gives edges 1 and 5 and middles 2, 3
        // and 4.
        int startPos = mLayoutManager.findFirstVisibleItemPosition();
        int endPos = mLayoutManager.findLastVisibleItemPosition();
        // Steps back one position when the item before the first visible one still has a laid-out
        // view holder, so that item is measured as an edge too.
        if (!(startPos == 0 || null == recyclerView.findViewHolderForLayoutPosition(startPos - 1))) {
            startPos--;
        }
        setPositionAreaPercent(startPos);
        setPositionAreaPercent(endPos);
        while (++startPos < endPos) {
            // Before any exposure has been measured, the bean's vertical percent is the -1
            // sentinel. Without a bean, the card's own exposure area is used instead.
            if (cardBean != null) {
                setMiddlePosAreaPercent(startPos, cardBean.getExposureVerticalPercent());
            } else {
                setMiddlePosAreaPercent(startPos, getExposureArea());
            }
        }
    }

    /**
     * 判断是否需要自定义曝光 如果需要则停止遍历
     *
     * @param exposureDetailList 曝光结果。
     * @param pos 当前卡片下标位置。
     * @return true 自定义了曝光 ，false 没有自定义曝光
     */
    private boolean doCustomExposure(ArrayList<String> exposureDetailList, int pos) {
        // Looks up by adapter position, while the area methods look up by layout position.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof BaseHorizontalModuleCardAdapter.CardViewHolder) {
            BaseHorizontalModuleCardAdapter.CardViewHolder cardViewHolder =
                    (BaseHorizontalModuleCardAdapter.CardViewHolder) viewHolder;
            BaseHorizontalItemCard baseCard = cardViewHolder.getCard();
            if (baseCard instanceof IBaseHorizontalItemCardCustomExposure) {
                IBaseHorizontalItemCardCustomExposure customCard = (IBaseHorizontalItemCardCustomExposure) baseCard;
                ArrayList<String> customExporues = customCard.getCustomExposureDetail();
                if (!ListUtils.isEmpty(customExporues)) {
                    exposureDetailList.addAll(customExporues);
                }
                // Returns true even when the custom list is empty, so that item then contributes
                // no IDs at all instead of the default ones.
                return true;
            }
        }
        return false;
    }

    /**
     * 计算曝光
     *
     * @param exposureTask 曝光处理对象。
     * @param startPos 曝光卡片对应的下标开始位置。
     * @param endPos 曝光卡片对应的下标结束位置。
     * @return 返回计算后的曝光数据。
     */
    private ArrayList<String> getExposureDetail(BaseHorizontalModuleCard<T>.ExposureTask exposureTask, int startPos,
            int endPos) {
        // Returns null, not an empty list, when there is no provider or data; callers treat both
        // the same through ListUtils.isEmpty.
        if (provider == null || provider.getData() == null) {
            return null;
        }

        List<NormalCardBean> tempLists = new ArrayList<>();
        // Works on a snapshot copy, so a page that arrives mid-loop cannot shift the indexes being
        // read.
        tempLists.addAll(provider.getData());
        // Holds the last valid index, not the size, so positions past it end the loop.
        int dataSize = tempLists.size() - 1;
        int subCardNum = provider.getSubCardNum();
        ArrayList<String> exposureDetailInfo = new ArrayList<>();

        for (; startPos <= endPos; startPos++) {
            if (startPos > dataSize) {
                break;
            }
            // 1. 如果子类重写方法，则不进行其他曝光处理
            if (doCustomExposure(exposureDetailInfo, startPos)) {
                continue;
            }
            // 2. 获得卡片数据进行处理
            NormalCardBean node = tempLists.get(startPos);
            // Skips null entries and the loading placeholder (view type 1).
            if (null == node || node.getItemViewType() == 1) {
                continue;
            }
            // When the subclass computes grid positions itself, each position must be at least
            // half visible on its own to count.
            if (isCalculateChild() && exposureTask != null && !exposureTask.isSingleViewHalfVisible(startPos)) {
                continue;
            }

            // Each adapter position maps to subCardNum consecutive beans. With subCardNum 2,
            // position 3 reads beans 6 and 7, and stops early if bean 7 would be past the end.
            int currPosition = startPos * subCardNum;
            StringBuilder sb = new StringBuilder(256);
            for (int i = 0; i < subCardNum; i++) {
                int deltaPosition = currPosition + i;
                if (deltaPosition == tempLists.size()) {
                    break;
                }
                NormalCardBean subNode = tempLists.get(deltaPosition);
                if (null == subNode) {
                    continue;
                } else {
                    // One builder is cleared and reused for each detail ID instead of allocating a
                    // new one per bean.
                    sb.delete(0, sb.length());
                    sb.append(subNode.getDetailId_());
                    exposureDetailInfo.add(sb.toString());
                }
            }
        }

        return exposureDetailInfo;
    }

    private void horizonNotifyItemAttachView(int startPosition, int endPosition, boolean isAttached) {
        // Uses the same one-step-back rule as the area calculation, so the partly scrolled-off
        // item before the first visible one is notified too.
        if (startPosition == 0 || null == recyclerView.findViewHolderForLayoutPosition(startPosition - 1)) {
        } else {
            startPosition--;
        }
        while (startPosition <= endPosition) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(startPosition);
            // Only card view holders receive the notice; any other holder type, such as the
            // loading row, is skipped.
            if (viewHolder instanceof BaseHorizontalModuleCardAdapter.CardViewHolder) {
                BaseHorizontalModuleCardAdapter.CardViewHolder vh = (BaseHorizontalModuleCardAdapter.CardViewHolder) viewHolder;
                vh.horizonNotifyItemAttachView(isAttached);
            }

            startPosition++;
        }
    }

    private void initLoadCardBean() {
        try {
            // Builds the placeholder by reflection from the class registered for the provider's
            // card type, so that class needs a public no-argument constructor.
            Class cls = CardFactory.getHorizonItemCardBeanClass(provider.getCardType());
            if (cls == null) {
                // On an unknown type or a reflection failure the error is only logged, and
                // loadCardBean keeps whatever it held before.
                HorizontalCardLog.LOG.e(TAG, "Don't support card type:" + provider.getCardType());
                return;
            }

            Constructor cons = cls.getConstructor();
            loadCardBean = (T) cons.newInstance();
            // View type 1 is the marker that exposure counting and position saving use to
            // recognise the placeholder.
            loadCardBean.setItemViewType(1);

        } catch (Exception e) {
            HorizontalCardLog.LOG.e(TAG, "createNode error, card type:" + provider.getCardType() + " , "+ e.toString());
        }
    }

    private void initRecyclerView(View view) {
        // A subclass may supply its own provider before binding; the default one is created only
        // when none is set.
        if (provider == null) {
            initProvider();
        }

        // initView must have assigned recyclerView, otherwise no adapter or layout manager is
        // created and later calls that use them will fail.
        if (recyclerView == null) {
            HorizontalCardLog.LOG.e(TAG, "recyclerView == null");
            return;
        }

        // The sub-card count must be on the provider before the adapter is built from it.
        provider.setSubCardNum(getSubCardNum());
        createHorizonCardAdapter();
        setAdapterHasStableIds(adapter, recyclerView);
        adapter.setServiceType(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(view.getContext())));
        mLayoutManager = getLayoutManager(view);
        recyclerView.setLayoutManager(mLayoutManager);
        // For right-to-left locales the view keeps left-to-right direction and the layout is
        // reversed instead, so item 0 sits at the right edge.
        if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mLayoutManager.setReverseLayout(true);
        }
        recyclerView.setAdapter(adapter);
        // 设置快速滑动的“卡片滚动器”。
        GravitySnapHelper snapHelper = new GravitySnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // 增加滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Kept so that onScrolled can pass the current state on to scrollRefreshVideo.
                scrollNewState = newState;
                // 滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    long currTime = System.currentTimeMillis();
                    // Debounce: a second idle event within 200 ms is dropped, along with its
                    // exposure, video and position work.
                    if (currTime - lastScrollTime < SCROLL_GAP_TIME) { // 防抖
                        return;
                    }
                    // The timestamp updates only for handled idle events, so a burst of close
                    // events is measured from the first handled one.
                    lastScrollTime = currTime;
                    // 计算子卡片曝光
                    caclutItemVerExpose(false);

                    // 当前卡片出现自动播放视频
                    videoAutoPlay(recyclerView);
                    // Stores the scroll position in the bean so that rebinding the same bean
                    // restores it through scrollToPosition.
                    savePosition();
                    // 更新刷新状态
                    updateRefreshState();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag restores visibility if the adapter was marked invisible
                    // while the card still has a show time.
                    notifyHorizonItemCardVisibilityIfNeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollRefreshVideo(scrollNewState);
            }
        });
        // The listener's onLoad adds the placeholder before calling loadMore.
        recyclerView.setOnLoadListener(new AppListLoadMoreListener());
        serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(recyclerView.getContext()));
    }

    private void loadMore() {
        HorizontalCardRequest request = new HorizontalCardRequest();
        // Requests the provider's next page of the same tab, with the layout ID and page size
        // taken from the card bean.
        request.setUri_(provider.getTabUri());
        request.setReqPageNum_(provider.getNextPageNum());
        request.setLayoutId_(cardBean.getLayoutID());
        request.setMaxResults_(cardBean.getFirstPageNum());
        // The store's default service type is used when there is no view to find the hosting
        // activity from.
        int serviceType = AppStoreType.getDefaultServiceType();
        if (recyclerView != null) {
            serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(recyclerView.getContext()));
        }
        request.setServiceType_(serviceType);
        ServerAgent.invokeServer(request, new StoreCallBack());
    }

    class StoreCallBack implements IServerCallBack {
        StoreCallBack() {
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // remove the loading item
            provider.getData().remove(provider.getData().size() - 1);
            // After removal the new size equals the index the placeholder held.
            adapter.notifyItemRemoved(provider.getData().size());
            if (responseBean instanceof DetailResponse && responseBean.getResponseCode() == 0) {
                DetailResponse response = (DetailResponse) responseBean;

                // Both the transport code and the return code must be zero before any items are
                // merged; on failure only the placeholder removal remains.
                if (response.getRtnCode_() == 0) {
                    provider.addData(response);
                    // Mirrors the provider's full data into the bean, so rebinding the bean later
                    // shows every loaded page.
                    if (cardBean.getList() != null) {
                        cardBean.getList().clear();
                        cardBean.getList().addAll(provider.getData());
                    }
                    // Paging state is saved in the bean, which setCardBean copies back into the
                    // provider.
                    cardBean.setHasMore(provider.isHasMore());
                    cardBean.setNextPageNum(provider.getNextPageNum());
                    List<T> list = provider.getData();
                    if (!ListUtils.isEmpty(list)) {
                        // Newly merged items get the module's layout ID, like the items set in
                        // setCardBean.
                        for(int i = list.size() - 1; i >= 0; i--){
                            list.get(i).setLayoutID(cardBean.getLayoutID());
                        }
                    }
                }
            }
            // A full refresh follows, because the merged page can change any position; loading is
            // then cleared so the next end-of-list event can fetch again.
            adapter.notifyDataSetChanged();
            getRecyclerView().setLoading(false);
        }
    }

    public void caclutExpose(boolean bool) {
        HorizontalCardLog.LOG.i(TAG, "caclutCardFirstInExpose horizon Card");

        // The area task is started through startMonitor and its future is kept for cancelling; the
        // item task below runs at once through startMonitorNow.
        exposeTask = new CalculateExposureAreaPercentTask();
        mScheduledFuture = exposeTask.startMonitor();
    }

    public void caclutItemVerExpose(boolean isVerticalScroll) {
        HorizontalCardLog.LOG.i(TAG, "caclutItemVerExpose horizon Item Card");

        exposeTask = new CalculateHorizonItemVerticalPercentTask(isVerticalScroll);
        exposeTask.startMonitorNow();
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected void setAdapterHasStableIds(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
    }

    protected void createHorizonCardAdapter() {
        adapter = new BaseHorizontalModuleCardAdapter(context, provider, marginConfig, this, isNeedItemPosition());
    }

    public BaseHorizontalModuleCardAdapter getAdapter() {
        return adapter;
    }

    /**
     * 列表滚动时回调
     */
    public void scrollRefreshVideo(int scrollNewState) {
    }

    public BaseHorizontalModuleCardBean<T> getCardBean() {
        return cardBean;
    }

    public CardDataSource getCardEventListener() {
        return cardEventListener;
    }

    @NotNull
    protected LinearLayoutManager getLayoutManager(View view) {
        // Default is a plain horizontal list, not reversed; initRecyclerView reverses it for
        // right-to-left locales.
        return new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    public BaseHorizontalMarginConfig getMarginConfig() {
        return marginConfig;
    }

    public BaseHorizontalDataProvider<T> getProvider() {
        return provider;
    }

    public BounceHorizontalRecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract void initMargin();

    protected void initProvider() {
        provider = new BaseHorizontalDataProvider<>();
    }

    @Override
    public BaseCard bindCard(View view) {
        // Root view first, then subclass views, then the list setup that needs recyclerView from
        // initView.
        setRootView(view);
        initView(view);
        initRecyclerView(view);
        return this;
    }

    /**
     * Subclasses are expected to assign nameView, horiTitleLayout and recyclerView after calling
     * this.
     */
    public void initView(View view) {
        // Clears the shared view references so that a subclass which does not assign them leaves
        // them null instead of stale.
        nameView = null;
        horiTitleLayout = null;
        recyclerView = null;
    }

    @Override
    public boolean isLoading() {
        // Without a bound list nothing can be loading, so the result is false.
        if (recyclerView != null) {
            return recyclerView.isLoading();
        }
        return false;
    }

    /**
     * Number of beans shown per adapter position; the exposure math multiplies positions by it.
     */
    protected int getSubCardNum() {
        return 1;
    }

    protected boolean isNeedItemPosition() {
        return false;
    }

    protected void onLoadMoreData() {
        // Hook point: subclasses can replace how the next page is fetched.
        loadMore();
    }

    @Override
    public void onPullUpListViewScrolled() {
        super.onPullUpListViewScrolled();

        // When the card is already fully visible vertically, it only re-notifies visibility and
        // skips the measurement.
        if (cardBean != null && cardBean.getExposureVerticalPercent() == 100) {
            if (!isFromInit && lastHorizonScrollTime != 0) {
                notifyHorizonItemCardVisibilityIfNeed();
                lastHorizonScrollTime = System.currentTimeMillis();
            }
        } else {
            long currTime = System.currentTimeMillis();
            // Otherwise scans run at most once per 200 ms. Example: a scan at t, an event at t+150
            // is skipped, and an event at t+250 runs.
            if (currTime - lastHorizonScrollTime > HORIZON_SCROLL_SCAN_INTERVAL) {
                // Re-notifying requires a previous scan, so the first scan after a reset only
                // measures.
                if (!isFromInit && lastHorizonScrollTime != 0) {
                    notifyHorizonItemCardVisibilityIfNeed();
                }

                caclutItemVerExpose(true);
                lastHorizonScrollTime = currTime;
            }
        }
    }

    @Override
    public void onExposureStart() {
        // Fresh exposure records for this showing, before the adapter and items are told the card
        // is visible.
        provider.reNewExposureInfos();
        adapter.setHorizonCardVisibility(true);
        long currTime = System.currentTimeMillis();
        // One timestamp is shared by the card, the bean and the adapter, so every item measures
        // its view time from the same moment.
        setShowTime(currTime);
        if (cardBean != null) {
            cardBean.setCardShowTime(currTime);
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
            cardBean.setStep(AnalyticStep.getStep());
        }
        // 第一个一展开就传入。
        notifyHorizonItemCardVisibility(true);
        // Delayed area measurement tied to the show time, as opposed to the immediate item scan
        // used on scroll.
        caclutExpose(false);
    }

    @Override
    public void onExposureStop() {
        adapter.setHorizonCardVisibility(false);
        notifyHorizonItemCardVisibility(false);
        long currTime = System.currentTimeMillis();
        long time = currTime - getShowTime();
        setLastExposureTime(currTime);
        // Shown for less than 995 ms: the pending area calculation is cancelled without
        // interrupting it. Longer showings let it finish.
        if (time < 995) {
            if (mScheduledFuture != null) {
                mScheduledFuture.cancel(false);
            }
        }
        mScheduledFuture = null;
        if (provider != null) {
            // Reports the exposure records gathered by the provider while the card was shown.
            setExposureInfos(provider.getInfos());
            reportExposure();
        }
        // -1 marks "not measured", so the next showing's max-keeping comparisons start from
        // scratch.
        setExposureArea(-1);
        adapter.setVerticalPercent(-1);
        setShowTime(0L);
        if (cardBean != null) {
            // A zero show time tells the retry task and notifyHorizonItemCardVisibilityIfNeed that
            // the card is no longer shown.
            cardBean.setCardShowTime(0L);
            cardBean.setExposureAreaPercent(-1);
            cardBean.setExposureVerticalPercent(-1);
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
        }
        resetRetryNotifyTask();
    }

    public void preSetData(CardChunk dataItem, int cardType) {
        // Copies chunk metadata (style rule, tab URI, source URI, layout ID, card type and name)
        // into the provider; the provider must already exist.
        if (dataItem == null) {
            HorizontalCardLog.LOG.e(TAG, "preSetData dataItem == null");
            return;
        }

        CSSRule cssRule = dataItem.getRule();
        String tabUri = dataItem.getTag();
        long layoutId = dataItem.id;

        provider.setCssRule(cssRule);
        provider.setTabUri(tabUri);
        provider.setFragmentUri(dataItem.getSourceUri());
        provider.setLayoutId(layoutId);
        provider.setCardType(cardType);
        provider.setCardName(dataItem.getName());
    }

    protected void scrollToPosition() {
        // Restores the position and offset that savePosition stored in the bean.
        BaseHorizontalModuleCardBean<T> bean = cardBean;
        mLayoutManager.scrollToPositionWithOffset(bean.getPosition(), bean.getOffset());
    }

    public void setAdapter(BaseHorizontalModuleCardAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setCardBean(BaseHorizontalModuleCardBean<T> cardBean) {
        this.cardBean = cardBean;
    }

    public void setCardEventListener(CardDataSource cardEventListener) {
        this.cardEventListener = cardEventListener;
        // Forwarded only when an adapter exists; before binding the listener is just stored.
        if (adapter != null) {
            adapter.setCardEventListener(cardEventListener);
        }
    }

    @Override
    public void setCardBean(CardBean data) {
        super.setCardBean(data);
        // Beans of other types go only to the base class, and the list is left untouched.
        if (!(data instanceof BaseHorizontalModuleCardBean)) {
            return;
        }
        setCardBean((BaseHorizontalModuleCardBean) data);
        // Position is restored before the data is replaced, using the layout manager created at
        // bind time.
        scrollToPosition();
        NormalCardComponentData componentData = null;
        if (this.cardBean.getComponentData() instanceof NormalCardComponentData) {
            componentData = (NormalCardComponentData) this.cardBean.getComponentData();
        }
        provider.setHasMore(this.cardBean.isHasMore());
        provider.setNextPageNum(this.cardBean.getNextPageNum());
        if (componentData != null) {
            provider.setComponentData(componentData);
        }
        // No more pages when the list is empty, shorter than the bean's filter count, or has no
        // next page. Example: 3 items with a filter count of 6 turns paging off.
        if (ListUtils.isEmpty(this.cardBean.getList())
                ||  this.cardBean.getList().size() < this.cardBean.getMaxFilterNum() || this.cardBean.getHasNextPage_() == 0) {
            provider.setHasMore(false);
        }

        // 设置数据
        provider.getData().clear();
        if (!ListUtils.isEmpty(this.cardBean.getList())) {
            // Title and list are shown for a non-empty list and hidden otherwise.
            if (horiTitleLayout != null) {
                horiTitleLayout.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Each item inherits the module's display config and layout ID before the adapter sees
            // it.
            for (T item : this.cardBean.getList()) {
                item.setDisplayConfig(this.cardBean.getDisplayConfig());
                item.setLayoutID(this.cardBean.getLayoutID());
            }
            provider.getData().addAll(this.cardBean.getList());
        } else {
            if (horiTitleLayout != null) {
                horiTitleLayout.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }

        // The placeholder is rebuilt on each bind, so a changed card type gets a matching
        // placeholder class.
        initLoadCardBean();
        refreshAdapterCardShowTime();
        adapter.notifyDataSetChanged();
    }

    public void setMarginConfig(BaseHorizontalMarginConfig marginConfig) {
        this.marginConfig = marginConfig;
    }

    public void setProvider(BaseHorizontalDataProvider<T> provider) {
        this.provider = provider;
    }

    public void setRecyclerView(BounceHorizontalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void videoAutoPlay(RecyclerView recyclerView) {
    }

    protected void updateRefreshState() {
    }

    /**
     * 通知卡片的可见性。
     */
    private void notifyHorizonItemCardVisibility(boolean isAddToWindow) {
        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mLayoutManager.findLastVisibleItemPosition();
        // Both positions at -1 means the list has not laid out any items yet. Outside the first
        // call, a timer retries until it has.
        if (-1 == startPosition && -1 == endPosition) { // 直接返回当前的可见元素数据错误
            if (!isFromInit) { // 表示第一次进来，不进行出错处理
                startRetryNotifyTask(isAddToWindow);
            }
        } else {
            horizonNotifyItemAttachView(startPosition, endPosition, isAddToWindow);
        }
        // Cleared after every call, so only the very first notification skips the retry.
        isFromInit = false;
    }

    private void notifyHorizonItemCardVisibilityIfNeed() {

        // Acts only when the adapter is marked hidden but the card still has a positive show time,
        // restoring the visible state with the original show time.
        if (adapter != null && !adapter.isHorizonCardVisibility()) {
            if (cardBean != null && cardBean.getCardShowTime() > 0) {
                HorizontalCardLog.LOG.w(TAG, "notifyHorizonItemCardVisibilityIfNeed.");
                adapter.setHorizonCardVisibility(true);
                adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
                notifyHorizonItemCardVisibility(true);
            }
        }
    }

    private void refreshAdapterCardShowTime() {
        if (adapter != null) {
            if (cardBean != null && cardBean.getCardShowTime() > 0) {
                adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
            }
        }
    }

    private void resetRetryNotifyTask() {
        // Stops the timer thread and drops both references, so a later start begins cleanly.
        if (notifyTimer != null) {
            notifyTimer.cancel();
        }
        notifyTimer = null;
        if (notifyTask != null) {
            notifyTask.cancel();
            notifyTask = null;
        }
    }

    private void savePosition() {
        // Reads the bean through the base class and acts only when it is a module bean.
        if (null != super.getCardBean() && super.getCardBean() instanceof BaseHorizontalModuleCardBean) {
            BaseHorizontalModuleCardBean horizontalCardBean = (BaseHorizontalModuleCardBean) super.getCardBean();
            int endPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
            int left = getRecyclerView().getLeft();
            int position = mLayoutManager.findFirstVisibleItemPosition();

            boolean isScrollEnd = false;
            // Scrolled to the end when the last fully visible item is the last adapter item.
            if (endPostion != RecyclerView.NO_POSITION && endPostion == mLayoutManager.getItemCount() - 1) {
                isScrollEnd = true;
            }

            if (isScrollEnd) {
                // If that last item is the loading placeholder, the position moves back one.
                // Example: 10 items plus a placeholder at 10 saves position 9.
                boolean endCurrent = provider != null && endPostion > RecyclerView.NO_POSITION
                        && endPostion < provider.getData().size()
                        && provider.getData().get(endPostion).getItemViewType() == 1;
                if (endCurrent) {
                    endPostion = endPostion - 1;
                }
                horizontalCardBean.setPosition(endPostion);
                horizontalCardBean.setOffset(left);
            } else {
                // The stored offset is the list's left edge within its parent, not the first
                // item's scroll offset.
                horizontalCardBean.setOffset(left);
                horizontalCardBean.setPosition(position);
            }
        }
    }

    private void setHorizonCardExposureVerticalArea() {
        // A negative result is clamped to 0, and the same percent goes to the card, both bean
        // fields and the adapter.
        int vayCurVerVisAreaPercent = Math.max(VideoUtil.getVerticalVisibilityPercent(recyclerView), 0);
        setExposureArea(vayCurVerVisAreaPercent);
        if (cardBean != null) {
            cardBean.setExposureAreaPercent(vayCurVerVisAreaPercent);
            cardBean.setExposureVerticalPercent(vayCurVerVisAreaPercent);
        }
        adapter.setVerticalPercent(vayCurVerVisAreaPercent);
    }

    private void setMiddlePosAreaPercent(int middlePostion, int exposureAreaPercent) {
        // Middle items are fully visible horizontally, so horizontal exposure is set to 100 and
        // the area is raised to the card's vertical percent.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(middlePostion);
        if (viewHolder instanceof BaseHorizontalModuleCardAdapter.CardViewHolder) {
            BaseHorizontalModuleCardAdapter.CardViewHolder vh = (BaseHorizontalModuleCardAdapter.CardViewHolder) viewHolder;
            BaseHorizontalItemCard card = vh.getCard();
            card.setExposureArea(exposureAreaPercent);
            CardBean cardBean = card.getCardBean();
            // Area values only grow, so the bean keeps the largest value seen during this showing.
            if (cardBean != null && cardBean.getExposureAreaPercent() < exposureAreaPercent) {
                cardBean.setExposureAreaPercent(exposureAreaPercent);
                cardBean.setExposureHorizonPercent(100);

                // A card with its own horizontal item views calculates its children from the first
                // item's data; otherwise only that first item's area is raised.
                if (!ListUtils.isEmpty(card.getHorizonItemViews()) && !ListUtils.isEmpty(card.getItemData())) {
                    CardBean tempBean = card.getItemData().get(0);
                    tempBean.setExposureHorizonPercent(100);
                    card.calculateItemExposure();
                }
            } else {
                List<CardBean> tempDatas = card.getItemData();
                if (!ListUtils.isEmpty(tempDatas)) {
                    tempDatas.get(0).setExposureHorizonPercent(100);
                    if (!ListUtils.isEmpty(vh.getCard().getHorizonItemViews())) {
                        card.calculateItemExposure();
                    } else {
                        if (tempDatas.get(0).getExposureAreaPercent() < exposureAreaPercent) {
                            tempDatas.get(0).setExposureAreaPercent(exposureAreaPercent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置显示确定位置的 可见性比例
     */
    private void setPositionAreaPercent(int startPostion) {

        // The horizontal percent is measured for this position, and the vertical area is scaled by
        // it. Example: the card is 80 percent visible vertically and the item 50 percent
        // horizontally, giving 40.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(startPostion);
        View view = mLayoutManager.findViewByPosition(startPostion);

        int vayCurHorVisMaxPercent = Math.max(VideoUtil.getHorizontalVisibilityPercent(view), 0);
        // cardBean must be set here, as it is read without a null check.
        int vayCurVerVisMaxPercent = Math.max(((cardBean.getExposureVerticalPercent() * vayCurHorVisMaxPercent) / 100), 0);
        if (viewHolder instanceof BaseHorizontalModuleCardAdapter.CardViewHolder) {
            BaseHorizontalModuleCardAdapter.CardViewHolder vh = (BaseHorizontalModuleCardAdapter.CardViewHolder) viewHolder;
            BaseHorizontalItemCard card = vh.getCard();

            if (card.getCardBean() != null) {
                // As with the middle items, stored percents only increase over one showing.
                if (card.getCardBean().getExposureHorizonPercent() < vayCurHorVisMaxPercent) {
                    card.getCardBean().setExposureHorizonPercent(vayCurHorVisMaxPercent);
                }
                if (card.getCardBean().getExposureAreaPercent() < vayCurVerVisMaxPercent) {
                    card.getCardBean().setExposureAreaPercent(vayCurVerVisMaxPercent);
                }
                if (!ListUtils.isEmpty(vh.getCard().getHorizonItemViews())
                        && !ListUtils.isEmpty(card.getItemData())) {
                    if (card.getItemData().get(0).getExposureHorizonPercent() < vayCurHorVisMaxPercent) {
                        card.getItemData().get(0).setExposureHorizonPercent(vayCurHorVisMaxPercent);
                    }
                    card.calculateItemExposure();
                }
            } else if (!ListUtils.isEmpty(card.getItemData())) {
                if (card.getItemData().get(0).getExposureHorizonPercent() < vayCurHorVisMaxPercent) {
                    card.getItemData().get(0).setExposureHorizonPercent(vayCurHorVisMaxPercent);
                }
                if (!ListUtils.isEmpty(vh.getCard().getHorizonItemViews())) {
                    card.calculateItemExposure();
                } else {
                    if (card.getItemData().get(0).getExposureAreaPercent() < vayCurVerVisMaxPercent) {
                        card.getItemData().get(0).setExposureAreaPercent(vayCurVerVisMaxPercent);
                    }
                }
            }
        }
    }

    private void startRetryNotifyTask(boolean isAttached) {
        // Runs at once, then every 200 ms, until the task stops itself or the card resets it.
        resetRetryNotifyTask();
        notifyTimer = new Timer();
        notifyTask = new NotifyItemCardVisibilityTask(this, isAttached);
        notifyTimer.schedule(notifyTask, 0, HORIZON_SCROLL_SCAN_INTERVAL);
    }

    /**
     * 重试通知子卡片的可见性
     */
    private static class NotifyItemCardVisibilityTask extends TimerTask {
        /**
         * After three ticks with no laid-out items (at 0, 200 and 400 ms) the adapter is marked
         * invisible and the timer stops.
         */
        private static final int RETRY_MAX_TIMES = 3;
        private static final int DELAY_NOTIFY_TIME = 200;

        /**
         * Weak reference, so the timer thread does not keep a discarded card alive.
         */
        private WeakReference<BaseHorizontalModuleCard> weakModuleCard;
        private boolean visibility;
        private int retryTimes;

        private NotifyItemCardVisibilityTask(BaseHorizontalModuleCard card, boolean visibility) {
            weakModuleCard = new WeakReference<>(card);
            this.visibility = visibility;
            retryTimes = 0;
        }

        @Override
        public void run() {
            BaseHorizontalModuleCard card = weakModuleCard == null ? null : weakModuleCard.get();
            if (card != null) {
                boolean isStopTimer = false;
                // A missing bean or a show time of zero or less means the card was hidden in the
                // meantime, so retrying stops.
                if (card.cardBean == null || card.cardBean.getCardShowTime() <= 0) {
                    HorizontalCardLog.LOG.w(TAG, "The Card had Detached to the window. ");
                    isStopTimer = true;
                } else {
                    int startPos = card.mLayoutManager.findFirstVisibleItemPosition();
                    int lastPos = card.mLayoutManager.findLastVisibleItemPosition();
                    HorizontalCardLog.LOG.d(TAG, "MyNotifyTask startPos: " + startPos + " lastPos: " + lastPos
                            + " retryTimes: " + retryTimes + " visibility: " + visibility);
                    // Still nothing laid out: count the attempt and keep the timer running below
                    // the limit.
                    if (-1 == startPos && -1 == lastPos) {
                        retryTimes++;
                        if (RETRY_MAX_TIMES <= retryTimes) {
                            // 超过3次异常，则直接置为false
                            card.adapter.setHorizonCardVisibility(false);
                            isStopTimer = true;
                        }
                    } else {
                        isStopTimer = true;
                        // Items are laid out now: notify them once and stop.
                        card.horizonNotifyItemAttachView(startPos, lastPos, visibility);
                    }
                }

                if (isStopTimer) {
                    card.resetRetryNotifyTask();
                }
            } else {
                // The card was collected, so only this task is cancelled.
                cancel();
            }
        }
    }

    /**
     * 卡片的垂直曝光面积信息
     */
    private class CalculateHorizonItemVerticalPercentTask extends AbsExposureTimerTask {
        /**
         * True when triggered by a vertical scroll of the outer list, which skips re-measuring
         * once the card is fully visible.
         */
        private boolean isVerticalScroll = false;

        private CalculateHorizonItemVerticalPercentTask(boolean isVerticalScroll) {
            this.isVerticalScroll = isVerticalScroll;
        }

        @Override
        protected long getStartShowingTime() {
            // A start time of zero; this task is started with startMonitorNow instead of being
            // timed from the show time.
            return 0;
        }

        @Override
        public void run() {
            if (!isVerticalScroll) {
                // Idle horizontal scrolls always re-measure the card's vertical percent before the
                // per-item pass.
                setHorizonCardExposureVerticalArea();
            } else {
                if (cardBean.getExposureVerticalPercent() != 100) {
                    setHorizonCardExposureVerticalArea();
                }
            }
            calculateEachItemCardArea();
        }
    }

    /**
     * 卡片的占面积面积信息
     */
    private class CalculateExposureAreaPercentTask extends AbsExposureTimerTask {
        @Override
        protected long getStartShowingTime() {
            // Timed from the bean's show time when a bean exists, else from the card's own.
            return cardBean != null ? cardBean.getCardShowTime() : getShowTime();
        }

        @Override
        public void run() {
            // Does nothing outside the interval that the base task defines.
            if (!inTimeInterval()) {
                return;
            }

            // Already fully visible vertically: no more area updates are needed.
            if (cardBean.getExposureVerticalPercent() == 100) {
                return;
            }
            setHorizonCardExposureVerticalArea();
            calculateEachItemCardArea();
        }
    }

    private class ExposureTask extends AbsExposureTask {
        /**
         * Service type is fixed when the task is created, not read again later.
         */
        private int serviceType;
        private boolean needExposureInter = false;
        private ExposureTask(boolean needInter, int serviceType) {
            this.serviceType = serviceType;
            this.needExposureInter = needInter;
        }

        @Override
        protected int getServiceType() {
            return serviceType;
        }

        @Override
        protected List<ExposureDetail> getExposeData(int firstIndex, int lastIndex) {
            // Unless the subclass computes children itself, the whole list under 50 percent
            // visible means its items count as not exposed.
            boolean isDetailUnExp = false;
            if (!isCalculateChild()) {
                boolean parentContainerVisible =
                        VideoUtil.getAreaVisibilityPercent(BaseHorizontalModuleCard.this.recyclerView) >= MIN_AREA;
                isDetailUnExp = !parentContainerVisible;
            }
            List<ExposureDetail> detailExposureList = new ArrayList<>();
            ArrayList<String> detailIdList = new ArrayList<>();
            ArrayList<String> interDetailId = null;
            if (needExposureInter) {
                interDetailId = getInterExposureDetail();
            }

            // 子类没有曝光数据并且全是容器自身非独立曝光，不需要回传
            if (isDetailUnExp && ListUtils.isEmpty(interDetailId)) {
                return detailExposureList;
            }
            if (!isDetailUnExp) {
                ArrayList<String> detailList = BaseHorizontalModuleCard.this.getExposureDetail(this,
                        firstIndex, lastIndex);

                if (!ListUtils.isEmpty(detailList)) {
                    detailIdList.addAll(detailList);
                }
            }
            // 添加非列表子容器自身的曝光数据
            if (!ListUtils.isEmpty(interDetailId)) {
                detailIdList.addAll(interDetailId);
            }
            // All IDs travel in one detail record stamped with the layout ID and the current time.
            ExposureDetail exposureDetail = new ExposureDetail();
            exposureDetail.setDetailIdList_(detailIdList);
            String layoutId = null;
            if (provider != null) {
                layoutId = String.valueOf(provider.getLayoutId());
            }
            exposureDetail.setLayoutId_(layoutId);
            exposureDetail.setTs_(System.currentTimeMillis());
            detailExposureList.add(exposureDetail);
            return detailExposureList;
        }

        @Override
        protected boolean isViewHalfVisible(int index) {
            // Child-computing subclasses do their own visibility check in getExposureDetail, so
            // the base check is bypassed.
            if (isCalculateChild()) {
                return true;
            }
            return super.isViewHalfVisible(index);
        }

        @Override
        protected boolean isVerticalLayout() {
            LinearLayoutManager manager = BaseHorizontalModuleCard.this.mLayoutManager;
            if (manager == null) {
                // A missing layout manager is treated as vertical.
                return true;
            } else {
                return manager.getOrientation() == RecyclerView.VERTICAL;
            }
        }

        @Override
        protected int[] getPosition() {
            // -1 for both ends when there is no manager or the lookup throws.
            int[] position = new int[] {-1, -1};
            LinearLayoutManager manager = BaseHorizontalModuleCard.this.mLayoutManager;
            if (manager == null) {
                return position;
            }
            try {
                position[0] = manager.findFirstVisibleItemPosition();
                position[1] = manager.findLastVisibleItemPosition();
            } catch (Exception e) {
                HorizontalCardLog.LOG.w(TAG, "findFirstVisibleItemPosition error:" + e.toString());
            }
            return position;
        }

        @Override
        protected View getViewByPosition(int position) {
            LinearLayoutManager manager = BaseHorizontalModuleCard.this.mLayoutManager;
            if (manager == null) {
                return null;
            }
            try {
                return manager.findViewByPosition(position);
            } catch (Exception e) {
                HorizontalCardLog.LOG.w(TAG, "getViewByPosition error:" + e.toString());
                return null;
            }
        }

        @Override
        protected long getStoppedTime() {
            return BaseHorizontalModuleCard.this.getLastExposureTime();
        }

        private boolean isSingleViewHalfVisible(int index) {
            // Uses the same 50 percent threshold, applied to one item's view; a position with no
            // view counts as not visible.
            View view = getViewByPosition(index);

            if (view == null) {
                return false;
            }

            int visarea = VideoUtil.getAreaVisibilityPercent(view);
            if (visarea >= MIN_AREA) {
                return true;
            }

            return false;
        }
    }

    private class CalculateExposureDataTask extends ExposureTask {
        /**
         * Reached only from the public getExposureDetail, which uses it for position and view
         * lookups.
         */
        private CalculateExposureDataTask(boolean needExposureInter, int serviceType) {
            super(needExposureInter, serviceType);
        }

        @Override
        public void run() {
            // 当前停止的时长
            long currTime = System.currentTimeMillis();
            long time = currTime - getStoppedTime();
            if (time - 995 < 0) {
                return;
            }

            // 第一个可见位置和最后一个可见位置（包含最后一个）
            int[] position = getPosition();
            int firstIndex = position[0];
            int lastIndex = position[1];
        }
    }

    public ArrayList<String> getExposureDetail() {
        // The subclass's extra IDs are the fallback for every early return.
        ArrayList<String> extraExposureDetail = getInterExposureDetail();
        if (calculateTask == null) {
            // Created on first use with no extra IDs and the service type current at that moment.
            calculateTask = new CalculateExposureDataTask(false, serviceType);
        }
        int[] position = calculateTask.getPosition();
        // 第一个可见位置和最后一个可见位置（包含最后一个）
        int firstIndex = position[0];
        int lastIndex = position[1];
        // No laid-out items: only the extra IDs are returned.
        if (firstIndex < 0 || lastIndex < 0) {
            return extraExposureDetail;
        }

        if (!isCalculateChild()) {
            // A single visible item must be at least 50 percent visible.
            if (firstIndex == lastIndex) {
                if (VideoUtil.getAreaVisibilityPercent(calculateTask.getViewByPosition(firstIndex)) < MIN_AREA) {
                    return extraExposureDetail;
                }
            } else {
                // Otherwise each edge under 50 percent is trimmed. Example: visible 2 to 5, item 2
                // at 30 percent gives 3 to 5, and item 5 at 40 gives 3 to 4.
                if (VideoUtil.getAreaVisibilityPercent(
                        calculateTask.getViewByPosition(firstIndex)) < MIN_AREA) {
                    firstIndex++;
                }

                if (VideoUtil
                        .getAreaVisibilityPercent(calculateTask.getViewByPosition(lastIndex)) < MIN_AREA) {
                    lastIndex--;
                    // In a horizontal layout, if the new last item is also under 50 percent, only
                    // the extra IDs are returned.
                    if (!calculateTask.isVerticalLayout()
                            && VideoUtil.getAreaVisibilityPercent(
                            calculateTask.getViewByPosition(lastIndex)) < MIN_AREA) {
                        return extraExposureDetail;
                    }
                }
            }
        }

        ArrayList<String> exposureDetailList = getExposureDetail(calculateTask, firstIndex, lastIndex);

        // Returns whichever list is non-empty; when both have entries, the extra IDs are appended
        // to the list IDs.
        if (ListUtils.isEmpty(exposureDetailList)) {
            return extraExposureDetail;
        } else if (ListUtils.isEmpty(extraExposureDetail)) {
            return exposureDetailList;
        } else {
            exposureDetailList.addAll(extraExposureDetail);
            return exposureDetailList;
        }
    }

    // 对于不是列表自身曝光的子容器,回传给对应父容器要覆盖该方法
    public ArrayList<String> getInterExposureDetail() {
        return null;
    }

    // 判断计算子的容器之间是否需要计算宫格位置（子类覆盖）
    public boolean isCalculateChild() {
        return false;
    }

    private class AppListLoadMoreListener implements BounceHorizontalRecyclerView.LoadListener {
        @Override
        public boolean onLoad() {
            // Loads only when the data exists and the provider says more pages remain; returning
            // false tells the view nothing was started.
            if (provider != null && provider.getData() != null && provider.isHasMore()) {
                // 添加加载中的占位卡片
                provider.getData().add(loadCardBean);
                adapter.notifyItemInserted(provider.getData().size() - 1);
                onLoadMoreData();
                return true;
            }
            return false;
        }
    }

}
