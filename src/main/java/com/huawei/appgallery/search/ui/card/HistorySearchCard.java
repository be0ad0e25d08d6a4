/*
 * Shows the user's stored search history as a horizontal keyword list with a clear button, and
 * reports which entries were seen. setCardBean reloads the history into the bean and passes it to
 * HistorySearchAdapter. It collapses the root to zero height when the history is empty and
 * restores it otherwise. bindCard must run first, because it finds the views, builds the recycler
 * view and adapter, and sets serviceType, which setCardBean, the clear listener and the exposure
 * code all use. Exposure is tracked in two ways. onExposureStart and onExposureStop toggle
 * per-item exposure in the adapter and submit the collected details to ExposureManager2.
 * getKeywords starts a HistoryExposureHelper that samples the visible positions.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.appgallery.search.ui.widget.HistorySearchAdapter;
import com.huawei.appgallery.search.ui.widget.HorizontalTextRecyclerView;
import com.huawei.appgallery.search.ui.widget.RecommendCardAdapter;
import com.huawei.appgallery.search.ui.widget.SearchHistorySharedPreference;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.appmarket.service.exposure.control.AbsExposureTask;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchStrings;
import com.tortetia.litegames.SearchViewIds;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchCard extends SearchKeywordCard {
    /**
     * Set by startExposure and returned by the helper's getStoppedTime.
     */
    private long exposureStartTime;
    private TextView clearHistoryButton;
    private TextView emptyTextView;
    /**
     * Stays null until bindCard runs initRecyclerView; every use checks for null first.
     */
    private HistorySearchAdapter historyAdapter = null;
    private HorizontalTextRecyclerView historyRecyclerView;
    /**
     * Shared by the recycler view and the exposure code, both of which read visible positions from
     * it.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Replaced by a new helper on each getKeywords call.
     */
    private HistoryExposureHelper exposureHelper;
    /**
     * The activity type found in initRecyclerView, used as the exposure service type.
     */
    private int serviceType;
    /**
     * The root view from bindCard. Its layout params are cast to LinearLayout.LayoutParams, so its
     * parent must be a LinearLayout.
     */
    private View historyContainer;

    private View.OnClickListener clearClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Nothing happens unless the context is an Activity, because the stored history is
            // cleared through it.
            if (context instanceof Activity) {
                SearchHistorySharedPreference.getInstance().clearSearchHistory((Activity) context);
                // Exposure is stopped and submitted while the adapter still holds the old
                // keywords; setKeywords below then gives it the emptied list.
                if (!CollectionUtils.isEmpty(keywordList)) {
                    onExposureStop();
                    keywordList.clear();
                }
                if (null != historyAdapter) {
                    historyAdapter.setKeywords(keywordList);
                }
                // This leaves the same blank, collapsed state that setCardBean produces for an
                // empty history.
                clearHistoryButton.setText("");
                emptyTextView.setText("");
                hideContainer();
            }
        }
    };

    public HistorySearchCard(Context context) {
        super(context);
    }

    private void startExposure(int type) {
        // Records the start time and starts a new helper monitoring for the given service type.
        exposureStartTime = System.currentTimeMillis();
        exposureHelper = new HistoryExposureHelper(type);
        exposureHelper.startMonitor();
    }

    /**
     * 收集上报曝光的应用detailId
     *
     * @param minIndex 最小的显示item的索引
     * @param maxIndex 最大的显示item的索引
     * @return java.util.ArrayList<java.lang.String> 返回收集的detailId数组
     */
    private ArrayList<String> collectDetailIds(int minIndex, int maxIndex) {
        // Returns an empty list unless there are keywords and the card bean has a non-empty
        // detailId. The loop stops at maxIndex inclusive or at the list end, so indices 2 to 10 on
        // a five-item list read 2, 3 and 4. Null entries and empty ids are skipped.
        if (!CollectionUtils.isEmpty(keywordList) && cardBean != null && !TextUtils.isEmpty(cardBean.getDetailId_())) {
            ArrayList<String> appDetailIds = new ArrayList<>();
            for (int i = minIndex; i <= maxIndex && i < keywordList.size(); i++) {
                String detailId = keywordList.get(i) == null ? "" : keywordList.get(i).getDetailId_();
                if (!TextUtils.isEmpty(detailId)) {
                    appDetailIds.add(detailId);
                }
            }

            return appDetailIds;
        } else {
            return new ArrayList<>();
        }
    }

    private void initRecyclerView(View root) {
        // A null root leaves the recycler view and adapter null, which the later null checks
        // absorb.
        if (root == null) {
            return;
        }
        root.setClickable(true);
        historyRecyclerView = (HorizontalTextRecyclerView) root.findViewById(SearchViewIds.historyRecyclerView);
        layoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false); // 默认false：LTR
        historyRecyclerView.setLayoutManager(layoutManager);

        // With the feature enabled, the view is forced to LTR and the layout is reversed, so the
        // first keyword sits at the right edge.
        if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
            historyRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            layoutManager.setReverseLayout(true);
        }
        // The adapter starts with the current keyword list; setCardBean later replaces it through
        // setKeywords.
        historyAdapter = new HistorySearchAdapter(keywordList);
        historyRecyclerView.setAdapter(historyAdapter);
        // The service type comes from the activity that hosts the root's context.
        serviceType = AppInfoUtils.getActivityType(ActivityUtil.findActivity(root.getContext()));
    }


    private void notifyVisibleItems(boolean isExposureEnabled) {
        // layoutManager must exist, so this needs bindCard first. With nothing visible, both
        // positions are NO_POSITION (-1), and the only lookup finds no holder.
        int minIndex = layoutManager.findFirstVisibleItemPosition();
        int maxIndex = layoutManager.findLastVisibleItemPosition();
        for (int i = minIndex; i <= maxIndex; i++) {
            RecyclerView.ViewHolder holder = historyRecyclerView.findViewHolderForLayoutPosition(i);
            // Only RecommendViewHolder holders are updated; other holder types are ignored.
            if (holder instanceof RecommendCardAdapter.RecommendViewHolder) {
                ((RecommendCardAdapter.RecommendViewHolder) holder).updateExposure(isExposureEnabled);
            }
        }
    }

    private void hideContainer() {
        if (historyContainer != null) {
            // The container collapses by getting zero height instead of becoming GONE, so it stays
            // in the layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) historyContainer.getLayoutParams();
            layoutParams.height = 0;
            historyContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 曝光开始
     */
    @Override
    public void onExposureStart() {
        setShowTime(System.currentTimeMillis());
        if (null != historyAdapter) {
            // Details left from an earlier window are cleared first, so each exposure window
            // reports only its own items.
            historyAdapter.clearExposureDetails();
            historyAdapter.setExposureEnabled(true);
            notifyVisibleItems(true);
        }

        if (null != getCardBean()) {
            // The current analytic step is stored on the bean so onExposureStop can stamp it on
            // the report.
            getCardBean().setStep(AnalyticStep.getStep());
        }
    }

    /**
     * 曝光停止
     */
    @Override
    public void onExposureStop() {
        if (null != historyAdapter) {
            historyAdapter.setExposureEnabled(false);
            notifyVisibleItems(false);
            ArrayList<ExposureDetailInfo> exposureDetails = historyAdapter.getExposureDetails();
            // Details are submitted only when the adapter returns a list and a card bean exists.
            // The step is copied only when it is not zero, and the report goes to ExposureManager2
            // under serviceType.
            if (null != exposureDetails && null != getCardBean()) {
                ExposureDetail exposureDetail = new ExposureDetail(exposureDetails);
                if (null != getCardBean() && getCardBean().getStep() != 0) {
                    exposureDetail.setStep(getCardBean().getStep());
                }
                exposureDetail.setLayoutId_(getCardBean().getLayoutID());
                ExposureManager2.getInstance().addExposure(serviceType, exposureDetail);
            }
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // History is loaded only for an Activity context and a HistorySearchCardBean; otherwise
        // only the superclass setter runs.
        if (context instanceof Activity
                && (cardBean instanceof HistorySearchCardBean)) {
            HistorySearchCardBean historySearchCardBean = (HistorySearchCardBean) cardBean;
            // The bean's list is rebuilt from the stored history on every call, together with the
            // bean's detailId.
            historySearchCardBean.setList_(SearchHistorySharedPreference.getInstance()
                            .getSearchHistory((Activity) context),
                    historySearchCardBean.getDetailId_());
            keywordList = historySearchCardBean.getList_();
            boolean isEmpty = CollectionUtils.isEmpty(keywordList);
            if (isEmpty) {
                // The text views are used without null checks, so bindCard must have found them.
                clearHistoryButton.setText("");
                emptyTextView.setText("");
                hideContainer();
            } else {
                clearHistoryButton.setText(SearchStrings.clearHistoryText);
                emptyTextView.setText(SearchStrings.historyTitleText);
                if (historyContainer != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) historyContainer.getLayoutParams();
                    // MATCH_PARENT undoes the zero height set by hideContainer.
                    layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    historyContainer.setLayoutParams(layoutParams);
                }
            }

            if (historyAdapter != null) {
                historyAdapter.setKeywords(keywordList);

                // The exposure type is the layout name, or this class's simple name when the
                // layout name is empty.
                if (!TextUtils.isEmpty(cardBean.getLayoutName())) {
                    historyAdapter.setExposureType(cardBean.getLayoutName());
                } else {
                    historyAdapter.setExposureType(getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // The views are found here, before any setCardBean call, because setCardBean and the clear
        // listener use them directly. The title view doubles as emptyTextView.
        historyContainer = view;
        ScreenUiHelper.addStartEndPaddingById(view, SearchViewIds.historyLayout);
        clearHistoryButton = view.findViewById(SearchViewIds.clearHistoryButton);
        clearHistoryButton.setOnClickListener(clearClickListener);
        emptyTextView = view.findViewById(SearchViewIds.cardTitle);
        initRecyclerView(view);
        setRootView(view);
        return this;
    }

    @Override
    public ArrayList<String> getKeywords() {
        // Each call starts a fresh exposure monitor with serviceType and returns null, so this
        // card supplies no keyword list.
        startExposure(serviceType);
        return null;
    }

    @Override
    public void setKeywordClickListener(CardDataSource cardDataSource) {
        // Does nothing if bindCard has not yet created the adapter.
        if (historyAdapter != null) {
            historyAdapter.bindCard(cardDataSource, this);
        }
    }

    /**
     * 曝光帮助者，用于收集处理曝光信息
     */
    private class HistoryExposureHelper extends AbsExposureTask {
        /**
         * Fixed when the helper is created and reported as its service type.
         */
        private int exposureType;

        private HistoryExposureHelper(int type) {
            this.exposureType = type;
        }

        @Override
        protected List<ExposureDetail> getExposeData(int firstVisibleItem, int visibleItemCount) {
            // A visibility rate of exactly 50 counts as visible; 49 reports nothing.
            int rate = VideoUtil.getAreaVisibilityPercent(historyRecyclerView);
            boolean isVisible = (rate >= 50);
            ArrayList<ExposureDetail> detailList = new ArrayList<>();
            if (!isVisible) {
                // 列表可见比例不足时不上报
                return detailList;
            }
            // The second argument is used as collectDetailIds' inclusive maximum index.
            ArrayList<String> detailIds = collectDetailIds(firstVisibleItem, visibleItemCount);

            if (CollectionUtils.isEmpty(detailIds)) {
                return detailList;
            }
            // All collected ids go into a single ExposureDetail with the layout id and the current
            // time, so the list has at most one entry.
            ExposureDetail exposure = new ExposureDetail();
            exposure.setDetailIdList_(detailIds);
            exposure.setLayoutId_(getCardBean().getLayoutID());
            exposure.setTs_(System.currentTimeMillis());
            detailList.add(exposure);
            return detailList;
        }

        @Override
        protected int[] getPosition() {
            // Stays {-1, -1} without a layout manager. A lookup that throws is logged rather than
            // propagated, which can leave the first position set and the last still at -1.
            int[] visiblePosition = {-1, -1};
            if (layoutManager == null) {
                return visiblePosition;
            }
            try {
                visiblePosition[0] = layoutManager.findFirstVisibleItemPosition();
                visiblePosition[1] = layoutManager.findLastVisibleItemPosition();
            } catch (Exception error) {
                SearchCategory.SEARCH.w("HistorySearchCard", "findFirstVisibleItemPosition error:" + error.toString());
            }
            return visiblePosition;
        }

        @Override
        protected int getServiceType() {
            return exposureType;
        }

        @Override
        protected long getStoppedTime() {
            // Returns the start time recorded by startExposure.
            return exposureStartTime;
        }

        @Override
        protected View getViewByPosition(int viewPosition) {
            // Returns null when there is no manager, when the position is not laid out, or when
            // the lookup throws.
            if (layoutManager == null) {
                return null;
            }
            try {
                return layoutManager.findViewByPosition(viewPosition);
            } catch (Exception error) {
                SearchCategory.SEARCH.w("HistorySearchCard", "getViewByPosition error:" + error.toString());
            }
            return null;
        }
    }

}
