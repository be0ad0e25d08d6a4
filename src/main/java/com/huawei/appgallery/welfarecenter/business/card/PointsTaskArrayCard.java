/*
 * Shows a list of points task cards that collapses to three tasks or expands to all of them.
 * setCardBean clears and rebuilds the list each time, picking its bean from the PointsCardManager
 * cache or the incoming bean. When there are more than three tasks, it appends a toggle card. The
 * card serves as the CardDataSource for its children: a toggle click flips allExpanded, reports
 * the new state and re-runs setCardBean with the current bean. Other child results are forwarded
 * to the outer listener kept by bindData. bindCard must run before setCardBean, which reads the
 * list view from the root view.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsTaskArrayCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsTaskCardBean;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.LayoutRes;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.WelfareCenterTab;

import java.util.List;
import com.tortetia.litegames.PageUriListener;

/**
 * 积分任务数组卡片
 *
 * @see BaseCard
 */
public class PointsTaskArrayCard extends WelfareCenterExposureCard implements CardDataSource {

    /**
     * 所有积分任务展开标记
     */
    private boolean allExpanded = false;
    private CardDataSource cardEventListener;
    private PageUriListener pageTracker;

    public PointsTaskArrayCard(Context context, PageUriListener pageTracker) {
        super(context);
        this.pageTracker = pageTracker;
    }

    private void resetExposureState() {
        resetExposureTime();
        resumeExposure();
    }

    @Override
    public List<CardBean> loadCards(String strs, String url) {
        return null;
    }

    @Override
    public void setCardBean(CardBean cb) {
        super.setCardBean(cb);
        // Exposure is reset before old task views are removed, so only the rebuilt views are
        // tracked.
        resetExposureState();
        // Depends on bindCard having set the root view.
        ViewGroup listView = createView().findViewById(IdRes.list);
        PointsTaskArrayCardBean pointsTaskArrayCardBean = PointsCardManager.getInstance().getPointsTaskArrayCard();
        // The list view is looked up before this check, so it is needed even when the method
        // returns here.
        if (pointsTaskArrayCardBean == null && !(cb instanceof PointsTaskArrayCardBean)) {
            return;
        }

        // 未登录，或者单例为空时，需要同步
        if (!(UserSession.getInstance().isLoginSuccessful() && pointsTaskArrayCardBean != null)
                && cb instanceof PointsTaskArrayCardBean) {
            pointsTaskArrayCardBean = (PointsTaskArrayCardBean) cb;
            PointsCardManager.getInstance().setPointsTaskArrayCard(pointsTaskArrayCardBean);
        }

        // Clears the previous build, including any toggle card, before adding tasks again.
        listView.removeAllViews();
        pageTracker.onPageUri(cb.getPageUri());
        List<PointsTaskCardBean> list = pointsTaskArrayCardBean.getList();
        if (!list.isEmpty()) {
            // The loop below overwrites the flag on each task it shows. When collapsed with more
            // than three tasks, the last task is never shown and keeps this true.
            list.get(list.size() - 1).setPageLast(true);
        }

        boolean pageLast;
        for (CardBean cardBean : list) {
            // The child count before adding is the index of the current task. Collapsed, the third
            // task (count 2) is last and the loop breaks, so at most three are shown. Expanded,
            // only index size−1 is last; for 5 tasks that is the fifth. With 2 tasks, the second
            // is last either way.
            pageLast = (!allExpanded && listView.getChildCount() >= 2) || listView.getChildCount() == list.size() - 1;
            View view = LayoutInflater.from(context).inflate(LayoutRes.points_task_item_card, null);
            PointsTaskCard pointsTaskCard = new PointsTaskCard(context);
            pointsTaskCard.bindCard(view);
            // Children report to this card, which routes results in onLoadResult.
            pointsTaskCard.bindData(this);
            listView.addView(view);
            cardBean.setPageLast(pageLast);
            cardBean.setLayoutID(pointsTaskArrayCardBean.getLayoutID());
            pointsTaskCard.setCardBean(cardBean);
            if (pointsTaskCard.createView() != null && !TextUtils.isEmpty(cardBean.getDetailId_())) {
                pointsTaskCard.createView().setTag(IdRes.exposure_detail_id, cardBean.getDetailId_());
                addExposureView(pointsTaskCard.createView());
            }
            if (pageLast) {
                break;
            }
        }

        // The toggle only appears when collapsing can hide something. It is told the current
        // expanded state and reports its clicks back here.
        if (list.size() > 3) {
            View view = LayoutInflater.from(context).inflate(LayoutRes.points_task_all_card, null);
            AllPointsTaskCard allPointsTaskCard = new AllPointsTaskCard(context);
            allPointsTaskCard.bindCard(view);
            listView.addView(view);
            allPointsTaskCard.setTaskDone(allExpanded);
            allPointsTaskCard.bindData(this);
        }
        refreshExposure();
        bindBeanData(pointsTaskArrayCardBean);
    }

    @Override
    public void bindData(CardDataSource listener) {
        // Only stored; children are bound to this card, which forwards to this listener.
        cardEventListener = listener;
    }

    @Override
    public void onLoadResult(int errCode, BaseCardHolder holder) {
        if (holder instanceof AllPointsTaskCard) {
            allExpanded = !allExpanded;
            // Reports 0 after expanding and 1 after collapsing, then rebuilds the list with the
            // current bean.
            GameEventReporter.reportState(allExpanded ? 0 : 1);
            setCardBean(getCardBean());
        } else if (cardEventListener != null) {
            cardEventListener.onLoadResult(errCode, holder);
        } else {
            // Child results with no outer listener are logged and dropped.
            WelfareCenterTab.INSTANCE.w("PointsTaskArrayCard", "cardEventListener is null");
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        TextView title = createView().findViewById(IdRes.card_title);
        setNameView(title);
        return this;
    }

    @Override
    public boolean isExposureEnabled() {
        // Exposure is always on for this card.
        return true;
    }

}
