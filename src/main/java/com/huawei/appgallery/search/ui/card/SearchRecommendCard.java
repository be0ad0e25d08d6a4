/*
 * Shows recommended keywords in a horizontal, snapping list and reports which ones were seen.
 * bindCard builds the list, adapter and snap helper, and picks the exposure scene from the hosting
 * activity. setCardBean passes the keywords and an exposure type to the adapter. onExposureStart
 * clears and enables per-item exposure and stamps the bean with the current step. onExposureStop
 * disables it and sends the collected details, tagged with step and layout id, to ExposureManager2
 * under that scene.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appgallery.search.ui.widget.HorizontalTextRecyclerView;
import com.huawei.appgallery.search.ui.widget.RecommendCardAdapter;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.SearchCategory;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendCard extends BaseDistCard {

    /**
     * Keywords of the current bean. The adapter built in initViews gets whatever this holds at
     * bind time, which is null before any setCardBean.
     */
    private List<KeywordInfo> recomList = null;
    private HorizontalTextRecyclerView recyclerView;
    private RecommendCardAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    private HwTextView recommendTitleView = null;
    /**
     * Default scene taken from the config. bindCard replaces it with the activity type when the
     * list view exists.
     */
    private int exposureScene = HiSpaceConfig.getCode();
    private boolean exposureReportEnabled = true;

    public SearchRecommendCard(Context context) {
        super(context);
    }

    /**
     * recyclerView is used without a null check, so the layout must contain it. When FormatUtils
     * reports the feature as enabled, the view is forced left-to-right and the layout manager is
     * reversed, so items are laid out from the right edge.
     */
    private void initViews(View v) {
        if (v == null) {
            return;
        }

        v.setClickable(true);
        recommendTitleView = (HwTextView) v.findViewById(IdRes.LABEL_TITLE);

        recyclerView = (HorizontalTextRecyclerView) v.findViewById(IdRes.RECYCLER);
        layoutManager = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
            recyclerView.setLayoutDirection(RecyclerView.LAYOUT_DIRECTION_LTR);
            layoutManager.setReverseLayout(true);
        }
        adapter = new RecommendCardAdapter(recomList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Updates only holders of the adapter's own view holder type within the visible range.
     * Positions without such a holder are skipped. layoutManager must exist, so bindCard must have
     * run.
     */
    private void updateItemExposure(boolean isExposure) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);
            if (viewHolder instanceof RecommendCardAdapter.RecommendViewHolder) {
                ((RecommendCardAdapter.RecommendViewHolder) viewHolder).updateExposure(isExposure);
            }
        }
    }

    /**
     * Details are cleared before exposure is enabled, so nothing from an earlier showing is
     * carried into this one.
     */
    @Override
    public void onExposureStart() {
        setShowTime(System.currentTimeMillis());

        if (null != adapter) {
            adapter.clearExposureDetails();
            adapter.setExposureEnabled(true);
            updateItemExposure(true);
        }
        if (null != getCardBean()) {
            getCardBean().setStep(AnalyticStep.getStep());
        }
    }

    /**
     * Exposure is disabled first so items stop adding details while the list is collected. A step
     * of 0 is not copied onto the detail.
     */
    @Override
    public void onExposureStop() {
        if (null != adapter) {
            adapter.setExposureEnabled(false);
            updateItemExposure(false);

            ArrayList<ExposureDetailInfo> exposureList = adapter.getExposureDetails();
            if (exposureList != null) {
                if (getCardBean() != null) {
                    ExposureDetail detail = new ExposureDetail(exposureList);
                    if (null != getCardBean() && getCardBean().getStep() != 0) {
                        detail.setStep(getCardBean().getStep());
                    }
                    detail.setLayoutId_(getCardBean().getLayoutID());
                    ExposureManager2.getInstance().addExposure(exposureScene, detail);
                }
            }
        }
    }

    /**
     * super receives every bean. Other types only log a warning and keep the previous keywords.
     * When the layout name is empty, the exposure type falls back to the runtime class's simple
     * name.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof SearchRecommendCardBean)) {
            SearchCategory.SEARCH.w("SearchRecommendCard", "It's not recommend cardBean.");
            return;
        }

        SearchRecommendCardBean recomBean = (SearchRecommendCardBean) cardBean;
        recomList = recomBean.getRecomList_();
        if (recommendTitleView != null) {
            recommendTitleView.setText(recomBean.getLabelTitle_());
        }
        if (null != adapter) {
            adapter.setKeywords(recomList);
            if (!TextUtils.isEmpty(cardBean.getLayoutName())) {
                adapter.setExposureType(cardBean.getLayoutName());
            } else {
                adapter.setExposureType(getClass().getSimpleName());
            }
        }
    }

    /**
     * Any existing fling listener is cleared first, because a SnapHelper refuses to attach to a
     * RecyclerView that already has one.
     */
    @Override
    public BaseCard bindCard(View view) {
        initViews(view);
        GravitySnapHelper snapHelper = new GravitySnapHelper();
        if (null != recyclerView) {
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            snapHelper.attachToRecyclerView(recyclerView);
            // The list's context is cast to Activity, so the card must be inflated with an
            // activity context.
            exposureScene = AppInfoUtils.getActivityType(
                (Activity) recyclerView.getContext());
        } else {
            SearchCategory.SEARCH.d("SearchRecommendCard", "mRecyclerView is null");
        }
        setRootView(view);
        return this;
    }

    public boolean isExposureReportEnabled() {
        return exposureReportEnabled;
    }

    /**
     * Passes the data source and this card to the adapter. It has no effect before bindCard
     * creates the adapter.
     */
    public void bindExposure(CardDataSource dataSource) {
        if (null != adapter) {
            adapter.bindCard(dataSource, this);
        }
    }

    public void setExposureReportEnabled(boolean exposureReportEnabled) {
        this.exposureReportEnabled = exposureReportEnabled;
    }
}
