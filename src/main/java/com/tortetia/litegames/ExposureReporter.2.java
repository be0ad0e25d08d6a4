package com.tortetia.litegames;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.ArrayList;

public class ExposureReporter {
    private PullUpListView listView;
    /**
     * Replaced by the constructor argument.
     */
    private int defaultPosition = HiSpaceConfig.getCode();

    public ExposureReporter(int position) {
        this.defaultPosition = position;
    }

    /**
     * Returns null when the card has no bean or its detail id is empty.
     */
    public static String getCardDetailId(@NonNull BaseCard card) {
        CardBean cardBean = card.getCardBean();
        if (cardBean != null && !TextUtils.isEmpty(cardBean.getDetailId_())) {
            return cardBean.getDetailId_();
        }
        return null;
    }

    /**
     * Beans with a blank detail id are not reported. Each report carries exactly one detail id.
     */
    public void reportExposure(BaseCardBean bean) {
        if (StringUtils3.isBlank(bean.getDetailId_())) {
            return;
        }
        ExposureDetail detail = new ExposureDetail();
        detail.setTs_(System.currentTimeMillis());
        detail.setLayoutId_(bean.getLayoutID());
        ArrayList<String> idList = new ArrayList<>();
        idList.add(bean.getDetailId_());
        detail.setDetailIdList_(idList);
        int position = defaultPosition;
        ViewGroup view = listView;
        // With a list view, the position is the service type of its hosting activity. Otherwise it
        // is the position given at construction.
        if (view != null) {
            position = AppFrameworkUtils.getServiceType(ActivityUtil.getActivity(view.getContext()));
        }
        ExposureManager3.getInstance()
            .addExposure(position, detail);
    }
}
