/*
 * Base for list cards. It binds a BaseCardBean's name, icon, label, fast-app icon and intro onto
 * views handed in through setters, and records how long the card and its items were seen.
 * setCardBean calls bindBeanData, so the views must be set before the bean. setRootView must come
 * before bindData, or no click listener is installed. Exposure entries collect in the shared
 * exposureInfos list from two sources: tagged item views passed to attachView or attachViews, and
 * the whole card on detach. reportExposure sends a copy of that list to ExposureManager2, and
 * onExposureStop usually clears it. Subclasses switch to ExposureCalculator-driven tracking by
 * overriding isExposureEnabled.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.card;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.exposure.PullUpListViewScrollListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.ViewTagIds;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureCalculator;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.VideoUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.tortetia.litegames.ViewAttachListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCard<T extends ViewDataBinding> extends BaseCardHolder implements ViewAttachListener,
        PullUpListViewScrollListener {

    protected Context context;

    private T binding;

    protected double minAspect = 3.0;
    protected double maxAspect = 6.0;

    protected View rootView;

    protected TextView nameView;

    protected ImageView labelView;

    protected ImageView iconView;

    protected TextView introView;

    protected TextView adTagView;

    /**
     * Area copied into each card-level exposure entry; stays -1 until setExposureArea is called.
     */
    private int exposureArea = -1;

    private long showTime;

    private long lastExposureTime;

    /**
     * Built with this card as its argument. The card implements ViewAttachListener, whose
     * attachView and attachViews turn tagged views into exposure entries.
     */
    protected ExposureCalculator exposureHelper = new ExposureCalculator(this);

    /**
     * Buffer shared by the item and card paths. setExposureInfos replaces it by reference, so a
     * list passed in is the one this card appends to and clears.
     */
    protected ArrayList<ExposureDetailInfo> exposureInfos = new ArrayList<>();

    protected ImageView fastAppIconView;

    public BaseCard() {}

    public BaseCard(Context context) {
        this.context = context;
    }

    /**
     * Label used in log lines: the bean name plus toString, or toString alone when no bean is set.
     */
    private String describe() {
        if (getCardBean() == null) {
            return toString();
        }
        return getCardBean().getName_() + ", " + toString();
    }

    /**
     * Layout id stamped on each reported ExposureDetail; falls back to the class's simple name
     * when there is no bean.
     */
    private String getLayoutId() {
        if (getCardBean() == null) {
            AppLogger2.logInfo("BaseCard", "getLayoutId, bean is null, card: " + toString());
            return getClass().getSimpleName();
        }
        return getCardBean().getLayoutID();
    }

    /**
     * Exposure type for item entries: the bean's layout name when it is non-empty, otherwise the
     * class's simple name.
     */
    private String resolveLayoutName() {
        if (getCardBean() != null && !TextUtils.isEmpty(getCardBean().getLayoutName())) {
            return getCardBean().getLayoutName();
        }
        AppLogger2.logInfo("BaseCard", "getLayoutName is null, card: " + toString());
        return getClass().getSimpleName();
    }

    private void logExposureDetail(ExposureDetailInfo info) {
        if (AppLogger2.isEnabled()) {
            // Long detail ids are cut to their first 30 characters for the log, so a 45-character
            // id logs as its first 30.
            AppLogger2.logVerbose("BaseCard", "ExposureDetailInfo generated:" + ", detailId:"
                + (info.getDetailId().length() > 30 ? SafeString.substring(info.getDetailId(), 0, 30) :
                    info.getDetailId())
                + ", time:" + info.getTime() + ", area:" + info.getArea() + ", card:" + describe());
        }
    }

    /**
     * Card-level entry. The time is the duration passed in and the area is exposureArea. The type
     * is the bean's layout name, or the class name when that is empty. A bean with an empty detail
     * id produces nothing.
     */
    private void addExposureDetail(BaseCardBean bean, long exposureTime) {
        if (StringUtils.isEmpty(bean.getDetailId_())) {
            return;
        }

        ExposureDetailInfo info = new ExposureDetailInfo(bean.getDetailId_());
        info.setTime(exposureTime);
        info.setArea(exposureArea);

        String layoutName = bean.getLayoutName();

        info.setExposureType(TextUtils.isEmpty(layoutName) ? getClass().getSimpleName() : layoutName);
        logExposureDetail(info);
        exposureInfos.add(info);

        // Reports at once, and the report carries the whole buffer, including any item entries
        // gathered earlier.
        reportExposure();
    }

    public void setExposureInfos(ArrayList<ExposureDetailInfo> exposureInfos) {
        this.exposureInfos = exposureInfos;
    }

    public void setLastExposureTime(long lastExposureTime) {
        this.lastExposureTime = lastExposureTime;
    }

    /**
     * Expects cardBean to be a BaseCardBean, because the cast runs before the view check. The icon
     * is hidden when its URL is empty or CardEnabledState is disabled.
     */
    public void updateFastAppIcon() {
        BaseCardBean bean = (BaseCardBean) cardBean;
        if (fastAppIconView != null) {
            if (TextUtils.isEmpty(bean.getFastAppIcon_()) || !CardEnabledState.getInstance().isEnabled()) {
                fastAppIconView.setVisibility(View.GONE);
            } else {
                fastAppIconView.setVisibility(View.VISIBLE);
                ImageUtils2.loadImageWithIconName(fastAppIconView, bean.getFastAppIcon_(), "iconflag");
            }
        }
    }

    public void setFastAppIconView(ImageView iconView) {
        this.fastAppIconView = iconView;
    }

    public T getBinding() {
        return binding;
    }

    public void setBinding(T binding) {
        this.binding = binding;
    }

    /**
     * Returns rootView, so it is null until setRootView; bindData then does nothing.
     */
    @Override
    public View createView() {
        return rootView;
    }

    protected void updateIcon() {
        ImageUtils2.loadImageWithIconName(iconView, cardBean.getIcon_(), "app_default_icon");
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void setPosition(int rowIndex) {
        // Do Nothing
    }

    /**
     * With tracking on, old helper lists are dropped and a fresh measurement starts. The bean is
     * stamped with the current analytic step, which reportExposure later copies when it is
     * non-zero.
     */
    @Override
    public void onExposureStart() {
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("BaseCard", "onViewAttachedToWindow layoutName:" + describe());
        }
        if (isExposureEnabled()) {
            exposureHelper.clearLists();
            exposureHelper.recalculate();
        }
        if (this.getCardBean() != null) {
            this.getCardBean().setStep(AnalyticStep.getStep());
        }
    }

    public TextView getIntroView() {
        return introView;
    }

    public void setIntroView(TextView introView) {
        this.introView = introView;
    }

    public TextView getAdTagView() {
        return adTagView;
    }

    public void setAdTagView(TextView adTagView) {
        this.adTagView = adTagView;
    }

    /**
     * card/item exposure
     */
    @Override
    public void onExposureStop() {
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("BaseCard", "onViewDetachedFromWindow layoutName:" + describe());
        }
        // Tracking-on cards stop the helper. Tracking-off cards instead record the whole card,
        // unless its visibility percent is negative.
        if (isExposureEnabled()) {
            exposureHelper.stop();
        }
        if (!isExposureEnabled()) {
            if (VideoUtil.getAreaVisibilityPercent(createView()) < 0) {
                // This early return also skips clearExposureInfos, so any buffered entries remain
                // for the next report.
                return;
            }
            reportExposureOnDetach(); // card exposure
        }
        clearExposureInfos(); // item exposure
    }

    /**
     * A subclass's buildIntroSpannable wins when it returns non-null. Otherwise the plain intro
     * text is used. introView must be non-null, which bindBeanData checks before calling.
     */
    public void updateIntro() {
        BaseCardBean bean = (BaseCardBean) cardBean;
        SpannableString introSpannable = buildIntroSpannable(bean);
        if (introSpannable != null) {
            introView.setText(introSpannable);
        } else {
            introView.setText(bean.getIntro_());
        }
    }

    /**
     * Whatever textView is passed, introView's width is reset to WRAP_CONTENT first. Null or empty
     * text hides textView and returns false; true means the text was shown.
     */
    protected boolean bindText(TextView textView, String showText) {
        if (textView == null) {
            return false;
        }
        if (introView != null) {
            ViewGroup.LayoutParams params = introView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            introView.setLayoutParams(params);
        }
        if (StringUtils.isEmpty(showText)) {
            textView.setVisibility(View.GONE);
            return false;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(showText);
        return true;
    }

    /**
     * super runs first so cardBean is set before binding. A bean that is not a BaseCardBean fails
     * the cast, while null binds nothing.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        bindBeanData((BaseCardBean) cardBean);
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    /**
     * Each call installs a new throttled listener over the previous one. A click passes
     * getExposurePosition() (0 unless overridden) and this card to the data source. A null data
     * source makes the click do nothing.
     */
    @Override
    public void bindData(CardDataSource dataSource) {
        View createView = createView();
        if (createView == null) {
            return;
        }

        createView.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                if (dataSource != null) {
                    dataSource.onLoadResult(getExposurePosition(), BaseCard.this);
                }
            }
        });
    }

    @Override
    public void setEventListener(RefreshListener refreshListener) {

    }

    public void addExposureInfo(ExposureDetailInfo info) {
        this.exposureInfos.add(info);
    }

    public void addExposureView(View rootView) {
        exposureHelper.addView(rootView);
    }

    public int getExposureArea() {
        return exposureArea;
    }

    public void setExposureArea(int exposureArea) {
        this.exposureArea = exposureArea;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getLastExposureTime() {
        return lastExposureTime;
    }

    public void onBindingCreated(T binding) {
        // Empty implementation
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The card's root view, as set through setRootView; null before that.
     */
    public View getView() {
        return rootView;
    }

    /**
     * Default returns null; subclasses that build from a root view supply their own result.
     */
    public BaseCard bindCard(View rootView) {
        return null;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Same effect as resumeExposure: every view registered with the helper is dropped.
     */
    public void resetExposure() {
        exposureHelper.clearAll();
    }

    /**
     * Starts a new round of exposure views: the views registered so far are dropped, so the views
     * added next are the ones measured by the following refreshExposure.
     */
    public void resumeExposure() {
        exposureHelper.clearAll();
    }

    /**
     * item exposure
     */
    @Override
    public void attachView(View view) {
        // 判断View数据是否有效
        if (view.getTag(ViewTagIds.DETAIL_ID) == null) {
            AppLogger2.logInfo("BaseCard", "onItemExposed: detailId == null, should not be monitored, card:"
                + describe());
            return;
        }

        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo((String) view.getTag(ViewTagIds.DETAIL_ID));
        // Duration is now minus the tag's start time: a tag of 1000 read at 4500 gives 3500 ms.
        exposureDetailInfo.setTime(System.currentTimeMillis() - (Long) view.getTag(ViewTagIds.EXPOSURE_TIME));
        exposureDetailInfo.setExposureType(resolveLayoutName());
        // Unlike attachViews, nothing is reported here; the entry waits in the buffer for a later
        // reportExposure.
        exposureInfos.add(exposureDetailInfo);

        logExposureDetail(exposureDetailInfo);
    }

    public void refreshExposure() {
        exposureHelper.recalculate();
    }

    /**
     * The list scrolled, so the views registered for exposure are measured again.
     */
    @Override
    public void onPullUpListViewScrolled() {
        refreshExposure();
    }

    /**
     * Default false, so onExposureStart and onExposureStop use the whole-card path and
     * stopExposure2 does nothing.
     */
    public boolean isExposureEnabled() {
        return false;
    }

    /**
     * True only when a bean is set and it is neither the last page nor the last chunk.
     */
    protected boolean hasMoreChunks() {
        return cardBean != null && !cardBean.isPageLast() && !cardBean.isChunkLast();
    }

    protected int getExposurePosition() {
        return 0;
    }

    protected SpannableString buildIntroSpannable(BaseCardBean baseCardBean) {
        return null;
    }

    /**
     * Runs a helper calculation only for tracking-on cards.
     */
    public void stopExposure2() {
        if (isExposureEnabled()) {
            exposureHelper.calculate();
        }
    }

    public void clearExposureInfos() {
        exposureInfos.clear();
    }

    /**
     * item exposure
     */
    @Override
    public void attachViews(List<View> viewList) {
        // One timestamp is shared by the whole batch, so every entry's duration is measured
        // against the same moment.
        long now = System.currentTimeMillis();
        for (int i = 0; i < viewList.size(); i++) {
            // 判断View数据是否有效
            if (viewList.get(i).getTag(ViewTagIds.DETAIL_ID) == null) {
                AppLogger2.logInfo("BaseCard", "onItemAllExposed: detailId == null, should not be monitored, card:"
                    + describe());
                continue;
            }

            ExposureDetailInfo exposureDetailInfo =
                new ExposureDetailInfo((String) viewList.get(i).getTag(ViewTagIds.DETAIL_ID));
            exposureDetailInfo.setTime(now - (Long) viewList.get(i).getTag(ViewTagIds.EXPOSURE_TIME));
            exposureDetailInfo.setExposureType(resolveLayoutName());
            exposureInfos.add(exposureDetailInfo);

            logExposureDetail(exposureDetailInfo);
        }
        // Called even if every view was skipped; reportExposure returns early on an empty buffer.
        reportExposure();
    }

    public void reportExposure() {
        // An empty or null buffer sends nothing.
        if (CollectionUtils.isEmpty(exposureInfos)) {
            return;
        }

        // The list is copied, so the clear at the end of onExposureStop does not empty the detail
        // already handed to ExposureManager2.
        ExposureDetail exposureDetail = new ExposureDetail(new ArrayList<>(exposureInfos));
        exposureDetail.setLayoutId_(getLayoutId());
        // A step of 0 is treated as unset and is not copied onto the detail.
        if (getCardBean() != null && getCardBean().getStep() != 0) {
            exposureDetail.setStep(getCardBean().getStep());
        }

        // The service type is looked up from the activity found for this card's context.
        ExposureManager2.getInstance()
            .addExposure(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), exposureDetail);
    }

    /**
     * card exposure
     */
    public void reportExposureOnDetach() {
        if (cardBean instanceof BaseCardBean) {
            // Duration since the card was shown: a show time of 10000 read at 12500 gives 2500 ms.
            // Beans that are not BaseCardBean record nothing but are still logged below.
            long exposureTime = System.currentTimeMillis() - cardBean.getCardShowTime();
            addExposureDetail((BaseCardBean) cardBean, exposureTime);
        }
        if (this.getCardBean() != null) {
            AppLogger2.logInfo("BaseCard", "onViewDetachedFromWindow cardName " + this.getCardBean().getName_());
        }
    }

    /**
     * Null is ignored; otherwise the view's width is set to WRAP_CONTENT.
     */
    protected void resetTextWidth(TextView tv) {
        if (tv == null) {
            return;
        }

        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(params);
    }

    /**
     * Only the first label URL is used. A null or empty list, or a null first entry, hides
     * labelView. Like updateFastAppIcon, it needs cardBean to be a BaseCardBean.
     */
    public void updateLabel() {
        BaseCardBean bean = (BaseCardBean) cardBean;
        if (labelView != null) {
            boolean isVisible = false;
            if (bean.getLabelUrl_() != null && bean.getLabelUrl_().size() > 0) {
                String icon = bean.getLabelUrl_().get(0);
                if (icon != null) {
                    isVisible = true;
                    labelView.setVisibility(View.VISIBLE);
                    ImageUtils2.loadImageWithIconName(labelView, icon, "iconflag");
                }
            }
            if (!isVisible) {
                labelView.setVisibility(View.GONE);
            }
        }
    }

    public void setLabelView(ImageView labelView) {
        this.labelView = labelView;
    }

    protected void bindBeanData(BaseCardBean bean) {
        // Stored even when null, so a null bean clears the reference before the early return.
        this.cardBean = bean;

        if (bean == null) {
            return;
        }

        if (iconView != null) {
            updateIcon();
        }
        updateLabel();
        updateFastAppIcon();

        // A null name hides nameView instead of showing stale text from an earlier bean.
        if (this.nameView != null) {
            if (cardBean.getName_() != null) {
                nameView.setText(cardBean.getName_());
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
        }

        if (introView != null) {
            updateIntro();
        }
    }
}
