/*
 * Shows a horizontal RecyclerView of item beans of type T and tracks how much of it and of each
 * nested item is exposed. bindCard wires the list: it creates the data holder and adapter, then
 * adds the layout manager, snap helper, scroll listener and load-more listener. setCardBean then
 * fills the CardListHolder2 from a HorizontalModuleCardBean and restores the saved scroll
 * position, so it relies on the layoutManager and adapter that bindCard builds. onExposureStart
 * stamps a show time and schedules a delayed card exposure task, scroll stops and stopExposure2
 * run item exposure tasks, and onExposureStop reports the collected details and resets every
 * percent to -1. Load-more adds a placeholder item and sends a HorizontalCardRequest through
 * ServerAgent, and LoadMoreCallback removes the placeholder before appending the response.
 */
package com.huawei.appgallery.horizontalcard.api.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.CardIdsProvider;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRegistry;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRequest;
import com.huawei.appgallery.horizontalcard.api.bean.ExposurePercents;
import com.huawei.appgallery.horizontalcard.api.bean.HorizontalModuleCardBean;
import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.CardListHolder2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.HorizontalCardType;
import com.tortetia.litegames.HorizontalModuleCardAdapter;
import com.huawei.appmarket.service.exposure.control.AbsExposureTask;
import com.tortetia.litegames.VideoUtil;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.tortetia.litegames.TimedRefreshTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.jetbrains.annotations.NotNull;
import com.huawei.appgallery.foundation.store.ServerAgent;

public abstract class HorizontalModuleCard<T extends BaseCardBean> extends BaseCard implements HorizontalModuleCardAdapter.LoadingStateProvider {

    /**
     * Holds the item beans the adapter draws and the paging state. Its pageIndex is set to
     * getPageSize() and is read as the number of items per card when detail ids are collected;
     * preSetData fills in the request metadata.
     */
    protected CardListHolder2<T> dataProvider;
    protected LinearLayoutManager layoutManager;
    protected HorizontalModuleCardAdapter adapter;
    protected BounceHorizontalRecyclerView recyclerView;
    protected View emptyView;
    /**
     * Service type resolved from the hosting activity at the end of initRecyclerView, and passed
     * to ExposureCheckTask as its service type.
     */
    protected int displayType;
    protected ExposurePercents adapterConfig = new ExposurePercents();
    protected CardDataSource itemDisplayConfig;
    /**
     * The same object as cardBean whenever that bean is a HorizontalModuleCardBean.
     * saveScrollPosition stores position and offset on it, and LoadMoreCallback writes the merged
     * list back into it.
     */
    private HorizontalModuleCardBean<T> moduleCardBean;
    /**
     * exposureTimer and visibilityTask are only replaced or cleared inside methods synchronized on
     * this card, and VisibilityTask compares its own identity with visibilityTask under the same
     * lock.
     */
    private Timer exposureTimer = null;
    private VisibilityTask visibilityTask = null;
    /**
     * Last state from onScrollStateChanged; it is handed to onScrollPosition on every onScrolled
     * call.
     */
    private int scrollState;
    /**
     * Time of the last idle event that was handled, used to ignore idle events that come less than
     * 200 ms apart.
     */
    private long lastScrollTime;
    /**
     * Placeholder bean with itemViewType 1 that createCardBean builds by reflection and onLoad
     * appends while a page loads. It keeps its previous value, possibly null, when the bean class
     * cannot be resolved.
     */
    private T loadingItem;
    /**
     * True until the first notifyVisibilityChanged call. While true it stops the retry timer from
     * starting and stops stopExposure2 from renotifying visibility.
     */
    private boolean isFirstVisibility;
    private TimedRefreshTask exposureTask;
    /**
     * Future of the delayed CardExposureTask, kept so that onExposureStop can cancel it when the
     * card was shown only briefly.
     */
    private ScheduledFuture exposureFuture;
    /**
     * Created lazily in getExposedDetailIds and reused there for visible-position and view
     * lookups.
     */
    private ExposureCheckTask exposureCheckTask;
    /**
     * Stamped only by stopExposure2 and zero until its first stamp; it throttles item exposure to
     * one run per 200 ms.
     */
    private long lastExposureTime;

    /**
     * initCardData runs from this constructor, after this class's field initializers but before
     * any subclass field initializers, so subclass fields are still at their default values when
     * it runs.
     */
    public HorizontalModuleCard(Context context) {
        super(context);
        initCardData();
        isFirstVisibility = true;
    }

    /**
     * Both positions are -1 when the layout manager has not laid out any child yet. In that case
     * the Timer-based retry starts only from the second call onward. isFirstVisibility is cleared
     * on every path.
     */
    private void notifyVisibilityChanged(boolean isVisible) {
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (-1 == startPosition && -1 == lastPosition) {
            if (!isFirstVisibility) {
                // 如果不是第一次展现，通过定时器来通知可见性
                startVisibilityTimer(isVisible);
            }
        } else {
            notifyItemsVisibility(startPosition, lastPosition, isVisible);
        }
        isFirstVisibility = false;
    }

    /**
     * Acts only while attached tracking is off and the bean has a positive show time. It turns
     * tracking back on, pushes the show time to the adapter and marks the laid-out items visible.
     * It is reached from a drag start and from stopExposure2.
     */
    private void notifyVisibilityIfNeeded() {
        if (adapter == null || adapter.isAttachedTrackingEnabled()) {
            return;
        }
        if (cardBean != null && cardBean.getCardShowTime() > 0) {
            HorizontalCardType.INSTANCE.w("HorizontalModuleCard", "notifyHorizonItemCardVisibilityIfNeed.");
            adapter.setAttachedTrackingEnabled(true);
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
            notifyVisibilityChanged(true);
        }
    }

    private void updateAdapterShowTime() {
        if (adapter != null && cardBean != null && cardBean.getCardShowTime() > 0) {
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
        }
    }

    /**
     * Timer.cancel stops any run not yet started, and cancelling the task as well covers a task
     * that is still referenced elsewhere. Both fields end up null, which startVisibilityTimer and
     * VisibilityTask rely on.
     */
    private synchronized void cancelVisibilityTask() {
        if (exposureTimer != null) {
            exposureTimer.cancel();
        }
        exposureTimer = null;
        if (visibilityTask != null) {
            visibilityTask.cancel();
            visibilityTask = null;
        }
    }

    /**
     * Needs layoutManager from initRecyclerView and moduleCardBean from setCardBean, so it only
     * works after both have run.
     */
    protected void scrollToSavedPosition() {
        layoutManager.scrollToPositionWithOffset(moduleCardBean.getPosition(), moduleCardBean.getOffset());
    }

    /**
     * Saves the first visible position and its offset, unless the last item is fully visible. In
     * that case it saves the last position, or the one before it when that last item is the type-1
     * loading placeholder. Example: 10 items, last fully visible 9 equals itemCount-1; if item 9
     * is a normal bean, 9 is saved, and if it is the placeholder, 8 is saved.
     */
    private void saveScrollPosition() {
        if (getCardBean() == null || !(getCardBean() instanceof HorizontalModuleCardBean)) {
            return;
        }
        HorizontalModuleCardBean cardBean = (HorizontalModuleCardBean) getCardBean();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        boolean isLastComplete = (lastPosition != RecyclerView.NO_POSITION) && (lastPosition == layoutManager.getItemCount() - 1);
        if (isLastComplete) {
            boolean isLastInvalid = dataProvider == null || lastPosition <= -1 || lastPosition >= dataProvider.getCards().size() || dataProvider.getCards().get(lastPosition).getItemViewType() != 1;
            if (isLastInvalid) {
                cardBean.setOffset(getItemOffset(lastPosition));
                cardBean.setPosition(lastPosition);
            } else {
                cardBean.setOffset(getItemOffset(lastPosition - 1));
                cardBean.setPosition(lastPosition - 1);
            }
        } else {
            cardBean.setOffset(getItemOffset(firstPosition));
            cardBean.setPosition(firstPosition);
        }
    }

    /**
     * Returns how far the item's decorated edge sits from the padded start, or from the padded end
     * in a reversed layout. It returns 0 when the view is not laid out. Example: start padding 16
     * and decorated start 40 give 24, which scrollToPositionWithOffset reapplies.
     */
    private int getItemOffset(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return 0;
        }
        OrientationHelper helper = OrientationHelper.createOrientationHelper(layoutManager, layoutManager.getOrientation());
        return layoutManager.getReverseLayout() ? helper.getEndAfterPadding() - helper.getDecoratedEnd(view) : helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    /**
     * Hook called on every onScrolled event with the last state from onScrollStateChanged. It does
     * nothing by default.
     */
    public void onScrollPosition(int newState) {
    }

    /**
     * The list's vertical visibility percent, clamped to at least 0, becomes the card's exposure
     * area, the bean's area and vertical percents, and the adapter's percent. The adapter must
     * already exist.
     */
    private void updateCardExposure() {
        int adOverlay = Math.max(VideoUtil.getVerticalVisibilityPercent(recyclerView), 0);
        // 更新RecyclerView列表的曝光比例
        setExposureArea(adOverlay);
        if (cardBean != null) {
            cardBean.setExposureAreaPercent(adOverlay);
            cardBean.setExposureVerticalPercent(adOverlay);
        }
        adapter.setExposurePercent(adOverlay);
    }

    /**
     * Used for items lying fully between the two edge items, so their horizontal percent is set to
     * 100. Area percents are only ever raised here, never lowered. The first branch raises the
     * item's own bean and then its first nested bean. The other branch handles a null bean or one
     * already at or above areaPercent, and touches only the first nested bean.
     */
    private void updateItemCardExposure(int position, int areaPercent) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder instanceof HorizontalModuleCardAdapter.CardViewHolder) {
            HorizontalModuleCardAdapter.CardViewHolder cardViewHolder = (HorizontalModuleCardAdapter.CardViewHolder) viewHolder;
            HorizontalItemCard card = cardViewHolder.getCard();
            card.setExposureArea(areaPercent);
            CardBean card6 = card.getCardBean();
            // When the item has exposure views, updateAllExposurePercents recomputes them after
            // the first nested bean is set to 100. Without exposure views or nested beans, it
            // returns after updating the item's own bean.
            if (card6 != null && card6.getExposureAreaPercent() < areaPercent) {
                card6.setExposureAreaPercent(areaPercent);
                card6.setExposureHorizonPercent(100);
                if (CollectionUtils.isEmpty(card.getExposureViews()) || CollectionUtils.isEmpty(card.getCardBeans())) {
                    return;
                }
                card.getCardBeans().get(0).setExposureHorizonPercent(100);
                card.updateAllExposurePercents();
            } else {
                List<CardBean> cardBeans = card.getCardBeans();
                if (CollectionUtils.isEmpty(cardBeans)) {
                    return;
                }
                cardBeans.get(0).setExposureHorizonPercent(100);
                // Without exposure views the first nested bean is raised directly to areaPercent;
                // with them, updateAllExposurePercents does the recomputation instead.
                if (CollectionUtils.isEmpty(cardViewHolder.getCard().getExposureViews())) {
                    if (cardBeans.get(0).getExposureAreaPercent() < areaPercent) {
                        cardBeans.get(0).setExposureAreaPercent(areaPercent);
                    }
                } else {
                    card.updateAllExposurePercents();
                }
            }
        }
    }

    /**
     * Used for the partly visible edge items. The area is the card's vertical percent scaled by
     * the item's horizontal percent, for example vertical 80 and horizontal 50 give 40. Stored
     * percents only grow, and cardBean must be non-null.
     */
    private void updateHorizonExposure(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        View view = layoutManager.findViewByPosition(position);
        int horizonPercent = Math.max(VideoUtil.getHorizontalVisibilityPercent(view), 0);
        int areaPercent = Math.max((cardBean.getExposureVerticalPercent() * horizonPercent) / 100, 0);
        if (viewHolder instanceof HorizontalModuleCardAdapter.CardViewHolder) {
            HorizontalModuleCardAdapter.CardViewHolder cardViewHolder = (HorizontalModuleCardAdapter.CardViewHolder) viewHolder;
            HorizontalItemCard card = cardViewHolder.getCard();
            CardBean card6 = card.getCardBean();
            if (card6 != null) {
                if (card6.getExposureHorizonPercent() < horizonPercent) {
                    card6.setExposureHorizonPercent(horizonPercent);
                }
                if (card6.getExposureAreaPercent() < areaPercent) {
                    card6.setExposureAreaPercent(areaPercent);
                }
                if (CollectionUtils.isEmpty(card.getExposureViews()) || CollectionUtils.isEmpty(card.getCardBeans())) {
                    return;
                }
                if (card.getCardBeans().get(0).getExposureHorizonPercent() < horizonPercent) {
                    card.getCardBeans().get(0).setExposureHorizonPercent(horizonPercent);
                }
                card.updateAllExposurePercents();
            } else if (!CollectionUtils.isEmpty(card.getCardBeans())) {
                if (card.getCardBeans().get(0).getExposureHorizonPercent() < horizonPercent) {
                    card.getCardBeans().get(0).setExposureHorizonPercent(horizonPercent);
                }
                if (CollectionUtils.isEmpty(cardViewHolder.getCard().getExposureViews())) {
                    if (card.getCardBeans().get(0).getExposureAreaPercent() < areaPercent) {
                        card.getCardBeans().get(0).setExposureAreaPercent(areaPercent);
                    }
                } else {
                    card.updateAllExposurePercents();
                }
            }
        }
    }

    /**
     * Replaces any running retry timer with a new one. The new task runs at once and then every
     * 200 ms until VisibilityTask cancels it.
     */
    private synchronized void startVisibilityTimer(boolean isVisible) {
        cancelVisibilityTask();
        exposureTimer = new Timer();
        visibilityTask = new VisibilityTask(this, isVisible);
        exposureTimer.schedule(visibilityTask, 0, 200);
    }

    /**
     * Only the two edge positions get a horizontal measurement; positions strictly between them
     * count as fully visible horizontally and take the card's vertical percent. Example: visible
     * 3..6 with position 2's holder still attached gives edges 2 and 6, and 3, 4 and 5 go through
     * updateItemCardExposure.
     */
    private void updateExposure() {
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // 前一位的ViewHolder仍存在时，向前扩展一位
        if (startPosition != 0 && recyclerView.findViewHolderForLayoutPosition(startPosition - 1) != null) {
            startPosition = startPosition - 1;
        }
        // 更新滑动时，界面上两边Item的水平方向曝光比例
        updateHorizonExposure(startPosition);
        updateHorizonExposure(lastPosition);
        // 更新界面上完全可见Item和卡嵌套Item的曝光比例
        for (int i = startPosition + 1; i < lastPosition; i++) {
            // Falls back to the card's own exposure area when there is no bean.
            updateItemCardExposure(i, cardBean != null ? cardBean.getExposureVerticalPercent() : getExposureArea());
        }
    }

    /**
     * Returns true whenever the item view implements CardIdsProvider, even when its list is empty,
     * so the caller skips the data-based lookup for that index.
     */
    private boolean collectItemDetailIds(ArrayList<String> allDetailIds, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof HorizontalModuleCardAdapter.CardViewHolder) {
            HorizontalItemCard card = ((HorizontalModuleCardAdapter.CardViewHolder) viewHolder).getCard();
            if (card instanceof CardIdsProvider) {
                ArrayList<String> cardIds = ((CardIdsProvider) card).getCardIds();
                if (!CollectionUtils.isEmpty(cardIds)) {
                    allDetailIds.addAll(cardIds);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there is no data, otherwise the ids gathered over the inclusive range.
     * Cards are copied first, so items appended while this runs are not seen.
     */
    private ArrayList<String> getExposureDetailIds(ExposureCalculator calculator, int startCardIndex, int lastCardIndex) {
        if (dataProvider == null || dataProvider.getCards() == null) {
            return null;
        }
        List<T> allCards = new ArrayList<>();
        allCards.addAll(dataProvider.getCards());
        int maxIndex = allCards.size() - 1;
        // Items per card, taken from pageIndex, which initRecyclerView sets from getPageSize. With
        // 1, card 4 maps to item 4; with 2, card 4 maps to items 8 and 9.
        int approxSize = dataProvider.getPageIndex();
        ArrayList<String> allDetailIds = new ArrayList<>();
        for (int cardIndex = startCardIndex; cardIndex <= lastCardIndex; cardIndex++) {
            if (cardIndex > maxIndex) {
                break;
            }
            if (collectItemDetailIds(allDetailIds, cardIndex)) {
                continue;
            }
            T cardData = allCards.get(cardIndex);
            // Type-1 entries are the loading placeholder, so they contribute no ids.
            if (cardData == null || cardData.getItemViewType() == 1) {
                continue;
            }
            // In nested mode each card is filtered on its own by the 50% area rule, since
            // getExposedDetailIds does not trim the range in that mode.
            if (isNestedExposure() && calculator != null && !calculator.isItemVisible(cardIndex)) {
                continue;
            }
            StringBuilder detailIds = new StringBuilder(256);
            int startIndex = cardIndex * approxSize;
            for (int itemIndex = 0; itemIndex < approxSize; itemIndex++) {
                int index = startIndex + itemIndex;
                // Collection stops when the computed index reaches the list size, so a short last
                // card yields fewer ids.
                if (index == allCards.size()) {
                    break;
                }
                T item = allCards.get(index);
                if (item != null) {
                    detailIds.delete(0, detailIds.length());
                    // StringBuilder.append writes "null" for a null detail id, so such items still
                    // add an entry.
                    detailIds.append(item.getDetailId_());
                    allDetailIds.add(detailIds.toString());
                }
            }
        }
        return allDetailIds;
    }

    /**
     * Uses the same one-step-back extension as updateExposure, so an item that is partly scrolled
     * off still gets the new state. Holders that are not CardViewHolder are skipped.
     */
    private void notifyItemsVisibility(int startPosition, int lastPosition, boolean isVisible) {
        // 前一位的ViewHolder仍存在时，向前扩展一位
        int startIndex = startPosition;
        if (startIndex != 0 && recyclerView.findViewHolderForLayoutPosition(startIndex - 1) != null) {
            startIndex = startIndex - 1;
        }
        for (int itemIndex = startIndex; itemIndex <= lastPosition; itemIndex++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(itemIndex);
            if (viewHolder instanceof HorizontalModuleCardAdapter.CardViewHolder) {
                ((HorizontalModuleCardAdapter.CardViewHolder) viewHolder).setAttachedState(isVisible);
            }
        }
    }

    /**
     * The data holder must exist before createAdapter because the adapter takes it. When
     * recyclerView is still null after resetViews, setup stops before any adapter or layout
     * manager is created.
     */
    private void initRecyclerView(View v) {
        if (dataProvider == null) {
            createDataProvider();
        }
        if (recyclerView == null) {
            HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "recyclerView == null");
            return;
        }
        dataProvider.setPageIndex(getPageSize());
        createAdapter();
        onAdapterSet(adapter, recyclerView);
        adapter.setHorizontalOffset(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(v.getContext())));
        {
            layoutManager = createLayoutManager(v);
            recyclerView.setLayoutManager(layoutManager);
            // In right-to-left locales the list keeps LTR direction but reverses its layout, so
            // the first item appears at the right. getItemOffset then measures from the end.
            if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                layoutManager.setReverseLayout(true);
            }
        }
        recyclerView.setAdapter(adapter);
        new GravitySnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stored on every state change so that onScrolled can forward the latest state.
                HorizontalModuleCard.this.scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    long curTime = System.currentTimeMillis();
                    // Ignores an idle event that comes less than 200 ms after the last handled
                    // one, so a settle that follows a fling does not rerun exposure.
                    if (curTime - lastScrollTime < 200) {
                        return;
                    }
                    lastScrollTime = curTime;
                    // 监听RecyclerView滑动停止时，通知内嵌的Item更新用户可视卡片的曝光比例
                    HorizontalModuleCard.this.startItemExposure(false);
                    // 通知子类RecyclerView列表滚动完成
                    HorizontalModuleCard.this.onScrollStopped(recyclerView);
                    // 保存当前滚动位置
                    HorizontalModuleCard.this.saveScrollPosition();
                    // Runs last, after the scroll position has been saved.
                    HorizontalModuleCard.this.onExposureUpdated();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 通知ViewHolder新的可视化状态
                    notifyVisibilityIfNeeded();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                HorizontalModuleCard.this.onScrollPosition(scrollState);
            }
        });
        // LoadMoreListener appends the placeholder and starts loadMore when the view asks for
        // more.
        recyclerView.setOnLoadListener(new LoadMoreListener());
        displayType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(recyclerView.getContext()));
    }

    /**
     * Default is horizontal and not reversed; initRecyclerView may still reverse it for RTL.
     * ExposureCalculator.isVerticalLayout reads the orientation of whatever this returns.
     */
    @NotNull
    protected LinearLayoutManager createLayoutManager(View v) {
        return new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Hook called right after createAdapter and before a layout manager is attached.
     */
    protected void onAdapterSet(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
    }

    /**
     * The URI comes from cardListTitle, which preSetData sets from the chunk's source URI. The
     * page number comes from pageSize, which setCardBean and each successful response update.
     * Without a view, the service type falls back to HiSpaceConfig.getCode(). The result arrives
     * in LoadMoreCallback.
     */
    private void requestMoreData() {
        HorizontalCardRequest request = new HorizontalCardRequest();
        request.setUri_(dataProvider.getCardListTitle());
        request.setReqPageNum_(dataProvider.getPageSize());
        request.setLayoutId_(moduleCardBean.getLayoutID());
        request.setMaxResults_(moduleCardBean.getFirstPageNum());

        int serviceType = HiSpaceConfig.getCode();
        if (recyclerView != null) {
            serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(recyclerView.getContext()));
        }
        request.setServiceType_(serviceType);
        ServerAgent.invokeServer(request, new LoadMoreCallback());
    }

    /**
     * Called by LoadMoreListener only after the placeholder has been appended, since
     * LoadMoreCallback removes the last element.
     */
    protected void loadMore() {
        requestMoreData();
    }

    /**
     * Resolves the placeholder bean class from the card name that preSetData stored as nextUrl.
     * Locale.US keeps the lowercasing the same on every device locale. The class must have a
     * public no-argument constructor; any failure is caught, and loadingItem then keeps its
     * previous value.
     */
    private void createCardBean() {
        try {
            if (TextUtils.isEmpty(dataProvider.getNextUrl())) {
                HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "card name is null, card bean init failed. card type : " + dataProvider.getLayoutFlags());
                return;
            }

            // 优先从横向卡片注册表查找
            Class card = HorizontalCardRegistry.getCardBeanClass(dataProvider.getNextUrl().toLowerCase(Locale.US));

            if (card == null) {
                // 未找到时再从卡片工厂查找
                card = CardFactory.getCardBeanClassByMethod(dataProvider.getNextUrl().toLowerCase(Locale.US));
                if (card == null) {
                    HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "Don't support card name:" + dataProvider.getNextUrl());
                    return;
                }
            }
            loadingItem = (T) card.getConstructor().newInstance();
            loadingItem.setItemViewType(1);

        } catch (Exception e) {
            HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "createNode error, card name:" + dataProvider.getNextUrl() + " , " + e.toString());
        }
    }

    /**
     * Copies the chunk's rule, source URI, id and name into dataProvider, which must already
     * exist. The chunk id becomes the cache time that ExposureCalculator sends as the layout id,
     * and the name becomes the card name that createCardBean resolves.
     */
    public void preSetData(CardChunk dataItem, int cardType) {
        if (dataItem == null) {
            HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "preSetData dataItem == null");
            return;
        }

        CSSRule cssRules = dataItem.getRule();
        long cacheTime = dataItem.id;

        dataProvider.setCssRule(cssRules);
        dataProvider.setCardListTitle(dataItem.getSourceUri());
        dataProvider.setCardListUrl(dataItem.getSourceUri());
        dataProvider.setCacheTime(cacheTime);
        dataProvider.setLayoutFlags(cardType);
        dataProvider.setNextUrl(dataItem.getName());
    }

    /**
     * Clears details left from the previous showing, then stamps one timestamp on both card and
     * bean. The bean's show time is what CardExposureTask reads as its last run time and what
     * VisibilityTask treats as attached. The delayed card exposure starts last.
     */
    @Override
    public void onExposureStart() {
        dataProvider.clearExposureDetails();
        adapter.setAttachedTrackingEnabled(true);
        long startShowTime = System.currentTimeMillis();
        setShowTime(startShowTime);
        if (cardBean != null) {
            cardBean.setCardShowTime(startShowTime);
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
            cardBean.setStep(AnalyticStep.getStep());
        }
        notifyVisibilityChanged(true);
        startCardExposure(false);
    }

    /**
     * A showing shorter than 995 ms cancels the pending delayed card exposure without interrupting
     * it. Example: shown at 1000 and stopped at 1800 gives 800, so it is cancelled. The future is
     * dropped in every case, the collected details are reported, and the percents and show times
     * are reset.
     */
    @Override
    public void onExposureStop() {
        adapter.setAttachedTrackingEnabled(false);
        notifyVisibilityChanged(false);
        long stopShowTime = System.currentTimeMillis();
        long extraTime = stopShowTime - getShowTime();
        setLastExposureTime(stopShowTime);
        if (extraTime < 995L) {
            if (exposureFuture != null) {
                exposureFuture.cancel(false);
            }
        }
        exposureFuture = null;
        if (dataProvider != null) {
            setExposureInfos(dataProvider.getExposureDetails());
            reportExposure();
        }

        // A show time of 0 makes a still-running VisibilityTask see the card as detached and stop;
        // the timer is cancelled right after.
        setExposureArea(-1);
        adapter.setExposurePercent(-1);
        setShowTime(0);
        if (cardBean != null) {
            cardBean.setCardShowTime(0);
            cardBean.setExposureAreaPercent(-1);
            cardBean.setExposureVerticalPercent(-1);
            adapter.setHorizonCardShowTime(cardBean.getCardShowTime());
        }
        cancelVisibilityTask();
    }

    /**
     * Views are reset before initRecyclerView so that it builds on the views this binding
     * provides.
     */
    @Override
    public BaseCard bindCard(View v) {
        setRootView(v);
        resetViews(v);
        initRecyclerView(v);
        return this;
    }

    /**
     * Hook called on each handled idle event, after item exposure and before the scroll position
     * is saved.
     */
    public void onScrollStopped(RecyclerView recyclerView) {
    }

    /**
     * Replaces exposureTask and keeps the delayed future so onExposureStop can cancel it.
     */
    public void startCardExposure(boolean isChange) {
        HorizontalCardType.INSTANCE.i("HorizontalModuleCard", "caclutCardFirstInExpose horizon Card");
        exposureTask = new CardExposureTask();
        exposureFuture = exposureTask.scheduleAfterDelay();
    }

    /**
     * Runs at once. true skips the card-level recompute when the card is already at 100% vertical;
     * the idle handler passes false and stopExposure2 passes true.
     */
    public void startItemExposure(boolean scrollIdle) {
        HorizontalCardType.INSTANCE.i("HorizontalModuleCard", "caclutItemVerExpose horizon Item Card");
        exposureTask = new ItemExposureTask(scrollIdle);
        exposureTask.scheduleNow();
    }

    /**
     * Stored as dataProvider's pageIndex in initRecyclerView and read as items per card when
     * detail ids are collected.
     */
    protected int getPageSize() {
        return 1;
    }

    /**
     * Called from the constructor before any subclass field initializer has run.
     */
    protected abstract void initCardData();

    /**
     * A bean that is not a HorizontalModuleCardBean only reaches the base class. Otherwise it
     * needs dataProvider, layoutManager and adapter to exist.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof HorizontalModuleCardBean)) {
            return;
        }
        setModuleCardBean((HorizontalModuleCardBean) cardBean);
        scrollToSavedPosition();
        NormalCardComponentData componentData = null;
        if (moduleCardBean.getComponentData() instanceof NormalCardComponentData) {
            componentData = (NormalCardComponentData) moduleCardBean.getComponentData();
        }
        dataProvider.setHasNextPage(moduleCardBean.isHasMore());
        dataProvider.setPageSize(moduleCardBean.getNextPageNum());
        if (componentData != null) {
            dataProvider.setComponentData(componentData);
        }
        // More pages stay allowed only when the list is non-empty, has at least maxFilterNum
        // entries and hasNextPage_ is not 0. Example: maxFilterNum 10 with 6 entries turns paging
        // off.
        if (CollectionUtils.isEmpty(moduleCardBean.getList()) || moduleCardBean.getList().size() < moduleCardBean.getMaxFilterNum()) {
            dataProvider.setHasNextPage(false);
        }
        if (moduleCardBean.getHasNextPage_() == 0) {
            dataProvider.setHasNextPage(false);
        }
        dataProvider.getCards().clear();
        if (!CollectionUtils.isEmpty(moduleCardBean.getList())) {
            // emptyView and recyclerView share the same visibility: both are shown when there are
            // entries and both are hidden when the list is empty.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Each entry gets the module's display config and layout ID before it reaches the
            // adapter.
            for (T example : moduleCardBean.getList()) {
                example.setDisplayConfig(moduleCardBean.getDisplayConfig());
                example.setLayoutID(moduleCardBean.getLayoutID());
            }
            dataProvider.getCards().addAll(moduleCardBean.getList());
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // 创建CardBean
        createCardBean();
        // 更新CardAdapter
        updateAdapterShowTime();
        adapter.notifyDataSetChanged();
    }

    protected void setModuleCardBean(HorizontalModuleCardBean<T> horizontalModuleCardBean) {
        this.moduleCardBean = horizontalModuleCardBean;
    }

    /**
     * Stored, and forwarded only when an adapter already exists.
     */
    public void setItemDisplayConfig(CardDataSource itemDisplayConfig) {
        this.itemDisplayConfig = itemDisplayConfig;
        if (adapter != null) {
            adapter.onCardBeanBound(itemDisplayConfig);
        }
    }

    protected void onExposureUpdated() {
    }

    /**
     * initRecyclerView returns early when recyclerView is still null after this call.
     */
    public void resetViews(View v) {
        nameView = null;
        emptyView = null;
        recyclerView = null;
    }

    /**
     * The adapter asks this card, passed as its LoadingStateProvider, whether a page is loading;
     * without a view the answer is false.
     */
    @Override
    public boolean isLoading() {
        if (recyclerView != null) {
            return recyclerView.isLoading();
        }
        return false;
    }

    protected void createDataProvider() {
        dataProvider = new CardListHolder2<>();
    }

    protected void createAdapter() {
        // The card itself is passed as the adapter's LoadingStateProvider.
        adapter = new HorizontalModuleCardAdapter(context, dataProvider, adapterConfig, this, isAdapterAutoRefresh());
    }

    protected boolean isAdapterAutoRefresh() {
        return false;
    }

    public HorizontalModuleCardAdapter getAdapter() {
        return adapter;
    }

    protected HorizontalModuleCardBean<T> getCardBean2() {
        return moduleCardBean;
    }

    /**
     * Trims the visible range to items at least 50% visible, unless nested exposure is on, and
     * returns card ids followed by the extra ids. It may return null when there are no ids and
     * getExtraDetailIds gives null. Example: visible 2..5 with item 2 at 30% and item 5 at 40%
     * gives range 3..4.
     */
    public ArrayList<String> getExposedDetailIds() {
        ArrayList<String> extraDetailIds = getExtraDetailIds();
        if (exposureCheckTask == null) {
            exposureCheckTask = new ExposureCheckTask(false, displayType);
        }
        int[] validPosition = exposureCheckTask.getPosition();
        if (validPosition[0] < 0 || validPosition[1] < 0) {
            return extraDetailIds;
        }
        int firstPosition = validPosition[0];
        int lastPosition = validPosition[1];
        if (!isNestedExposure()) {
            if (firstPosition == lastPosition) {
                if (VideoUtil.getAreaVisibilityPercent(exposureCheckTask.getViewByPosition(firstPosition)) < 50) {
                    return extraDetailIds;
                }
            } else {
                if (VideoUtil.getAreaVisibilityPercent(exposureCheckTask.getViewByPosition(firstPosition)) < 50) {
                    firstPosition++;
                }
                if (VideoUtil.getAreaVisibilityPercent(exposureCheckTask.getViewByPosition(lastPosition)) < 50) {
                    lastPosition--;
                }
                // In a horizontal layout, a last item that is still under 50% after trimming
                // yields only the extra ids.
                if (!exposureCheckTask.isVerticalLayout() && VideoUtil.getAreaVisibilityPercent(exposureCheckTask.getViewByPosition(lastPosition)) < 50) {
                    return extraDetailIds;
                }
            }
        }
        ArrayList<String> allDetailIds = getExposureDetailIds(exposureCheckTask, firstPosition, lastPosition);
        if (CollectionUtils.isEmpty(allDetailIds)) {
            return extraDetailIds;
        }
        if (CollectionUtils.isEmpty(extraDetailIds)) {
            return allDetailIds;
        }
        allDetailIds.addAll(extraDetailIds);
        return allDetailIds;
    }

    @Override
    public void stopExposure2() {
        super.stopExposure2();
        // At full vertical exposure no item exposure runs; the time is only re-stamped once it is
        // already non-zero. The else branch is therefore the one that sets the first stamp.
        if ((cardBean != null && cardBean.getExposureVerticalPercent() == 100)) {
            // A lastExposureTime of 0 means this method has not stamped a time yet during the
            // card's life, so no renotify happens on that first pass.
            if (!isFirstVisibility && lastExposureTime != 0) {
                notifyVisibilityIfNeeded();
                lastExposureTime = System.currentTimeMillis();
            }
        } else {
            long curTime = System.currentTimeMillis();
            // Item exposure runs at most once per 200 ms here. true has no effect on this path,
            // because the vertical percent is not 100.
            if (curTime - lastExposureTime > 200) {
                if (!isFirstVisibility && lastExposureTime != 0) {
                    notifyVisibilityIfNeeded();
                }
                startItemExposure(true);
                lastExposureTime = curTime;
            }
        }
    }

    /**
     * Hook that returns null by default. Its ids are added after the card ids in
     * getExposedDetailIds, and in ExposureCalculator when includeExtraIds is set.
     */
    public ArrayList<String> getExtraDetailIds() {
        return null;
    }

    public BounceHorizontalRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * When true, ids are filtered per item by the 50% rule instead of by trimming the range edges.
     * The list also counts as on the current page whatever its own visibility, and
     * isViewHalfVisible always returns true.
     */
    public boolean isNestedExposure() {
        return false;
    }

    /**
     * Holds the card only weakly, so a pending timer does not keep it alive; once the card is
     * collected, the task cancels itself.
     */
    private static class VisibilityTask extends TimerTask {
        private boolean visibleFlag;
        private int retryCount;
        private WeakReference<HorizontalModuleCard> cardRef;

        private VisibilityTask(HorizontalModuleCard horizontalModuleCard, boolean isVisible) {
            this.cardRef = new WeakReference<>(horizontalModuleCard);
            this.visibleFlag = isVisible;
            this.retryCount = 0;
        }

        @Override
        public void run() {
            HorizontalModuleCard moduleCard = cardRef == null ? null : cardRef.get();
            if (moduleCard != null) {
                // A positive bean show time means the card is between onExposureStart and
                // onExposureStop.
                boolean isAttached = moduleCard.cardBean != null && moduleCard.cardBean.getCardShowTime() > 0;
                boolean isTaskCanceled = true;
                if (!isAttached) {
                    HorizontalCardType.INSTANCE.w("HorizontalModuleCard", "The Card had Detached to the window. ");
                } else {
                    try {
                        int startPosition = moduleCard.layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = moduleCard.layoutManager.findLastVisibleItemPosition();
                        HorizontalCardType.INSTANCE.d("HorizontalModuleCard", "NotifyItemCardVisibilityTask startPos: " + startPosition + " lastPos: " + lastPosition + " retryTimes: " + retryCount + " visibility: " + visibleFlag);
                        boolean isFinished = false;
                        // Gives up after three runs with no laid-out positions, about 400 ms given
                        // the 200 ms period, and then turns attached tracking off. An exception
                        // leaves isTaskCanceled true, so the task stops.
                        if (-1 == startPosition && -1 == lastPosition) {
                            retryCount++;
                            if (3 <= retryCount) {
                                moduleCard.adapter.setAttachedTrackingEnabled(false);
                                isFinished = true;
                            }
                        } else {
                            moduleCard.notifyItemsVisibility(startPosition, lastPosition, visibleFlag);
                            isFinished = true;
                        }
                        isTaskCanceled = isFinished;
                    } catch (Exception ex) {
                        HorizontalCardType.INSTANCE.e("HorizontalModuleCard", "The weakModuleCard findItemPosition error.");
                    }
                }
                if (isTaskCanceled) {
                    // Uses the same monitor as startVisibilityTimer and cancelVisibilityTask. A
                    // task that is still current clears the card's timer and fields; a task that
                    // has been replaced cancels only itself, so the newer timer keeps running.
                    synchronized (moduleCard) {
                        if (moduleCard.visibilityTask == this) {
                            moduleCard.cancelVisibilityTask();
                        } else {
                            cancel();
                        }
                    }
                }
            } else {
                cancel();
            }
        }
    }

    /**
     * Reports the bean's show time, or the card's own when there is no bean, as the last run time
     * for TimedRefreshTask's isDue check. run needs a non-null cardBean and skips when the card is
     * already 100% vertically exposed.
     */
    private class CardExposureTask extends TimedRefreshTask {
        public CardExposureTask() {
        }

        @Override
        protected long getLastRunTime() {
            if (HorizontalModuleCard.this.cardBean != null) {
                return HorizontalModuleCard.this.cardBean.getCardShowTime();
            }
            return HorizontalModuleCard.this.getShowTime();
        }

        @Override
        public void run() {
            if (!isDue()) {
                return;
            }
            if (HorizontalModuleCard.this.cardBean.getExposureVerticalPercent() == 100) {
                return;
            }
            HorizontalModuleCard.this.updateCardExposure();
            HorizontalModuleCard.this.updateExposure();
        }
    }

    /**
     * Reports 0 as its last run time. Edge and middle item percents are refreshed on every run,
     * even when the card-level recompute is skipped.
     */
    private class ItemExposureTask extends TimedRefreshTask {
        private boolean skipIfFullyExposed = false;

        private ItemExposureTask(boolean skipIfFullExpose) {
            this.skipIfFullyExposed = skipIfFullExpose;
        }

        @Override
        protected long getLastRunTime() {
            return 0;
        }

        @Override
        public void run() {
            if (skipIfFullyExposed && HorizontalModuleCard.this.cardBean.getExposureVerticalPercent() == 100) {
                // 已完全曝光，跳过卡片曝光计算
            } else {
                HorizontalModuleCard.this.updateCardExposure();
            }
            HorizontalModuleCard.this.updateExposure();
        }
    }

    /**
     * The constructor's exposureType is returned as the service type, and the stop time comes from
     * the base card's getLastExposureTime.
     */
    private class ExposureCalculator extends AbsExposureTask {
        private boolean includeExtraIds = false;
        private int threshold;

        private ExposureCalculator(boolean addExtIds, int exposureType) {
            this.threshold = exposureType;
            includeExtraIds = addExtIds;
        }

        /**
         * A view that is not laid out counts as not visible; otherwise the item needs at least 50%
         * of its area visible.
         */
        private boolean isItemVisible(int index) {
            View itemView = getViewByPosition(index);
            if (itemView == null) {
                return false;
            }
            return VideoUtil.getAreaVisibilityPercent(itemView) >= 50;
        }

        @Override
        protected int getServiceType() {
            return threshold;
        }

        @Override
        protected long getStoppedTime() {
            return HorizontalModuleCard.this.getLastExposureTime();
        }

        /**
         * Reports vertical when there is no layout manager yet.
         */
        @Override
        protected boolean isVerticalLayout() {
            if (HorizontalModuleCard.this.layoutManager == null) {
                return true;
            }
            return HorizontalModuleCard.this.layoutManager.getOrientation() == RecyclerView.VERTICAL;
        }
        @Override
        protected List<ExposureDetail> getExposeData(int startCardIndex, int lastCardIndex) {
            String cacheTime = null;
            // The list counts as on the current page when nested exposure is on or the list itself
            // is at least 50% visible. Example: a list 30% visible with no extra ids yields an
            // empty result.
            boolean isCurrentPage = HorizontalModuleCard.this.isNestedExposure() || VideoUtil.getAreaVisibilityPercent(HorizontalModuleCard.this.recyclerView) >= 50;
            List<ExposureDetail> exposureDetails = new ArrayList<>();
            ArrayList<String> allDetailIds = new ArrayList();
            ArrayList<String> specialDetailIds = includeExtraIds ? getExtraDetailIds() : null;
            if (!isCurrentPage && CollectionUtils.isEmpty(specialDetailIds)) {
                return exposureDetails;
            }
            if (isCurrentPage) {
                ArrayList<String> cardDetailIds = getExposureDetailIds(this, startCardIndex, lastCardIndex);
                if (!CollectionUtils.isEmpty(cardDetailIds)) {
                    allDetailIds.addAll(cardDetailIds);
                }
            }
            if (!CollectionUtils.isEmpty(specialDetailIds)) {
                allDetailIds.addAll(specialDetailIds);
            }
            // A single detail holds card ids, added only when the list is on the current page,
            // followed by the extra ids. Its layout id is the cache time string, or null without
            // dataProvider.
            ExposureDetail exposureDetail = new ExposureDetail();
            exposureDetail.setDetailIdList_(allDetailIds);
            if (HorizontalModuleCard.this.dataProvider != null) {
                cacheTime = String.valueOf(HorizontalModuleCard.this.dataProvider.getCacheTime());
            }
            exposureDetail.setLayoutId_(cacheTime);
            exposureDetail.setTs_(System.currentTimeMillis());
            exposureDetails.add(exposureDetail);
            return exposureDetails;
        }

        @Override
        protected int[] getPosition() {
            // Stays {-1,-1} without a layout manager. If a lookup throws, the entries read before
            // the exception keep their values.
            int[] mExposure = {-1, -1};
            if (HorizontalModuleCard.this.layoutManager == null) {
                return mExposure;
            }
            try {
                mExposure[0] = HorizontalModuleCard.this.layoutManager.findFirstVisibleItemPosition();
                mExposure[1] = HorizontalModuleCard.this.layoutManager.findLastVisibleItemPosition();
            } catch (Exception ex) {
                HorizontalCardType.INSTANCE.w("HorizontalModuleCard", "findFirstVisibleItemPosition error:" + ex.toString());
            }
            return mExposure;
        }

        @Override
        protected View getViewByPosition(int index) {
            if (HorizontalModuleCard.this.layoutManager == null) {
                return null;
            }
            View visibleItem = null;
            try {
                visibleItem = HorizontalModuleCard.this.layoutManager.findViewByPosition(index);
            } catch (Exception ex) {
                HorizontalCardType.INSTANCE.w("HorizontalModuleCard", "getViewByPosition error:" + ex.toString());
            }
            return visibleItem;
        }

        /**
         * Nested mode treats every index as half visible, since visibility is then filtered per
         * item in getExposureDetailIds.
         */
        @Override
        protected boolean isViewHalfVisible(int index) {
            if (HorizontalModuleCard.this.isNestedExposure()) {
                return true;
            }
            return super.isViewHalfVisible(index);
        }
    }

    /**
     * Passes false for addExtIds, so only getExposedDetailIds adds the extra ids, and it does so
     * once.
     */
    private class ExposureCheckTask extends HorizontalModuleCard<T>.ExposureCalculator {
        private ExposureCheckTask(boolean addExtIds, int exposureType) {
            super(addExtIds, exposureType);
        }
        @Override
        public void run() {
            int[] range;
            // A negative delay means fewer than 995 ms have passed since the stop time, and then
            // run returns without reading positions.
            long delayTime = System.currentTimeMillis() - getStoppedTime() - 995L;
            if (delayTime < 0) {
                return;
            }
            range = getPosition();
            int firstVisibleIndex = range[0];
            int lastVisibleIndex = range[1];
        }
    }

    /**
     * Returns false when there is no data or no next page. Otherwise it appends the placeholder at
     * the end, notifies that one insertion, and starts loadMore; true tells the view that a load
     * began.
     */
    private class LoadMoreListener implements BounceHorizontalRecyclerView.LoadListener {
        private LoadMoreListener() {
        }
        @Override
        public boolean onLoad() {
            if (dataProvider == null || dataProvider.getCards() == null || !dataProvider.hasNextPage()) {
                return false;
            }
            // 添加数据提供方Loading的View，表现出加载更多的交互
            dataProvider.getCards().add(loadingItem);
            adapter.notifyItemInserted(dataProvider.getCards().size() - 1);
            // 加载更多
            loadMore();
            return true;
        }
    }

    class LoadMoreCallback implements IServerCallBack {
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // 删除列表数据源中的Loading View
            dataProvider.getCards().remove(dataProvider.getCards().size() - 1);
            adapter.notifyItemRemoved(dataProvider.getCards().size());
            if (responseBean instanceof DetailResponse) {
                // 成功返回数据, 更新数据源的返回值
                if (responseBean.getResponseCode() == 0) {
                    DetailResponse detailResponse = (DetailResponse) responseBean;
                    if (detailResponse.getRtnCode_() == 0) {
                        // 更新数据源
                        dataProvider.appendResponse(detailResponse);
                        // The merged list is copied back into the module bean, so a later
                        // setCardBean with the same bean shows every loaded page along with the
                        // updated paging flags.
                        if (moduleCardBean.getList() != null) {
                            moduleCardBean.getList().clear();
                            moduleCardBean.getList().addAll(dataProvider.getCards());
                        }
                        moduleCardBean.setHasMore(dataProvider.hasNextPage());
                        moduleCardBean.setNextPageNum(dataProvider.getPageSize());
                        List<T> newDataSets = dataProvider.getCards();
                        if (!CollectionUtils.isEmpty(newDataSets)) {
                            for (T child : newDataSets) {
                                child.setLayoutID(moduleCardBean.getLayoutID());
                            }
                        }
                    }
                }
            }
            // 刷新列表，通知Adapter更新
            adapter.notifyDataSetChanged();
            getRecyclerView().setLoading(false);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
