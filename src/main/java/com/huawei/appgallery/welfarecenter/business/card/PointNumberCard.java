/*
 * Renders a points card from a PointNumberCardBean, showing the first detail entry's display name
 * and, when it is positive, its expiring amount, or placeholder text when no user is logged in.
 * setCardBean picks the bean to show: while a user is logged in, a bean already held by
 * PointsCardManager wins over the one passed in; otherwise the passed bean is used and stored back
 * into the manager. bindCard must run first so the view fields exist, and bindData installs a
 * click handler that reports the first detail and hands the card to the data source.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointDetailCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberCardBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.IdResIds;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.SafeClickListener;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.WelfareCenterTab;

import java.util.List;
import com.tortetia.litegames.PageUriListener;

/**
 * 用户点击领取积分
 */
public class PointNumberCard extends WelfareCenterExposureCard {

    private View backgroundView;
    private View clickView;
    private TextView pointNameView;
    private TextView expiredPointsView;
    private PageUriListener pageListener;

    /**
     * Exposure is switched off here, so the base onExposureStop reports the queued info directly
     * through reportExposure instead of passing on to BaseCard's stop handling.
     */
    public PointNumberCard(Context context, PageUriListener pageListener) {
        super(context);
        this.pageListener = pageListener;
        setExposureEnabled(false);
    }

    /**
     * Reads the bean bound through the base class, not the manager's cached copy, and reports only
     * the first detail's values with the bean's detail ID; a non-matching bean or an empty list
     * sends nothing.
     */
    private void reportPointClick() {
        if (!(getCardBean() instanceof PointNumberCardBean)) {
            return;
        }
        PointNumberCardBean pointNumberCardBean = (PointNumberCardBean) getCardBean();
        List<PointDetailCardBean> lists = pointNumberCardBean.getList();
        if (CollectionUtils.isEmpty(lists)) {
            return;
        }
        PointDetailCardBean pointDetailCardBean = lists.get(0);
        GameEventReporter.reportScoreExpiring(pointDetailCardBean.getRgResVal(),
                pointDetailCardBean.getExpireResVal(),
                pointNumberCardBean.getDetailId_());
    }

    /**
     * Each view is checked because bindCard may not have found it; a missing name view is skipped
     * silently, while a missing expiry view is logged and ends the method.
     */
    private void bindPointDetail(@NonNull PointDetailCardBean bean) {
        if (pointNameView != null) {
            pointNameView.setText(bean.getDisplayName());
        }

        if (expiredPointsView == null) {
            WelfareCenterTab.INSTANCE.w("PointNumberCard", "mExpiredBonusPointsView is null.");
            return;
        }
        int expireResVal = bean.getExpireResVal();
        // Zero or less means nothing is expiring, so the line is hidden; for example 0 hides it
        // and 25 shows the formatted text with "25".
        if (expireResVal <= 0) {
            expiredPointsView.setVisibility(View.GONE);
        } else {
            String text = context.getString(StringResIds.expired_points_format, String.valueOf(expireResVal));
            expiredPointsView.setVisibility(View.VISIBLE);
            expiredPointsView.setText(text);
        }
    }

    /**
     * The logged-out path forces the expiry line visible with a fixed message, even if an earlier
     * bind had hidden it.
     */
    private void bindEmptyPoints() {
        if (pointNameView != null) {
            pointNameView.setText("--");
        }
        if (expiredPointsView != null) {
            String text = context.getString(StringResIds.empty_points_text);
            expiredPointsView.setVisibility(View.VISIBLE);
            expiredPointsView.setText(text);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        // The method returns early only when there is neither a cached bean nor a
        // PointNumberCardBean passed in.
        PointNumberCardBean pointNumberCardBean = PointsCardManager.getInstance().getPointNumberCard();
        if (pointNumberCardBean == null && !(cardBean instanceof PointNumberCardBean)) {
            WelfareCenterTab.INSTANCE.w("PointNumberCard", "Not instanceof PointNumberCardBean.");
            return;
        }

        // When logged out or nothing is cached, the passed bean replaces the choice and is cached,
        // so later binds while logged in reuse it.
        if (!UserSession.getInstance().isLoginSuccessful() || pointNumberCardBean == null) {
            if (cardBean instanceof PointNumberCardBean) {
                pointNumberCardBean = (PointNumberCardBean) cardBean;
                PointsCardManager.getInstance().setPointNumberCard(pointNumberCardBean);
            }
        }

        // The page URI always comes from the passed bean, even when the data shown is the
        // manager's cached bean.
        pageListener.onPageUri(cardBean.getPageUri());
        List<PointDetailCardBean> lists = pointNumberCardBean.getList();
        if (CollectionUtils.isEmpty(lists)) {
            WelfareCenterTab.INSTANCE.w("PointNumberCard", "List<PointDetailCardBean> is empty.");
            return;
        }
        PointDetailCardBean pointDetailCardBean = lists.get(0);
        if (pointDetailCardBean == null) {
            WelfareCenterTab.INSTANCE.w("PointNumberCard", "PointDetailCardBean is null.");
            return;
        }

        // Login is checked again here, so a logged-out user sees the placeholder even though the
        // bean carries real values.
        if (UserSession.getInstance().isLoginSuccessful()) {
            bindPointDetail(pointDetailCardBean);
        } else {
            bindEmptyPoints();
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        if (clickView == null) {
            return;
        }
        // Each bindData call replaces the previous listener; with a null data source a click does
        // nothing, not even the report.
        clickView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (cardDataSource != null) {
                    reportPointClick();
                    cardDataSource.onLoadResult(0,
                            PointNumberCard.this);
                }
            }
        });
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);

        // These lookups must run before setCardBean, because the bind methods write into these
        // fields.
        clickView = view.findViewById(IdResIds.point_click_area);
        pointNameView = view.findViewById(IdResIds.point_name);
        expiredPointsView = view.findViewById(IdResIds.expired_points);
        backgroundView = view.findViewById(IdResIds.point_background);
        backgroundView.setBackgroundResource(DrawableResIds.point_card_background);
        return this;
    }
}
