/*
 * Renders an update-notes card with a title, an optional version-and-date row, and a foldable
 * notes body with an arrow. bindCard must run first because it looks up every child view that
 * setCardBean then fills. setCardBean stores the bean and binds the title, then binds the content
 * only if the title was set. A click on the body or the arrow logs an analytics event and toggles
 * folding. onContentChanged, registered as the FoldingTextView listener, shows the arrow, sets its
 * direction and, on full expansion, notifies ExposureManager.
 */
package com.huawei.appgallery.detail.detailbase.card.detailupdatecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.ResIds3;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DetailUpdateCard extends BaseDistCard
        implements View.OnClickListener, FoldingTextView.OnContentChangedListener {

    protected TextView nameView8;
    private LinearLayout infoLayout;
    private TextView versionView;
    private TextView updateTimeView;
    private FoldingTextView contentView;
    protected View rootView8;
    private FrameLayout contentContainer;
    private ArrowImageView arrowView;
    /**
     * Set by bindBean; every later binding and click step reads it, so none of them may run before
     * a DetailUpdateBean has been bound.
     */
    private DetailUpdateBean detailBean;

    public DetailUpdateCard(Context context) {
        super(context);
    }

    /**
     * Builds the event parameters in insertion order (title, service_type, layoutid); the service
     * type comes from the activity found through contentView's context.
     */
    private void reportIntroClick() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("title", this.detailBean.getName_());
        map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(this.contentView.getContext()))));
        map.put("layoutid", this.detailBean.getLayoutID());
        AnalyticsUtils.onEventWithMap("detail_updateintro_click", map);

    }

    /**
     * Only reports an exposure of the bean's page URI against rootView8; it opens nothing.
     */
    private void jumpToPage() {
        ExposureManager.getInstance().notifyExposure(this.detailBean.getPageUri(), this.rootView8);
    }

    /**
     * Beans of any other type are ignored, and the views keep whatever they showed before.
     */
    private void bindBean(CardBean cardBean) {
        if (cardBean instanceof DetailUpdateBean) {
            this.detailBean = (DetailUpdateBean) cardBean;
            String name = "";
            if (infoLayout.getTag() instanceof String) {
                name = (String) infoLayout.getTag();
            }
            // the tag holds the name already bound, so the same bean is not bound twice
            if (TextUtils.isEmpty(name) || !name.equals(detailBean.getName_())) {
                infoLayout.setTag(detailBean.getName_());
                // Content is bound only when bindTitle set a name. For example, a bean named ""
                // tags the layout with "" and skips content; because an empty tag never counts as
                // a match, the next call binds again.
                if (bindTitle()) {
                    bindContent();
                }
            }
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        bindBean(cardBean);
    }

    @Override
    public DetailUpdateCard bindCard(View view) {
        // Keeps the root so that jumpToPage can hand it to ExposureManager.
        rootView8 = view;
        ScreenUiHelper.addStartEndPadding(rootView8);
        nameView8 = (TextView) rootView8.findViewById(ResIds3.detail_update_title);
        arrowView = (ArrowImageView) rootView8.findViewById(ResIds3.detail_update_arrow);
        infoLayout = (LinearLayout) rootView8.findViewById(ResIds3.detail_update_info_layout);
        versionView = (TextView) rootView8.findViewById(ResIds3.detail_update_version);
        updateTimeView = (TextView) rootView8.findViewById(ResIds3.detail_update_time);
        contentView = (FoldingTextView) rootView8.findViewById(ResIds3.detail_update_content);
        contentContainer = (FrameLayout) rootView8.findViewById(ResIds3.detail_update_content_layout);
        contentView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Fold-state changes in the body are delivered to onContentChanged.
        contentView.setOnContentChangedListener(this);
        setRootView(view);
        return this;
    }

    protected void bindContent() {
        // The info row is shown when there is a version or a positive update time; each of its two
        // views is then shown only for its own value.
        if (!TextUtils.isEmpty(detailBean.getVersion_()) || detailBean.getUpdateTime_() > 0) {
            infoLayout.setVisibility(View.VISIBLE);
            if (versionView != null && !TextUtils.isEmpty(detailBean.getVersion_())) {
                versionView.setVisibility(View.VISIBLE);
                String version = ApplicationWrapper.getInstance().getContext().getResources().getString(DetailStringRes.detail_update_version_label);
                // Locale.ROOT keeps the join independent of the locale; with label L and version
                // 1.2.0 the text is "L 1.2.0".
                versionView.setText(String.format(Locale.ROOT, "%s %s", version, detailBean.getVersion_()));
            }
            if (updateTimeView != null && detailBean.getUpdateTime_() > 0) {
                updateTimeView.setVisibility(View.VISIBLE);
                final SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String tempStr = dateFormat.format(detailBean.getUpdateTime_());
                updateTimeView.setText(tempStr);
            }
        }
        // Empty notes hide the whole body container and return before any listeners are attached,
        // so the arrow gets no click handler.
        if (TextUtils.isEmpty(detailBean.getContent_())) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        // Folding beans cap the body at getBodyMaxLine_ lines with resizing on; non-folding beans
        // only turn resizing off.
        if (!detailBean.isFolding()) {
            contentView.setResize(false);
        } else {
            contentView.setMaxLine(detailBean.getBodyMaxLine_());
            contentView.setResize(true);
        }
        // Listeners are attached before the content is set; the body and the arrow share this
        // card's onClick.
        setClickListeners();
        contentView.setVisibility(View.VISIBLE);
        contentView.setContent(detailBean.getContent_());
    }

    protected void setClickListeners() {
        this.contentView.setOnClickListener(this);
        this.arrowView.setOnClickListener(this);
    }

    /**
     * Returns true only when nameView8 exists and the bean has a non-empty name; that result is
     * what lets bindBean go on to the content.
     */
    protected boolean bindTitle() {
        boolean checkVisible = false;
        if (null != nameView8 && (!TextUtils.isEmpty(detailBean.getName_()))) {
            checkVisible = true;
            nameView8.setText(detailBean.getName_());
        }
        return checkVisible;
    }

    @Override
    public void onClick(View v) {
        // The event is logged on every click, whichever of the two views was tapped and whatever
        // the fold state.
        reportIntroClick();
        contentView.toggleFolding();
    }

    @Override
    public void onContentChanged(boolean changed, FoldingTextView.FoldState state,
                                 String originalString, String foldingString) {
        // Reports with no change leave the arrow as it is.
        if (!changed) {
            return;
        }
        // The arrow is revealed on the first real change and stays visible afterwards, since
        // nothing in this card hides it again.
        if (arrowView.getVisibility() == View.GONE) {
            arrowView.setVisibility(View.VISIBLE);
        }
        // FoldState.All is the expanded case: the arrow points up and an exposure is reported.
        // Every other state points the arrow down.
        if (state == FoldingTextView.FoldState.All) {
            arrowView.setArrowUp(true);
            jumpToPage();
        } else {
            arrowView.setArrowUp(false);
        }
    }

}
