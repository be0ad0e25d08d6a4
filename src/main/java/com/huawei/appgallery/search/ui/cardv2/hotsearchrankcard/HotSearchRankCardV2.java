/*
 * Renders a hot-search ranking card inside a flexible layout. build inflates the card shell and
 * must run before setData, because setContent does nothing while the row container is null.
 * setData stores the data and context, sets the title and calls setContent. setContent parses the
 * entries, trims them to an even count and splits them into rows of one or two entries depending
 * on the screen's column count, reusing row sub-cards from earlier binds. Each row's click
 * listener calls back into onLoadResult through CardDataSource, and that method opens the clicked
 * entry.
 */
package com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.cardbean.HotSearchRankItemCardBean;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamecenter.atomcard.card.baseexposurecard.BaseExposureCard;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchItemLauncher;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.search.SearchLog;

public class HotSearchRankCardV2 extends BaseExposureCard<HotSearchRankCardV2Data>
        implements CardDataSource {
    private static final String TAG = "HotSearchRankCardV2";

    public static final String CARD_TYPE = "com.tortetia.litegames.combocard.hotsearchrankcard";

    /**
     * Number of entries placed in one row: two when the column count exceeds 4, otherwise one.
     */
    public static final int SPAN_SINGLE = 1;
    public static final int SPAN_DOUBLE = 2;

    private TextView titleView;

    private LinearLayout container;

    /**
     * cardData and flContext are set only after setData passes its null check; until then
     * onRefresh and onLoadResult do nothing.
     */
    private HotSearchRankCardV2Data cardData;

    private FLContext flContext;

    /**
     * One sub-card per row, in the same order as the row views in the container, so the sub-card
     * at position n is reused for row n.
     */
    private List<HotSearchRankItemCard> itemCards = new ArrayList<>();

    private static boolean isDistCard(CardBean cardBean) {
        if (!(cardBean instanceof BaseDistCardBean)) {
            return false;
        }
        BaseDistCardBean bean = (BaseDistCardBean) cardBean;
        // True only for a BaseDistCardBean whose ctype equals 3.
        return bean.getCtype_() == 3;
    }

    public void onRecycled() {
        // Drops all views registered for exposure; bindItems registers the row views again on the
        // next bind.
        exposureHelper.clearAll();
    }

    @Override
    protected View build(FLContext layoutContext, ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.hot_search_rank_card, null);
        ScreenUiHelper.addStartEndPaddingById(rootView, R.id.card_content);
        titleView = (TextView) rootView.findViewById(R.id.card_title);
        container = (LinearLayout) rootView.findViewById(R.id.rank_item_container);
        viewGroup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The outer view group carries this card instance as its tag.
        viewGroup.setTag(this);
        containerView = rootView;
        return rootView;
    }

    @Override
    protected void onUnbind(FLContext layoutContext) {
        super.onUnbind(layoutContext);
    }

    @Override
    public String getType() {
        return CARD_TYPE;
    }

    /**
     * Uses the same greater-than-4 column threshold as getColumnCount, so a double layout is
     * inflated exactly when rows carry two beans; age-adapter mode picks the large variant of
     * either layout.
     */
    private View createItemView() {
        if (ColumnUtils.getColumnCount(context) > 4) {
            if (FontScaleUtils.isAgeAdapterMode(context)) {
                return LayoutInflater.from(context).inflate(R.layout.hot_search_rank_item_double_large, null);
            }
            return LayoutInflater.from(context).inflate(R.layout.hot_search_rank_item_double, null);
        }
        if (FontScaleUtils.isAgeAdapterMode(context)) {
            return LayoutInflater.from(context).inflate(R.layout.hot_search_rank_item_single_large, null);
        }
        return LayoutInflater.from(context).inflate(R.layout.hot_search_rank_item_single, null);
    }

    private List<BaseCardBean> buildRow(HotSearchRankCardV2Data data, List<HotSearchRankItemCardBean> rowBeans, int row) {
        List<BaseCardBean> beans = new ArrayList<>();
        int columnCount = getColumnCount();
        for (int i = 0; i < columnCount; ++i) {
            // Entries are taken row-major; with 2 columns, row 1 covers indices 2 and 3. Indices
            // past the end are skipped.
            int index = row * columnCount + i;
            if (index < rowBeans.size()) {
                HotSearchRankItemCardBean cardBean = rowBeans.get(index);
                // Copies the card's layoutId and layoutName onto each item bean, changing the
                // beans in place.
                cardBean.setLayoutID(data.getData().optString("layoutId"));
                cardBean.setLayoutName(data.getData().optString("layoutName"));
                beans.add(cardBean);
            }
        }
        return beans;
    }

    private void bindItems(HotSearchRankCardV2Data data, List<HotSearchRankItemCardBean> itemData, ViewGroup container) {
        // Integer division, so with 2 columns 4 entries give 2 rows and with 1 column they give 4
        // rows.
        int rowCount = itemData.size() / getColumnCount();
        int originalChildSize = itemCards.size();
        for (int row = 0; row < rowCount; row++) {
            List<BaseCardBean> rowBeans = buildRow(data, itemData, row);
            if (CollectionUtils.isEmpty(rowBeans)) {
                continue;
            }
            View itemView;
            HotSearchRankItemCard card = null;
            // Rows that already have a sub-card reuse its view; a new view is inflated only for
            // rows beyond those.
            if (row < originalChildSize) {
                //复用已有视图
                card = itemCards.get(row);
                itemView = card.getView();
            } else {
                //需要新建View
                card = new HotSearchRankItemCardV2(context);
                itemView = createItemView();
                container.addView(itemView);
                card.bindCard(itemView);
                itemCards.add(card);
            }
            // Listeners are built from the beans, so beans must be bound before bindData
            // runs.
            card.bindBeans(rowBeans);
            card.bindData(this);
            //为子项登记曝光信息
            bindItemClicks(itemView, rowBeans);
        }
        // Removes sub-cards and views left over from a longer earlier list, e.g. 3 rows before and
        // 2 now removes the last one.
        while (itemCards.size() > rowCount) {
            HotSearchRankItemCard surplus = itemCards.remove(itemCards.size() - 1);
            container.removeView(surplus.getView());
        }
        // Runs once, after every visible entry of every row has been registered.
        exposureHelper.recalculate();
    }

    /**
     * Despite its name, this only registers exposure: each entry view is tagged with its bean's
     * detail id under exposure_detail_id and handed to exposureHelper.
     */
    private void bindItemClicks(View itemView, List<BaseCardBean> rowBeans) {
        if (itemView != null && !CollectionUtils.isEmpty(rowBeans)) {
            View firstView = itemView.findViewById(R.id.rank_item_first);
            if (firstView != null && rowBeans.size() > 0) {
                firstView.setTag(R.id.exposure_detail_id, rowBeans.get(0).getDetailId_());
                exposureHelper.addView(firstView);
            }
            View secondView = itemView.findViewById(R.id.rank_item_second);
            if (secondView != null && rowBeans.size() > 1) {
                secondView.setTag(R.id.exposure_detail_id, rowBeans.get(1).getDetailId_());
                exposureHelper.addView(secondView);
            }
        }
    }

    @Override
    protected void setData(FLContext layoutContext, FLCardDataGroup hwcs, HotSearchRankCardV2Data hotSearchRankCardV2Data) {
        // The base class receives the data before the null check, so it is updated even when this
        // card returns early.
        super.setData(layoutContext, hwcs, hotSearchRankCardV2Data);
        if (layoutContext == null || hotSearchRankCardV2Data == null) {
            SearchLog.LOG.w(TAG, "flContext or cardData is null");
            return;
        }
        cardData = hotSearchRankCardV2Data;
        flContext = layoutContext;
        // The context is needed by getColumnCount and createItemView during setContent.
        context = layoutContext.getContext();
        setLayoutId(hotSearchRankCardV2Data.getData().optString("layoutId"));
        setLayoutName(hotSearchRankCardV2Data.getData().optString("layoutName"));
        setTitle(hotSearchRankCardV2Data);
        setContent(cardData);
    }

    public void onRefresh(View view) {
        // Re-parses the stored data, so the rows are rebuilt from fresh beans.
        if (cardData != null) {
            setContent(cardData);
        }
    }

    private void setContent(HotSearchRankCardV2Data data) {
        if (container == null) {
            return;
        }
        List<HotSearchRankItemCardBean> itemData = data.parseItems();
        int childSize = (itemData == null) ? 0 : itemData.size();
        // An odd count drops the last entry, e.g. 5 entries bind the first 4; this trim happens
        // before the column count is consulted.
        if ((childSize & 1) == 1) {
            SearchLog.LOG.i(TAG, "setContent, childSize is odd: " + childSize);
            bindItems(data, itemData.subList(0, childSize - 1), container);
        } else {
            // A null list becomes an empty one, so bindItems binds no rows and removes every
            // existing sub-card.
            bindItems(data, itemData == null ? new ArrayList<HotSearchRankItemCardBean>() : itemData, container);
        }
    }

    private int getColumnCount() {
        return ColumnUtils.getColumnCount(context) > 4 ? SPAN_DOUBLE : SPAN_SINGLE;
    }

    private void setTitle(HotSearchRankCardV2Data hotSearchRankCardV2Data) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(hotSearchRankCardV2Data.cardName);
        }
    }

    @Override
    public void onLoadResult(int optType, BaseCardHolder item) {
        // Called by the row click listener after it has set the clicked bean on the sub-card, so
        // getCardBean holds that bean here.
        if (item == null || item.getCardBean() == null) {
            SearchLog.LOG.w(TAG, "onClick, card or cardbean is null");
            return;
        }

        if (flContext == null || context == null) {
            SearchLog.LOG.w(TAG, "onClick, context is null");
            return;
        }

        SearchLog.LOG.i(TAG, "onClick, name: " + item.getCardBean().getName_());

        // Only HotSearchRankItemCardBean entries are opened; other bean types are logged and
        // ignored.
        if (item.getCardBean() instanceof HotSearchRankItemCardBean) {
            HotSearchRankItemCardBean bean = (HotSearchRankItemCardBean) item.getCardBean();
            SearchItemLauncher.getInstance().open(context, bean);
        }
    }

    @Override
    public List<CardBean> loadCards(String direction, String trigger) {
        // Always returns null; this card provides no additional cards.
        return null;
    }
}
