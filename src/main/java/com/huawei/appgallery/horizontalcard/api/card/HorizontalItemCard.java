/*
 * Base card for horizontal lists that records detailed exposure: how long the card, or each of
 * several child card beans, stayed on screen and how much of it was visible. When the card is
 * attached and detailed exposure is enabled, onExposureStart stamps a show time on the beans.
 * updateAllExposurePercents then folds the visibility of each registered exposure view into its
 * matching bean. onExposureStop turns these values into ExposureDetailInfo records for the
 * exposure callback, then resets percents and show times. Otherwise, start and stop fall back to
 * the base card, and measured text heights are cached per text size across all instances.
 */
package com.huawei.appgallery.horizontalcard.api.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CardListHolder2;
import com.tortetia.litegames.HorizontalCardType;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.DeviceProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalItemCard extends BaseCard {
    /**
     * Shared by every instance and keyed by text size in pixels. Entries are only added, never
     * removed.
     */
    private static HashMap<Float, Double> textHeightCache = new HashMap<>();
    private NormalCardComponentData cardComponentData = null;

    /**
     * 卡片附着
     */
    private boolean attached = false;
    private CardListHolder2 exposureCallback;
    /**
     * Child beans for multi-item cards. When cardBean is null, these supply the show times and
     * exposure percents instead.
     */
    private List<CardBean> cardBeans = null;
    /**
     * Views whose visibility is measured. Index i is paired with cardBeans index i by
     * updateExposurePercent.
     */
    private ArrayList<View> exposureViews = new ArrayList<>();

    public HorizontalItemCard(Context context) {
        super(context);
    }

    /**
     * Clears the show time on the single bean, every child bean and the card itself, so the next
     * exposure window starts from zero.
     */
    private void resetCardShowTime() {
        if (cardBean != null && cardBean.getCardShowTime() > 0) {
            cardBean.setCardShowTime(0);
        }
        if (!CollectionUtils.isEmpty(cardBeans)) {
            for (CardBean temp : cardBeans) {
                temp.setCardShowTime(0);
            }
        }
        setShowTime(0);
    }

    /**
     * -1 marks a percent as not yet measured; updateExposurePercent treats a negative horizontal
     * percent this way.
     */
    private void resetExposurePercents() {
        if (cardBean != null) {
            cardBean.setExposureAreaPercent(-1);
            cardBean.setExposureHorizonPercent(-1);
            cardBean.setExposureVerticalPercent(-1);
        }
        if (!CollectionUtils.isEmpty(cardBeans)) {
            for (CardBean temp : cardBeans) {
                temp.setExposureAreaPercent(-1);
                temp.setExposureHorizonPercent(-1);
                temp.setExposureVerticalPercent(-1);
            }
        }
    }

    /**
     * Builds one record for the single-bean case, keyed by the card bean's detail id, so
     * getCardBean() must be non-null. onExposureStop checks this before calling.
     */
    private void reportExposureDetail() {
        ExposureDetailInfo exp = new ExposureDetailInfo(getCardBean().getDetailId_());
        fillExposureArea(exp);
        String exposureType;
        if (cardBean != null && !TextUtils.isEmpty(cardBean.getLayoutName())) {
            exposureType = cardBean.getLayoutName();
        } else {
            exposureType = this.getClass().getSimpleName();
        }
        exp.setExposureType(exposureType);
        if (cardBean != null && cardBean.getCardShowTime() > 0) {
            // Duration is stop time minus the bean's stamped show time; for example, shown at 1000
            // and stopped at 4500 gives 3500. Without a stamp, the card's own show time is used.
            exp.setTime(getLastExposureTime() - cardBean.getCardShowTime());
        } else {
            exp.setTime(getLastExposureTime() - getShowTime());
        }
        if (exposureCallback != null) {
            exposureCallback.addExposureDetail(exp);
        }
    }

    /**
     * Measures the height of a single-space line at the given pixel size by laying out a throwaway
     * TextView with unbounded height. Returns 0 when no view can be created.
     */
    private double measureTextHeight(float textSize) {
        View v = createView();
        if (v == null) {
            return 0;
        }

        TextView name = new TextView(createView().getContext());
        name.setText(" ", TextView.BufferType.SPANNABLE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        name.measure(100, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return name.getMeasuredHeight();
    }

    /**
     * Area precedence: the single bean's percent, else the first child bean's, else the card-level
     * exposure area.
     */
    private void fillExposureArea(ExposureDetailInfo exp) {
        int exposureArea;
        if (cardBean == null) {
            if (CollectionUtils.isEmpty(cardBeans)) {
                // 详化卡片曝光比例
                exposureArea = getExposureArea();
            } else {
                // 多联卡片曝光比例: 取第0个
                CardBean card = cardBeans.get(0);
                exposureArea = card.getExposureAreaPercent();
            }
        } else {
            // 卡片
            exposureArea = cardBean.getExposureAreaPercent();
        }
        exp.setArea(exposureArea);
    }

    private void fillExposureAreaAt(ExposureDetailInfo exp, int position) {
        if (CollectionUtils.isEmpty(cardBeans) || CollectionUtils.isEmpty(getExposureViews())) {
            fillExposureArea(exp);
        } else {
            // A position past the end of cardBeans falls back to the first child rather than
            // failing.
            CardBean card = position < cardBeans.size() ? cardBeans.get(position) : cardBeans.get(0);
            exp.setArea(card.getExposureAreaPercent());
        }
    }

    /**
     * Percents only grow: a child already at 100 is skipped, and a new reading below the stored
     * one is discarded. The stored value is therefore the best visibility seen during the window.
     */
    private void updateExposurePercent(int index) {
        View childView = exposureViews.get(index);
        if (childView == null) {
            return;
        }

        if (CollectionUtils.isEmpty(getCardBeans()) || index >= getCardBeans().size() || getCardBeans().get(index) == null) {
            return;
        }
        CardBean card = getCardBeans().get(index);
        if (card.getExposureAreaPercent() == 100) {
            return;
        }
        // 更新exposureHorizonPercent，以第0个为批
        int exposureHorizonPercent = getCardBeans().get(0).getExposureHorizonPercent();
        // The first child's horizontal percent applies to all children; if it is unset, the card
        // bean's percent is used instead.
        if (exposureHorizonPercent == -1 && getCardBean() != null) {
            exposureHorizonPercent = getCardBean().getExposureHorizonPercent();
        }
        int visibleWidth = VideoUtil.getVerticalVisibilityPercent(childView);
        // Scales the view's visibility reading by the horizontal percent, with negative readings
        // counted as 0. For example, 80 visible with horizontal 50 gives 80 * 50 / 100 = 40.
        int mExposureAreaPercent = Math.max(visibleWidth, 0) * exposureHorizonPercent / 100;
        // When no horizontal percent is known, the plain visible-area percent is used as is.
        if (exposureHorizonPercent < 0) {
            // 没有横向比例时直接取可见面积比例
            int visibleHeight = VideoUtil.getAreaVisibilityPercent(childView);
            mExposureAreaPercent = Math.max(visibleHeight, 0);
        }
        mExposureAreaPercent = Math.max(mExposureAreaPercent, card.getExposureAreaPercent());
        card.setExposureAreaPercent(mExposureAreaPercent);
    }

    @Override
    public void onExposureStart() {
        // Detailed mode requires the card to be attached; before setAttached(true), the base
        // card's exposure handling runs.
        if (isExposureDisabled() || !attached) {
            super.onExposureStart();
        } else {
            // 详细曝光模式
            long showTime = System.currentTimeMillis();
            setShowTime(showTime);
            // A single bean takes precedence; child beans are stamped only when there is no single
            // bean.
            if (cardBean != null) {
                cardBean.setCardShowTime(showTime);
            } else if (!CollectionUtils.isEmpty(cardBeans)) {
                for (CardBean temp : cardBeans) {
                    temp.setCardShowTime(showTime);
                }
            }
        }
    }

    @Override
    public void onExposureStop() {
        if (isExposureDisabled() || !attached) {
            super.onExposureStop();
        } else {
            // 详细曝光模式
            setLastExposureTime(System.currentTimeMillis());
            // getExposureDetailInfos returns null here, so subclasses opt into per-child records
            // by overriding it.
            ArrayList<ExposureDetailInfo> details = getExposureDetailInfos();
            if (details != null) {
                reportExposureDetails(details);
                setExposureArea(-1);
                resetExposurePercents();
            } else if (getCardBean() == null || TextUtils.isEmpty(getCardBean().getDetailId_())) {
                HorizontalCardType.INSTANCE.d("HorizontalItemCard", this.getClass().getSimpleName() + " no detailId");
            } else {
                reportExposureDetail();
                setExposureArea(-1);
                resetExposurePercents();
            }
            // Runs on every detailed-mode stop, so each start/stop pair is measured independently.
            resetCardShowTime();
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public BaseCard bindCard(View cardGroup) {
        return this;
    }

    public NormalCardComponentData getCardComponentData() {
        return cardComponentData;
    }

    public int getRowCount() {
        return 0;
    }

    public boolean isExposureDisabled() {
        return false;
    }

    protected ArrayList<ExposureDetailInfo> getExposureDetailInfos() {
        return null;
    }

    /**
     * Returns the cached line height for the text size, measuring and storing it on first use.
     * When createView returns null, it returns 0 and stores nothing, so the next call tries again.
     */
    protected double getTextHeight(float textSize) {
        View v = createView();
        if (v == null) {
            return 0;
        }

        double height;
        if (textHeightCache.containsKey(textSize) && textHeightCache.get(textSize) != null) {
            height = textHeightCache.get(textSize);
        } else {
            height = measureTextHeight(textSize);
            textHeightCache.put(textSize, height);
        }
        return height;
    }

    public void setCardComponentData(NormalCardComponentData cardComponentData) {
        this.cardComponentData = cardComponentData;
    }

    public List<View> getExposureViews() {
        return exposureViews;
    }

    /**
     * Null views are ignored, so indexes line up with cardBeans only if callers add one view per
     * child, in order.
     */
    public void addExposureView2(View view) {
        if (view == null) {
            return;
        }
        exposureViews.add(view);
    }

    /**
     * The percents gathered here are read and then reset by onExposureStop, so this has an effect
     * only when it runs during the exposure window.
     */
    protected void updateAllExposurePercents() {
        if (CollectionUtils.isEmpty(exposureViews)) {
            return;
        }
        for (int i = 0; i < exposureViews.size(); i++) {
            updateExposurePercent(i);
        }
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public int getPhoneLayoutType() {
        return 0;
    }

    public int getPadLayoutType() {
        return 0;
    }

    /**
     * Chooses the pad or phone layout type from the device profile; both default to 0.
     */
    public int getLayoutType() {
        if (DeviceProfile.getInstance().isPad()) {
            return getPadLayoutType();
        }
        return getPhoneLayoutType();
    }

    public void reportExposureDetails(ArrayList<ExposureDetailInfo> details) {
        // Null entries are skipped but still use up an index, so record i always takes its area
        // from child bean i.
        for (int i = 0; i < details.size(); i++) {
            ExposureDetailInfo exp = details.get(i);
            if (exp == null) {
                continue;
            }
            fillExposureAreaAt(exp, i);
            // Time base precedence: the single bean's show time, then the first child's, then the
            // card's own.
            if (cardBean != null && cardBean.getCardShowTime() > 0) {
                exp.setTime(getLastExposureTime() - cardBean.getCardShowTime());
            } else if (!CollectionUtils.isEmpty(cardBeans) && cardBeans.get(0).getCardShowTime() > 0) {
                exp.setTime(getLastExposureTime() - cardBeans.get(0).getCardShowTime());
            } else {
                exp.setTime(getLastExposureTime() - getShowTime());
            }
            String exposureType;
            if (getCardBean() != null && !TextUtils.isEmpty(getCardBean().getLayoutName())) {
                exposureType = getCardBean().getLayoutName();
            } else {
                exposureType = this.getClass().getSimpleName();
            }
            exp.setExposureType(exposureType);
            if (exposureCallback != null) {
                exposureCallback.addExposureDetail(exp);
            }
        }
    }

    public void setCardBeans(List<CardBean> cardBeans) {
        this.cardBeans = cardBeans;
    }

    public void updateCardBeans(List<CardBean> cardBeans) {
    }

    public List<CardBean> getCardBeans() {
        return cardBeans;
    }

    public void setExposureCallback(CardListHolder2<? extends BaseCardBean> holder) {
        this.exposureCallback = holder;
    }

    public CardListHolder2 getExposureCallback() {
        return exposureCallback;
    }

    /**
     * Recreates the list if it is null, then empties it, so views registered for an earlier
     * binding are dropped.
     */
    public void clearExposureViews() {
        if (exposureViews == null) {
            exposureViews = new ArrayList<>();
        }
        if (!CollectionUtils.isEmpty(exposureViews)) {
            exposureViews.clear();
        }
    }


}
