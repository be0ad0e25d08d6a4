/*
 * Adds exposure timing to BaseCard: start clears collected infos and records the show time, and
 * stop measures how long the card was shown, queues one ExposureDetailInfo, then either passes on
 * to BaseCard's stop handling or reports directly when exposure is disabled. The show time is
 * mirrored on the bound CardBean, and binding a different bean restarts it.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class WelfareCenterExposureCard extends BaseCard {
    protected boolean exposureEnabled = true;

    public WelfareCenterExposureCard(Context context) {
        super(context);
    }

    @Override
    public void onExposureStart() {
        super.onExposureStart();
        clearExposureInfos();
        setShowTime(System.currentTimeMillis());
        setExposureArea(-1);
    }

    @Override
    public void onExposureStop() {
        long current = System.currentTimeMillis();
        // The duration is now minus the show time, so a card shown at 1000 ms and stopped at 4500
        // ms gives 3500 ms; the last exposure time is recorded even with no bean.
        long time = current - getShowTime();
        setLastExposureTime(current);
        if (getCardBean() == null) {
            return;
        }
        ExposureDetailInfo detailInfo;
        // The detail ID identifies the exposure when present and the layout ID otherwise; the type
        // falls back to the runtime class name when the layout name is empty.
        if (!TextUtils.isEmpty(getCardBean().getDetailId_())) {
            detailInfo = new ExposureDetailInfo(getCardBean().getDetailId_());
        } else {
            detailInfo = new ExposureDetailInfo(getCardBean().getLayoutID());
        }
        detailInfo.setExposureType(
                TextUtils.isEmpty(getCardBean().getLayoutName())
                        ? getClass().getSimpleName() : getCardBean().getLayoutName());
        detailInfo.setTime(time);
        addExposureInfo(detailInfo);
        // When enabled, BaseCard's stop handling takes over; when disabled, as the points card
        // sets it, the queued info is reported directly.
        if (exposureEnabled) {
            super.onExposureStop();
        } else {
            reportExposure();
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        CardBean previous = getCardBean();
        super.setCardBean(cardBean);
        // Binding a different bean restarts the exposure timer and drops earlier infos.
        if (previous != cardBean) {
            resetExposureTime();
        }
    }

    public void resetExposureTime() {
        clearExposureInfos();
        setShowTime(System.currentTimeMillis());
        setExposureArea(-1);
    }

    public void setExposureEnabled(boolean exposureEnable) {
        this.exposureEnabled = exposureEnable;
    }

    @Override
    public long getShowTime() {
        // The card's own time wins; 0 falls back to the bean's stored time, and to 0 without a
        // bean.
        if (super.getShowTime() != 0) {
            return super.getShowTime();
        }
        if (getCardBean() != null) {
            return getCardBean().getCardShowTime();
        }
        return 0;
    }

    @Override
    public void setShowTime(long time) {
        super.setShowTime(time);
        if (getCardBean() != null) {
            getCardBean().setCardShowTime(time);
        }
    }
}
