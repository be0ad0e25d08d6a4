/*
 * Renders the second upgrade card layout, which has no divider or expand view. bindCard caches the
 * child views; setCardBean then records the bean, sets the title and, when that succeeds, the date
 * and the folding text. Clicks on the text or the arrow log an event and toggle folding. The
 * folding view's content-changed callback updates the arrow and reports exposure when fully
 * unfolded. Views must be bound before a bean is set, because every bind step reads the cached
 * view fields.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.AnalyticsApi;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DetailUpgradeCardV2 extends BaseDistCard implements View.OnClickListener, FoldingTextView.OnContentChangedListener {
    private ArrowImageView arrowView;
    /**
     * Set only when setBean gets a DetailUpgradeBean; the report and exposure helpers skip their
     * work while it is null.
     */
    private DetailUpgradeBean bean;
    private FoldingTextView foldingContent;
    private FrameLayout featuresLayout;
    /**
     * Protected, like rootView and shelvesTimeView, so subclasses can reach these views.
     */
    protected TextView nameView;
    protected View rootView;
    protected TextView shelvesTimeView;
    private View shelvesTimeLayout;

    public DetailUpgradeCardV2(Context context) {
        super(context);
    }

    /**
     * Sends the click event with the title, the service type found from the activity hosting the
     * folding text, and the layout ID, in insertion order.
     */
    private void reportUpdateIntroClick() {
        if (bean != null) {
            LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
            reportArgs.put("title", this.bean.getName_());
            reportArgs.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(this.foldingContent.getContext()))));
            reportArgs.put("layoutid", bean.getLayoutID());
            AnalyticsApi.onEvent("detail_updateintro_click", reportArgs);
        }
    }

    /**
     * Marks the bean's page URI as exposed against the root view when the text unfolds completely.
     */
    private void openPage() {
        if (bean != null) {
            ExposureManager.getInstance().notifyExposure(this.bean.getPageUri(), this.rootView);
        }
    }

    /**
     * A positive time shows the date row. Empty text hides the features container and stops;
     * otherwise the folding view gets the line limit, resizing, click listeners and the text.
     */
    private void bindContent() {
        DetailUpgradeBean detailUpgradeBean = this.bean;
        if (detailUpgradeBean != null) {
            if (detailUpgradeBean.getShelvesTime_() > 0) {
                this.shelvesTimeLayout.setVisibility(View.VISIBLE);
                if (shelvesTimeView != null && this.bean.getShelvesTime_() > 0) {
                    this.shelvesTimeView.setVisibility(View.VISIBLE);
                    // Default-locale formatter with slash-separated year, month and day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    this.shelvesTimeView.setText(simpleDateFormat.format(Long.valueOf(this.bean.getShelvesTime_())));
                }
            }
            if (featuresLayout != null) {
                // TextUtils.isEmpty is true for null as well, so a missing text also hides the
                // container.
                if (TextUtils.isEmpty(this.bean.getNewFeatures_())) {
                    featuresLayout.setVisibility(View.GONE);
                    return;
                }
                featuresLayout.setVisibility(View.VISIBLE);
            }
            // When the features container is absent, the folding view is filled whatever the text.
            FoldingTextView foldingTextView = this.foldingContent;
            if (foldingTextView == null) {
                return;
            }
            foldingTextView.setMaxLine(this.bean.getBodyMaxLine());
            this.foldingContent.setResize(true);
            setFoldingListeners();
            this.foldingContent.setVisibility(View.VISIBLE);
            this.foldingContent.setContent(this.bean.getNewFeatures_());
        }
    }

    /**
     * Unlike setCardBean, this does not store cardBean. A non-matching type leaves the old bean in
     * place, and an empty title stops the binding before the date and text.
     */
    private void setBean(CardBean cardBean) {
        if (cardBean instanceof DetailUpgradeBean) {
            this.bean = (DetailUpgradeBean) cardBean;
            if (bindName()) {
                bindContent();
            }
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // Kept even when the bean is not a DetailUpgradeBean and nothing gets bound.
        this.cardBean = cardBean;
        setBean(cardBean);
    }

    @Override
    public DetailUpgradeCardV2 bindCard(View view) {
        this.rootView = view;
        ScreenUiHelper.addStartEndPadding(view);
        this.nameView = (TextView) this.rootView.findViewById(ResIds3.upgrade_card_name);
        this.shelvesTimeLayout = this.rootView.findViewById(ResIds3.upgrade_card_time_layout);
        this.shelvesTimeView = (TextView) this.rootView.findViewById(ResIds3.upgrade_card_time);
        this.arrowView = (ArrowImageView) this.rootView.findViewById(ResIds3.upgrade_card_arrow);
        this.foldingContent = (FoldingTextView) this.rootView.findViewById(ResIds3.upgrade_card_content);
        this.featuresLayout = (FrameLayout) this.rootView.findViewById(ResIds3.upgrade_card_content_layout);
        this.foldingContent.setTextAlignment(5);
        this.foldingContent.setOnContentChangedListener(this);
        setRootView(view);
        return this;
    }

    /**
     * Both the folding text and the arrow share this card as their click listener.
     */
    protected void setFoldingListeners() {
        this.foldingContent.setOnClickListener(this);
        ImageView imageView = this.arrowView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Fails when the name view is missing or the title is empty, and setBean then binds nothing
     * more. Assumes bean is non-null.
     */
    protected boolean bindName() {
        TextView textView = this.nameView;
        if (textView == null || TextUtils.isEmpty(this.bean.getName_())) {
            return false;
        }
        this.nameView.setText(this.bean.getName_());
        return true;
    }

    @Override
    public void onClick(View view) {
        if (this.foldingContent != null) {
            reportUpdateIntroClick();
            this.foldingContent.toggleFolding();
        }
    }

    @Override
    public void onContentChanged(boolean changed, FoldingTextView.FoldState foldState, String text, String shownText) {
        ImageView imageView = this.arrowView;
        if (imageView != null && changed) {
            if (imageView.getVisibility() == View.GONE) {
                this.arrowView.setVisibility(View.VISIBLE);
            }
            if (foldState == FoldingTextView.FoldState.All) {
                this.arrowView.setArrowUp(true);
                openPage();
                return;
            }
            this.arrowView.setArrowUp(false);
        }
    }
}
