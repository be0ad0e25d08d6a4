/*
 * Renders the upgrade card with its divider and expand views. bindCard looks up the child views
 * once; setCardBean then stores the bean, writes the title and, only when a title was written,
 * fills in the date and the folding text. A click on the text or the arrow logs an analytics event
 * and toggles folding. The folding view calls back onContentChanged, which shows the arrow, points
 * it by fold state and reports page exposure when everything is shown. bindCard must run before
 * setCardBean, because the binding steps read the view fields it fills.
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

public class DetailUpgradeCard extends BaseDistCard implements View.OnClickListener, FoldingTextView.OnContentChangedListener {
    private ArrowImageView arrowView;
    /**
     * The cardBean as a DetailUpgradeBean. It stays null until a bean of that type is set, and the
     * report and exposure helpers check for that.
     */
    private DetailUpgradeBean bean;
    private FoldingTextView foldingContent;
    private FrameLayout featuresLayout;
    private View rootView;
    private TextView shelvesTimeView;
    private View shelvesTimeLayout;
    private TextView nameView;
    /**
     * Returned by getExpandView so the node can attach the framework's card click listener to it.
     */
    private View expandView;
    private View dividerView;

    public DetailUpgradeCard(Context context) {
        super(context);
    }

    /**
     * Builds an ordered map of the title, the service type of the activity hosting the folding
     * text, and the layout ID, then sends it as the click event. Does nothing while no bean is
     * set.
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
     * Reports the bean's page URI as exposed for the root view; onContentChanged calls it once the
     * text is fully unfolded.
     */
    private void openPage() {
        if (bean != null) {
            ExposureManager.getInstance().notifyExposure(this.bean.getPageUri(), this.rootView);
        }
    }

    /**
     * Shows the date only for a positive time. It then either hides the features container when
     * there is no text, or sets up the folding view with the bean's line limit and text.
     */
    private void bindContent() {
        DetailUpgradeBean detailUpgradeBean = this.bean;
        if (detailUpgradeBean != null) {
            if (detailUpgradeBean.getShelvesTime_() > 0) {
                this.shelvesTimeLayout.setVisibility(View.VISIBLE);
                if (shelvesTimeView != null && this.bean.getShelvesTime_() > 0) {
                    this.shelvesTimeView.setVisibility(View.VISIBLE);
                    // The pattern gives a four-digit year, then month and day, separated by
                    // slashes, in the device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    this.shelvesTimeView.setText(simpleDateFormat.format(Long.valueOf(this.bean.getShelvesTime_())));
                }
            }
            if (featuresLayout != null) {
                // Empty or null text hides the container and returns before the folding view is
                // touched.
                if (TextUtils.isEmpty(this.bean.getNewFeatures_())) {
                    featuresLayout.setVisibility(View.GONE);
                    return;
                }
                featuresLayout.setVisibility(View.VISIBLE);
            }
            // With no features container, the folding view is still filled, even with empty text.
            FoldingTextView foldingTextView = this.foldingContent;
            if (foldingTextView == null) {
                return;
            }
            foldingTextView.setMaxLine(this.bean.getBodyMaxLine());
            this.foldingContent.setResize(true);
            // Click listeners are attached again on each bind; setting the same listener again
            // only replaces it.
            setFoldingListeners();
            this.foldingContent.setVisibility(View.VISIBLE);
            this.foldingContent.setContent(this.bean.getNewFeatures_());
        }
    }

    /**
     * Beans of any other type are ignored, and the previous bean and views stay as they were.
     * Content is bound only when bindName succeeds, so a bean with an empty title shows neither
     * its date nor its text.
     */
    private void setBean(CardBean cardBean) {
        if (cardBean instanceof DetailUpgradeBean) {
            this.cardBean = cardBean;
            this.bean = (DetailUpgradeBean) cardBean;
            if (bindName()) {
                bindContent();
            }
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // Stored before the type check, so the base card keeps even a bean this card cannot
        // render.
        this.cardBean = cardBean;
        setBean(cardBean);
    }

    @Override
    public DetailUpgradeCard bindCard(View view) {
        this.rootView = view;
        ScreenUiHelper.addStartEndPadding(view);
        this.nameView = (TextView) view.findViewById(ResIds3.upgrade_card_title);
        this.expandView = view.findViewById(ResIds3.upgrade_card_expand);
        this.dividerView = view.findViewById(ResIds3.upgrade_card_divider);
        this.shelvesTimeLayout = this.rootView.findViewById(ResIds3.upgrade_card_time_layout);
        this.shelvesTimeView = (TextView) this.rootView.findViewById(ResIds3.upgrade_card_time);
        this.arrowView = (ArrowImageView) this.rootView.findViewById(ResIds3.upgrade_card_arrow);
        this.foldingContent = (FoldingTextView) this.rootView.findViewById(ResIds3.upgrade_card_content);
        this.featuresLayout = (FrameLayout) this.rootView.findViewById(ResIds3.upgrade_card_content_layout);
        this.foldingContent.setTextAlignment(5);
        this.foldingContent.setOnContentChangedListener(this);
        this.dividerView.setVisibility(View.GONE);
        setRootView(view);
        return this;
    }

    public View getExpandView() {
        return this.expandView;
    }

    /**
     * Sends clicks on both the text and the arrow to onClick, so either one toggles folding.
     */
    protected void setFoldingListeners() {
        this.foldingContent.setOnClickListener(this);
        ImageView imageView = this.arrowView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Returns false when there is no title view or the title is empty, and setBean then skips the
     * content. Needs bean to be set already.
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
        ImageView imageView;
        if (changed && (imageView = this.arrowView) != null) {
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
