/*
 * Lays out a grid of redeem item cards plus a header area that opens the welfare center.
 * setCardBean chooses the bean the same way as the other points cards, using the cache in
 * PointsCardManager or the incoming bean. It shows the detail area only when the bean has a detail
 * id, then rebuilds the grid in layoutItems. Each item view is inflated, wrapped in a
 * PointsReDeemItemCard, sized to an equal share of the width, bound to the listener kept by
 * bindData and, when it has a detail id, registered for exposure. bindCard must come first.
 * bindData, setRefreshNode and setColumnCount must come before setCardBean, because the grid build
 * reads the values they store.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsReDeemCardBean;
import com.huawei.appgallery.welfarecenter.business.node.WelfareCenterRefreshNode;
import com.tortetia.litegames.DimenRes;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.LayoutRes;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.StyleIdHolder;
import com.tortetia.litegames.WelfareCenterCardListener;
import com.tortetia.litegames.PageUriListener;

/**
 * 积分兑换卡片
 *
 * @see BaseCard
 */
public class PointsReDeemCard extends WelfareCenterExposureCard {

    /**
     * 列表区域
     */
    private ViewGroup itemContainer;

    /**
     * 跳转详情点击区域
     */
    private ViewGroup detailClickView;

    /**
     * 上下文对象
     */
    private Context cardContext;

    /**
     * 当前在添加列表
     */
    private int itemCursor = 0;

    /**
     * 列表项的上下文间距
     */
    private int itemSpacing;

    /**
     * Used in layoutItems as the maximum number of rows. It defaults to 0, which caps the grid at
     * zero rows until setColumnCount is called.
     */
    private int columnCount;
    private LayoutInflater inflater;

    /**
     * 卡片数据源
     */
    private PointsReDeemCardBean pointsReDeemCardBean = null;
    private PageUriListener pageTracker;
    private CardDataSource cardEventListener;
    private WelfareCenterRefreshNode refreshNode;

    public PointsReDeemCard(Context context, PageUriListener pageTracker) {
        super(context);
        this.cardContext = context;
        this.pageTracker = pageTracker;
        itemSpacing = context.getResources().getDimensionPixelOffset(DimenRes.card_item_vertical_margin_s);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 排版子列表
     *
     * @param cardBean 卡片数据源
     * @see BaseCard
     */
    private void layoutItems(PointsReDeemCardBean cardBean) {
        // A missing bean or list returns early and leaves the previous item views in place.
        if (cardBean == null || cardBean.getList() == null) {
            return;
        }
        int totalItemCount = cardBean.getList().size();
        // The cursor is shared across rows, so each row continues from where the last one stopped.
        itemCursor = 0;
        itemContainer.removeAllViews();
        int itemCountPerRow = getItemsPerRow();
        // Exposure state is reset before the old item views are dropped and new ones registered.
        resetExposureState();

        // 按照当前配置，计算列表的总行数
        int rowCount = 1;
        // Computes the row count as the ceiling of total divided by per-row, with at least one
        // row. For example, 7 items at 3 per row gives 7/3 = 2 with remainder 1, so 3 rows; 2
        // items at 3 per row stays at 1 row. An empty list still builds one empty row.
        if (totalItemCount >= itemCountPerRow) {
            rowCount = totalItemCount / itemCountPerRow;
            if (totalItemCount % itemCountPerRow != 0) {
                rowCount++;
            }
        }
        // Caps the row count. With 7 items, 3 per row and a cap of 2, only 6 items are shown.
        if (rowCount > getColumnCount()) {
            rowCount = getColumnCount();
        }
        for (int i = 0; i < rowCount; ++i) {
            LinearLayout rowContainer = new LinearLayout(cardContext);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Stops early when the items run out, so the last row can be shorter than the others.
            for (int j = 0; j < itemCountPerRow && itemCursor < totalItemCount; ++j) {
                View view = inflateItemView();
                PointsReDeemItemCard card = createItemCard(view);
                card.setRefreshNode(refreshNode);
                LinearLayout.LayoutParams layoutParams = createItemLayoutParams(itemCountPerRow);
                view.setLayoutParams(layoutParams);
                rowContainer.addView(view);
                // List entries are cast to CardBean, and each item inherits the parent card's
                // layout ID.
                CardBean itemBean = (CardBean) cardBean.getList().get(itemCursor);
                itemBean.setLayoutID(cardBean.getLayoutID());
                card.setCardBean(itemBean);
                card.bindData(cardEventListener);
                // Only items with a non-empty detail id are tagged and tracked for exposure.
                if (card.createView() != null && !TextUtils.isEmpty(itemBean.getDetailId_())) {
                    card.createView().setTag(IdRes.exposure_detail_id, itemBean.getDetailId_());
                    addExposureView(card.createView());
                }
                // The spacer is chosen by column slot, not by item count, so a short last row ends
                // with a trailing spacer. For example, the single item in row 3 of 7 items at 3
                // per row is followed by a spacer.
                if (j < itemCountPerRow - 1) {
                    SpaceEx spaceEx = new SpaceEx(cardContext);
                    rowContainer.addView(spaceEx, createSpaceLayoutParams());
                }
                itemCursor++;

            }
            itemContainer.addView(rowContainer);
            // Vertical spacers go only between rows, never after the last one.
            if (i < rowCount - 1) {
                SpaceEx spaceEx = new SpaceEx(cardContext);
                itemContainer.addView(spaceEx, createSpaceLayoutParams());
            }
        }
        // Exposure is refreshed only after every item view has been added.
        refreshExposure();
    }

    private PointsReDeemItemCard createItemCard(View view) {
        PointsReDeemItemCard card = new PointsReDeemItemCard(cardContext);
        card.bindCard(view);
        return card;
    }

    private View inflateItemView() {
        return inflater.inflate(LayoutRes.points_redeem_item_hasbutton, null);
    }

    private int getItemsPerRow() {
        // The per-row count is read from the integer resource whose ID StyleIdHolder.resourceId
        // holds.
        return cardContext.getResources().getInteger(StyleIdHolder.resourceId);
    }

    private LinearLayout.LayoutParams createItemLayoutParams(int courseViewCount) {
        // Available width is the screen minus two side margins, minus one spacing per gap, minus
        // two default start margins. For example, a 1080 px screen with 32 px side margins, 16 px
        // spacing, 24 px start margins and 3 items gives 1080 − 64 − 32 − 48 = 936. Dividing by 3
        // gives 312 px per item; any remainder is dropped by integer division.
        int totalWidth = ScreenUiHelper.getScreenWidth(cardContext)
                - cardContext.getResources().getDimensionPixelOffset(DimenRes.card_side_margin_l) * 2
                - itemSpacing * (courseViewCount - 1)
                - ScreenUiHelper.getDefaultStartMargin(cardContext) * 2;
        int itemWidth = totalWidth / courseViewCount;
        return new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout.LayoutParams createSpaceLayoutParams() {
        // Spacers are square, so one shape serves as the horizontal gap inside a row and the
        // vertical gap between rows.
        return new LinearLayout.LayoutParams(itemSpacing, itemSpacing);
    }

    private void resetExposureState() {
        resetExposureTime();
        resumeExposure();
    }


    @Override
    public void setCardBean(CardBean cb) {
        super.setCardBean(cb);
        pointsReDeemCardBean = PointsCardManager.getInstance().getPointsReDeemCard();
        // Returns when there is neither a cached bean nor a matching cb, and also when cb is null
        // even if a cache exists.
        if (pointsReDeemCardBean == null && !(cb instanceof PointsReDeemCardBean)) {
            return;
        }

        if (cb == null) {
            return;
        }

        // 未登录，或者单例为空时，需要同步
        if (!(UserSession.getInstance().isLoginSuccessful() && pointsReDeemCardBean != null)
                && cb instanceof PointsReDeemCardBean) {
            // As in the other points cards, a logged-in user with a cached bean keeps it;
            // otherwise a matching cb becomes the shown bean and the cache.
            pointsReDeemCardBean = (PointsReDeemCardBean) cb;
            PointsCardManager.getInstance().setPointsReDeemCard(pointsReDeemCardBean);
        }

        pageTracker.onPageUri(cb.getPageUri());
        if (!TextUtils.isEmpty(pointsReDeemCardBean.getDetailId_())) {
            // detailClickView comes from bindCard, so setCardBean before bindCard would fail here.
            detailClickView.setVisibility(View.VISIBLE);
        } else {
            detailClickView.setVisibility(View.GONE);
        }

        layoutItems(pointsReDeemCardBean);
        bindBeanData(pointsReDeemCardBean);
    }

    @Override
    public void bindData(CardDataSource listener) {
        // Stored so that item cards created later in layoutItems receive it. If setCardBean runs
        // before this, those items are bound to null.
        cardEventListener = listener;
        BaseNode.CardClickListener cardClickListener = new BaseNode.CardClickListener(listener, this) {
            @Override
            public void onThrottledClick(View view) {
                // Reports an empty id when no bean has been chosen yet, and passes the current
                // bean, possibly null, to openWelfareCenter.
                GameEventReporter.reportDetailExposure(pointsReDeemCardBean == null ? "" : pointsReDeemCardBean.getDetailId_());
                WelfareCenterCardListener.openWelfareCenter(cardContext, pointsReDeemCardBean);
            }
        };
        detailClickView.setOnClickListener(cardClickListener);
    }

    public void setRefreshNode(WelfareCenterRefreshNode refreshNode) {
        // Passed to every item card built in the next layoutItems run; items already built keep
        // the old node.
        this.refreshNode = refreshNode;
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        itemContainer = (ViewGroup) view.findViewById(IdRes.list);
        detailClickView = (ViewGroup) view.findViewById(IdRes.points_redeem_card_detail);
        setNameView((TextView) view.findViewById(IdRes.card_title));
        return this;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public boolean isExposureEnabled() {
        // Always on for this card, unlike PointNumberNewCard.
        return true;
    }

}
