/*
 * Shows a horizontally scrolling, snapping list of game items and records which item views were
 * seen, keeping only exposures with enough area and time. setData reads the layout id and name,
 * subscribes to the event bus when needed, and hands the card data to updateCardData.
 * updateCardData refills the item list the adapter shares, then either builds the RecyclerView
 * setup on the first bind or refreshes it on later binds. When the list scrolls near its end, the
 * load-more listener requests the next page, and the callback set here appends the matching items.
 * onUnbind drops the event-bus subscription so the next bind starts fresh.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamecenter.atomcard.card.baseexposurecard.BaseExposureCard;
import com.tortetia.litegames.R;
import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.tortetia.litegames.EventBus;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.InlineTitleThreeLineAdapter;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InlineTitleThreeLineCard extends BaseExposureCard<InlineTitleThreeLineCardData> {
    public static final String CARD_TYPE = "inlinetitlethreelinecard";

    /**
     * 页面uri,用于分页加载
     */
    private String pageUri;
    /**
     * 布局名字，用于统计埋点
     */
    private String layoutName;
    private String layoutId;
    private static final String LOG_TAG = "InlineTitleThreeLineCard";
    private InlineTitleThreeLineRecyclerView recyclerView;
    private InlineTitleThreeLineAdapter adapter;
    private InlineTitleThreeLineLoadMoreListener loadMoreListener;

    /**
     * The adapter is built on this same list object, so clearing it or adding to it and then
     * calling notifyDataSetChanged is how the shown items change; the list is never replaced.
     */
    private final List<InlineTitleThreeLineItemData> itemList = new ArrayList<>();

    /**
     * Walks two levels: each direct RecyclerView child is cast to a ViewGroup, and each of its
     * visible children is registered with exposureHelper. Only views attached at the time of the
     * call are seen, so items scrolled off screen are not collected.
     */
    public void collectExposureViews(View view) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                ViewGroup childContainer = (ViewGroup) recyclerView.getChildAt(i);
                int cardCount = childContainer.getChildCount();
                for (int j = 0; j < cardCount; j++) {
                    View child = childContainer.getChildAt(j);
                    if (child.getVisibility() == View.VISIBLE) {
                        exposureHelper.addView(child);
                    }
                }
            }
        }
    }

    @Override
    public void resumeExposure() {
        super.resumeExposure();
        // Recalculates right after the base resume so views already on screen are counted again
        // without waiting for a scroll.
        exposureHelper.recalculate();
    }

    @Override
    protected void setData(FLContext cardDescription, FLCardDataGroup group, InlineTitleThreeLineCardData cardData) {
        super.setData(cardDescription, group, cardData);

        // Exposure lists are cleared before the new data is applied, so views registered for the
        // previous binding are not tracked against the new layout id and name.
        exposureHelper.clearLists();

        layoutId = cardData.getData().optString("layoutId");
        layoutName = cardData.getData().optString("layoutName");
        setLayoutTime(System.currentTimeMillis());
        setLayoutName(layoutName);
        setLayoutId(layoutId);

        // subscriptionId 0 means not subscribed. onUnbind resets it to 0 so the next bind subscribes
        // again.
        if (subscriptionId == 0) {
            subscribeLifecycle();
        }

        updateCardData(cardData);
    }

    /**
     * 构造一个滑动监听器
     * @return 滑动监听器实例
     */
    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is worked out once when a
                // scroll or fling settles, not on every scrolled pixel.
                if (newState == 0) {
                    exposureHelper.calculate();
                }
            }
        };
    }

    @Override
    protected View build(FLContext baseCard, ViewGroup parent) {
        context = baseCard.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);

        recyclerView = view.findViewById(R.id.inline_title_three_line_recycler_view);
        // One listener is made per built view and kept across rebinds; setupLoadMore resets its
        // page, flags and uri on each bind instead of creating a new one.
        loadMoreListener = new InlineTitleThreeLineLoadMoreListener();
        containerView = view;

        return view;
    }

    @LayoutRes
    private int getLayoutResId() {
        return R.layout.inline_title_three_line_card;
    }

    @Override
    protected void onUnbind(FLContext baseCard) {
        super.onUnbind(baseCard);
        // Unsubscribes with the same repository lookup ("jmessage", EventBus, "mq") used for the
        // subscription, then zeroes the id so setData subscribes again on the next bind.
        if (subscriptionId != 0) {
            ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq")
                    .unsubscribe(subscriptionId);
            subscriptionId = 0;
        }
    }

    @Override
    protected void setClickAction(FLContext baseCard) {
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateCardData(InlineTitleThreeLineCardData cardData) {
        if (cardData == null) {
            return;
        }
        itemList.clear();
        List<InlineTitleThreeLineItemData> moduleItems = cardData.parseLayout();
        // pageUri must be read before setupLoadMoreCallback below, because setupLoadMore copies it
        // into the listener; if no data group is found, the uri from the previous bind stays.
        FLCardDataGroup dataGroup = DataSource2.findDataGroup(cardData);
        if (dataGroup != null) {
            pageUri = dataGroup.getJsonData().optString("pageUri");
        }

        itemList.addAll(moduleItems);
        setupLoadMoreCallback(cardData);
        // A null adapter marks the first bind of this view, so the snap helper, layout manager,
        // load listener, adapter and scroll listener are each attached only once.
        if (recyclerView.getAdapter() == null) {
            GravitySnapHelper snapHelper = new GravitySnapHelper();
            // Any existing fling listener is removed first so the snap helper can install its own
            // without meeting one already set.
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            snapHelper.attachToRecyclerView(recyclerView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setOnLoadListener(loadMoreListener);

            adapter = new InlineTitleThreeLineAdapter(context, itemList);
            recyclerView.setAdapter(adapter);

            adapter.bindCard(this);

            recyclerView.addOnScrollListener(createScrollListener());
        } else {
            adapter.notifyDataSetChanged();
            // After the refresh the list returns to its first visible position, but only while
            // that position is still below the new item count.
            if (recyclerView.getFirstVisiblePosition() < adapter.getItemCount()) {
                recyclerView.scrollToPosition(recyclerView.getFirstVisiblePosition());
            }
        }
    }

    /**
     * 选取第1个非空字符串
     * @param firstStr 第一优先级字符串
     * @param secondStr 第二优先级字符串
     * @return 第1个非空字符串
     */
    private String chooseNonEmpty(String firstStr, String secondStr) {
        // Falls back to the second value when the first is null or empty, e.g. layoutNo "" and
        // layoutId "L1" gives "L1".
        return StringUtils.isEmpty(firstStr) ? secondStr : firstStr;
    }

    /**
     * 为load more设置loadMoreListener
     * @param curCardData 当前卡片数据
     */
    private void setupLoadMoreCallback(InlineTitleThreeLineCardData curCardData) {
        // This id is captured by the callback below and compared with each response's id, so a
        // reply meant for another layout never adds items to this card.
        final String lastLayoutId = chooseNonEmpty(curCardData.layoutNo, curCardData.layoutId);
        setupLoadMore(lastLayoutId, curCardData.hasNextPage());

        // The callback is replaced on every bind, so a response always appends to the current
        // itemList and adapter.
        loadMoreListener.setCallBack(new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // On any error the loading flag is cleared, so the next scroll can request the
                // page again.
                if (responseBean.getResponseCode() != 0 || !(responseBean instanceof DetailResponse)) {
                    // 不处理异常情况
                    loadMoreListener.setLoading(false);
                    return;
                }

                DetailResponse detailResponse = (DetailResponse) responseBean;
                if (detailResponse.getRtnCode_() != 0) {
                    // 不处理异常情况
                    loadMoreListener.setLoading(false);
                    return;
                }

                InlineTitleThreeLineCardData newCardData =
                        InlineTitleThreeLineItemDecorator.parseLoadMoreData(detailResponse.getOriginalData());
                final String realLayoutId = chooseNonEmpty(newCardData.layoutNo, newCardData.layoutId);
                // Uses the same layoutNo-first rule as lastLayoutId; a null or different id drops
                // the response with no change to the list.
                if (realLayoutId == null || !realLayoutId.equals(lastLayoutId)) {
                    return;
                }

                // The page number moves forward only after a matching, successful response, so a
                // failed request asks again for the same page.
                advanceLoadMorePage(newCardData.hasNextPage());
                itemList.addAll(newCardData.getItems());
                adapter.notifyDataSetChanged();
                AppLogger2.logInfo(LOG_TAG, "load more " + newCardData.getItems().size());
                // 加载完毕
                loadMoreListener.setLoading(false);
            }
        });
    }

    private void setupLoadMore(final String layoutId, boolean hasNextPage) {
        loadMoreListener.setUri(pageUri);
        loadMoreListener.setLayoutId(layoutId);
        // Every bind starts paging again from the listener's default page, because the item list
        // has just been refilled from the first page of card data.
        loadMoreListener.resetPageNum(); // 需要重置
        loadMoreListener.setLoading(false);
        loadMoreListener.setHasNextPage(hasNextPage);
    }

    private void advanceLoadMorePage(boolean hasNextPage) {
        loadMoreListener.incrementPageNum();
        loadMoreListener.setHasNextPage(hasNextPage);
    }

    @Override
    protected ExposureDetailInfo buildExposureInfo(View view) {
        ExposureDetailInfo exposureDetailInfo = super.buildExposureInfo(view);
        if (exposureDetailInfo == null) {
            return null;
        }

        // Only exposures with positive area and a time of at least 1000 are kept. Others are
        // removed from exposureDetails and not reported.
        if (exposureDetailInfo.getArea() > 0
                && exposureDetailInfo.getTime() >= 1000) {
            // Kept exposures are tagged with this card's layout name so they are reported under
            // that layout.
            exposureDetailInfo.setExposureType(layoutName);
            return exposureDetailInfo;
        } else {
            exposureDetails.remove(exposureDetailInfo);
            return null;
        }
    }
}
