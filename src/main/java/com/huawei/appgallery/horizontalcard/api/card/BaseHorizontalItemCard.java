/*
 * Child card in a horizontal module that can take over its own exposure reporting. When it was
 * created by a horizontal card and does not ask to self-expose, onExposureStart stamps a show time
 * and calculateItemExposure raises each item's visible percentage from the matching view in
 * itemViews. onExposureStop then turns this state into ExposureDetailInfo records, passes them to
 * the provider, and resets the percentages and times for the next cycle. Otherwise the base class
 * handles exposure. It also caches measured font heights per text size in a static map and picks a
 * pad or phone layout.
 */
package com.huawei.appgallery.horizontalcard.api.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.horizontalcard.HorizontalCardLog;
import com.huawei.appgallery.horizontalcard.api.provider.BaseHorizontalDataProvider;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.VideoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 横滑模块的子卡片。
 */
public class BaseHorizontalItemCard extends BaseDistCard<ViewDataBinding> {
    private static final String TAG = "BaseHorizontalItemCard";
    /**
     * Shared by every instance and keyed by exact float size, so 14.0f and 14.01f are separate
     * entries. No shown code removes entries.
     */
    private static HashMap<Float, Double> fontHeightCache = new HashMap<>();
    // 子卡片持有的BaseHorizontalDataProvider。
    private BaseHorizontalDataProvider provider;

    private NormalCardComponentData mComponentData = null;
    private static final int TEXT_MEASURE_WIDTH = 100;
    /**
     * Stays false unless setCreatedFromHorizonCard(true) is called, and while false the base
     * exposure logic runs.
     */
    private boolean isCreatedFromHorizonCard = false;

    /**
     * 横滑二级卡数据列表
     */
    private List<CardBean> list = null;

    /**
     * 横滑二级卡展示图列表
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    public BaseHorizontalItemCard(Context context) {
        super(context);
    }

    /**
     * Zeroing every show time makes the next stop measure from the next start, not from a stale
     * stamp.
     */
    private void clearCardShowTime() {
        if (null != this.cardBean && this.cardBean.getCardShowTime() > 0) {
            this.cardBean.setCardShowTime(0);
        }
        if (!ListUtils.isEmpty(list)) {
            for (CardBean cardBean : list) {
                cardBean.setCardShowTime(0);
            }
        }
        setShowTime(0);
    }

    /**
     * -1 is the unmeasured marker that setItemCardExposure tests for when it falls back to other
     * percentages.
     */
    private void clearExposureArea() {
        // 清除缓存的曝光数据，防止下次重复上报
        if (null != this.cardBean) {
            this.cardBean.setExposureAreaPercent(-1);
            this.cardBean.setExposureHorizonPercent(-1);
            this.cardBean.setExposureVerticalPercent(-1);
        }
        if (!ListUtils.isEmpty(list)) {
            for (CardBean cardBean : list) {
                cardBean.setExposureAreaPercent(-1);
                cardBean.setExposureHorizonPercent(-1);
                cardBean.setExposureVerticalPercent(-1);
            }
        }
    }

    private void generateExposureInfo() {
        // Only called after onExposureStop has checked that the card bean and its detail id are
        // present.
        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(this.getCardBean().getDetailId_());
        setExposureArea(exposureDetailInfo);
        if (null != this.cardBean && !TextUtils.isEmpty(this.cardBean.getLayoutName())) {
            exposureDetailInfo.setExposureType(this.cardBean.getLayoutName());
        } else {
            exposureDetailInfo.setExposureType(this.getClass().getSimpleName());
        }

        // Duration is stop minus start. For example, a stamp of 10000 and a last exposure of 12500
        // give 2500 ms. The bean's stamp wins when set; otherwise the card's own show time is
        // used.
        if (null != this.cardBean && this.cardBean.getCardShowTime() > 0) {
            exposureDetailInfo.setTime(this.getLastExposureTime() - this.cardBean.getCardShowTime());
        } else {
            exposureDetailInfo.setTime(this.getLastExposureTime() - this.getShowTime());
        }
        if (provider != null) {
            provider.addExposureInfo(exposureDetailInfo);
        }
    }

    private double getFontRealHeight(float textSize) {
        if (getView() == null) {
            return 0.0d;
        }
        // A single space yields the line height of one line of text at this size without depending
        // on real content.
        TextView textView = new TextView(getView().getContext());
        textView.setText(" ", TextView.BufferType.SPANNABLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Size unit 0 is pixels; the raw width 100 and the zero height spec both carry UNSPECIFIED
        // mode, so this yields the natural single-line height for size textSize.
        textView.measure(100, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * Area source, in order of priority: the card bean, then the first item bean, then the card's
     * own exposure area.
     */
    private void setExposureArea(ExposureDetailInfo exposureDetailInfo) {
        if (null != this.cardBean) {
            exposureDetailInfo.setArea(this.cardBean.getExposureAreaPercent());
        } else {
            if (!ListUtils.isEmpty(list)) {
                CardBean cardBean = list.get(0);
                exposureDetailInfo.setArea(cardBean.getExposureAreaPercent());
            } else {
                exposureDetailInfo.setArea(this.getExposureArea());
            }
        }
    }

    /**
     * index addresses itemViews and the item list together, so both must be filled in the same
     * order.
     */
    private void setItemCardExposure(int index) {
        // 若看不到此子卡片，则不刷新其曝光占比。
        if (itemViews.get(index) == null) {
            return;
        }

        if (ListUtils.isEmpty(getItemData()) || index >= getItemData().size() || getItemData().get(index) == null) {
            return;
        }

        CardBean cardBean = getItemData().get(index);
        // 若已经满足了曝光条件，则不刷新其曝光占比。
        if (cardBean.getExposureAreaPercent() == 100) {
            return;
        }

        int cardWidth;
        // The horizontal share is taken from the first item for every index, with the card bean as
        // fallback when it is -1.
        CardBean card = getItemData().get(0);
        int exposureHorizonPercent = card.getExposureHorizonPercent();
        if (exposureHorizonPercent == -1 && getCardBean() != null) {
            exposureHorizonPercent = getCardBean().getExposureHorizonPercent();
        }
        View itemView = itemViews.get(index);
        // Vertical visibility scaled by the horizontal share. For example, 80 percent vertical and
        // 50 percent horizontal give 40. Negative visibility is clamped to 0.
        cardWidth = Math.max(VideoUtil.getVerticalVisibilityPercent(itemView), 0) * exposureHorizonPercent / 100;
        // 没有横向曝光占比时，以整体可见占比为准
        if (exposureHorizonPercent < 0) {
            cardWidth = Math.max(VideoUtil.getAreaVisibilityPercent(itemView), 0);
        }
        // Keeping the larger value means the percentage only grows between clears, recording the
        // best view seen.
        cardBean.setExposureAreaPercent(Math.max(cardWidth, cardBean.getExposureAreaPercent()));
    }

    /**
     * 添加二级卡展示图
     *
     * @param view 二级卡展示图
     */
    public void addHorizonItemView(View view) {
        if (view == null) {
            return;
        }

        itemViews.add(view);
    }

    /**
     * 计算已经展示的子卡片的曝光占比。
     */
    protected void calculateItemExposure() {
        // Views past the end of the item list are skipped by the bounds checks in
        // setItemCardExposure.
        if (ListUtils.isEmpty(itemViews)) {
            return;
        }

        for (int i = 0; i < itemViews.size(); i++) {
            setItemCardExposure(i);
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        return this;
    }

    public NormalCardComponentData getComponentData() {
        return this.mComponentData;
    }

    /**
     * A card without a view gets 0 and nothing is cached. Otherwise the first request for a size
     * measures and stores the height, and later requests reuse it.
     */
    protected double getFontHeight(float textSize) {
        if (this.getView() == null) {
            return 0.0d;
        }
        double fontRealHeight;
        if (!fontHeightCache.containsKey(textSize) || fontHeightCache.get(textSize) == null) {
            fontRealHeight = getFontRealHeight(textSize);
            fontHeightCache.put(textSize, fontRealHeight);
        } else {
            fontRealHeight = fontHeightCache.get(textSize).doubleValue();
        }
        return fontRealHeight;
    }

    protected ArrayList<ExposureDetailInfo> getCustomExposureDetailInfos() {
        return null;
    }

    public List<View> getHorizonItemViews() {
        return itemViews;
    }

    public List<CardBean> getItemData() {
        return list;
    }

    /**
     * Both layout hooks return 0 here, so a subclass must override them.
     */
    public int getLayoutId() {
        if (DeviceSession.getInstance().isPad()) {
            return this.getPadLayout();
        }
        return this.getPhoneLayout();
    }

    public BaseHorizontalDataProvider getProvider() {
        return provider;
    }

    /**
     * 初始化二级卡展示图
     */
    public void initHorizonItemViews() {
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(itemViews)) {
            itemViews.clear();
        }
    }

    public boolean isNeedSelfDirectlyExpose() {
        return false;
    }

    @Override
    public void onExposureStart() {
        if (isNeedSelfDirectlyExpose() || !isCreatedFromHorizonCard) {
            super.onExposureStart();
            return;
        }
        // One timestamp is shared by the card and its beans. When a card bean exists, only it is
        // stamped, not the item beans.
        long currentTimeMillis = System.currentTimeMillis();
        setShowTime(currentTimeMillis);
        if (null != this.cardBean) {
            this.cardBean.setCardShowTime(currentTimeMillis);
        } else {
            if (!ListUtils.isEmpty(list)) {
                for (CardBean cardBean : list) {
                    cardBean.setCardShowTime(currentTimeMillis);
                }
            }
        }
    }

    @Override
    public void onExposureStop() {
        if (isNeedSelfDirectlyExpose() || !isCreatedFromHorizonCard) {
            super.onExposureStop();
            return;
        }

        // The stop time is set first because every duration computed below subtracts from it.
        setLastExposureTime(System.currentTimeMillis());
        ArrayList<ExposureDetailInfo> customExposureDetailInfos = this.getCustomExposureDetailInfos();
        // A custom list takes priority over the single detail-id record. Both paths then reset the
        // card area and the bean percentages and times.
        if (null != customExposureDetailInfos) {
            setExposureInfos(customExposureDetailInfos);
            setExposureArea(-1);
            clearExposureArea();
            clearCardShowTime();
            return;
        }
        if (this.getCardBean() != null && !TextUtils.isEmpty(this.getCardBean().getDetailId_())) {
            generateExposureInfo();
            setExposureArea(-1);
            clearExposureArea();
            clearCardShowTime();
            return;
        }
        // Without a detail id nothing is reported and only show times are cleared, so the measured
        // percentages survive into the next cycle.
        HorizontalCardLog.LOG.d(TAG, this.getClass().getSimpleName() + " no detailId");
        clearCardShowTime();
    }

    public int getBannerHeight() {
        return 0;
    }

    protected int getPadLayout() {
        return 0;
    }

    protected int getPhoneLayout() {
        return 0;
    }

    public void setComponentData(NormalCardComponentData normalCardComponentData) {
        this.mComponentData = normalCardComponentData;
    }

    public void setCreatedFromHorizonCard(boolean isCreatedFromHorizonCard) {
        this.isCreatedFromHorizonCard = isCreatedFromHorizonCard;
    }

    public void setData(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    public void setExposureInfos(ArrayList<ExposureDetailInfo> customExposureDetailInfoList) {
        // Null entries are skipped but still use up their index, so record i keeps matching item
        // i.
        for (int i = 0; i < customExposureDetailInfoList.size(); i++) {
            ExposureDetailInfo exposureDetailInfo = customExposureDetailInfoList.get(i);
            if (exposureDetailInfo != null) {
                setExposureArea(exposureDetailInfo, i);
                if (null != this.cardBean && this.cardBean.getCardShowTime() > 0) {
                    exposureDetailInfo.setTime(this.getLastExposureTime() - this.cardBean.getCardShowTime());
                } else if (!ListUtils.isEmpty(list) && list.get(0).getCardShowTime() > 0) {
                    exposureDetailInfo.setTime(this.getLastExposureTime() - list.get(0).getCardShowTime());
                } else {
                    exposureDetailInfo.setTime(this.getLastExposureTime() - this.getShowTime());
                }

                if (getCardBean() != null && !TextUtils.isEmpty(this.getCardBean().getLayoutName())) {
                    exposureDetailInfo.setExposureType(this.getCardBean().getLayoutName());
                } else {
                    exposureDetailInfo.setExposureType(this.getClass().getSimpleName());
                }

                if (provider != null) {
                    provider.addExposureInfo(exposureDetailInfo);
                }
            }
        }
    }

    public void setItemData(List<CardBean> list) {
        this.list = list;
    }

    @Override
    public void setPosition(int position) {
    }

    public void setProvider(BaseHorizontalDataProvider<? extends NormalCardBean> baseHorizontalDataProvider) {
        this.provider = baseHorizontalDataProvider;
    }

    public void setData(List<CardBean> cardBeanList) {
    }

    /**
     * An index beyond the item list uses the first item's percentage. If there are no items or no
     * views, the single-record lookup applies instead.
     */
    private void setExposureArea(ExposureDetailInfo exposureDetailInfo, int index) {
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(this.getHorizonItemViews())) {
            if (index < list.size()) {
                exposureDetailInfo.setArea(list.get(index).getExposureAreaPercent());
            } else {
                CardBean card = list.get(0);
                exposureDetailInfo.setArea(card.getExposureAreaPercent());
            }
        } else {
            this.setExposureArea(exposureDetailInfo);
        }
    }
}
