/*
 * Shows a spelling correction as a label plus a button carrying the corrected word. Tapping the
 * button reports code 7 to the data source, then records a click exposure for the bean under the
 * service type of the hosting activity. collectDetailIds returns the bean's detail id in a list,
 * if it has one. bindCard must run before setCardBean and bindData, because both skip their work
 * while the views are null.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchCorrectCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.IdRes;

import java.util.ArrayList;

public class SearchCorrectCard extends BaseDistCard {
    private HwTextView labelTitleView;

    private HwButton correctButton;

    public SearchCorrectCard(Context context) {
        super(context);
    }

    /**
     * super runs for every bean. The texts are set only when the bean is a SearchCorrectCardBean
     * and both views exist.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        if ((cardBean instanceof SearchCorrectCardBean) && (labelTitleView != null) && (correctButton != null)) {
            SearchCorrectCardBean correctCardBean = (SearchCorrectCardBean) cardBean;
            labelTitleView.setText(correctCardBean.getLabelTitle_());
            correctButton.setText(correctCardBean.getCorrectWord_());
        }
    }

    /**
     * No listener is set without a data source or a button. The bean is read at click time, so the
     * click exposure goes to whichever bean is current then.
     */
    @Override
    public void bindData(final CardDataSource dataSource) {
        if ((dataSource != null) && (correctButton != null)) {
            ThrottledClickListener occlickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    dataSource.onLoadResult(7, SearchCorrectCard.this);

                    if (getCardBean() instanceof SearchCorrectCardBean) {
                        SearchCorrectCardBean cardBean = (SearchCorrectCardBean) getCardBean();
                        int eventType = AppFrameworkUtils.getServiceType(
                                ActivityUtil.findActivity(SearchCorrectCard.this.context));
                        ExposureManager2.getInstance().addClickExposure(eventType, cardBean);
                    }

                }
            };
            correctButton.setOnClickListener(occlickListener);
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        labelTitleView = (HwTextView) view.findViewById(IdRes.LABEL);
        correctButton = (HwButton) view.findViewById(IdRes.CORRECT_BUTTON);
        setRootView(view);
        return this;
    }

    /**
     * Returns an empty list rather than null for other bean types. The list holds at most one id.
     */
    public ArrayList<String> collectDetailIds() {
        if (!(getCardBean() instanceof SearchCorrectCardBean)) {
            return new ArrayList<String>();
        }
        SearchCorrectCardBean cardBean = (SearchCorrectCardBean) getCardBean();
        ArrayList<String> detailIdList = new ArrayList<>();

        if (!TextUtils.isEmpty(cardBean.getDetailId_())) {
            detailIdList.add(cardBean.getDetailId_());
        }
        return detailIdList;
    }
}
