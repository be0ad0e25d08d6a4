/*
 * Shows the user's points total and a link to the points rules. setCardBean picks which bean to
 * show. A logged-in user with a bean already cached in PointsCardManager sees the cached bean;
 * otherwise the incoming bean is used and written back to the manager. Logged-in users see the
 * display value and rule text, while others see "--" and the rule row is hidden. bindCard must run
 * first because every view lookup happens there. bindData wires the points area and rule area
 * clicks; the rule click reads the ruleDetailUri that setCardBean saved.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberNewCardBean;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.tortetia.litegames.DimenRes;
import com.tortetia.litegames.DrawableRes;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.SafeClickListener;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.PageUriListener;

/**
 * 积分数值卡片
 *
 * @see BaseCard
 */
public class PointNumberNewCard extends WelfareCenterExposureCard {
    private TextView valueText;
    private View pointsClickView;
    private View ruleView;
    private TextView ruleText;
    private String ruleDetailUri;
    private PageUriListener pageTracker;

    public PointNumberNewCard(Context context, PageUriListener pageTracker) {
        super(context);
        this.pageTracker = pageTracker;
        // This card switches exposure tracking off, so it registers no exposure views.
        setExposureEnabled(false);
    }

    /**
     * Does nothing unless the current bean is a PointNumberNewCardBean; otherwise it reports the
     * bean's RgResVal, ExpireResVal and detail id.
     */
    private void reportPointsClick() {
        if (getCardBean() instanceof PointNumberNewCardBean) {
            PointNumberNewCardBean cardBean = (PointNumberNewCardBean) getCardBean();
            GameEventReporter.reportScoreExpiring(
                    cardBean.getRgResVal(),
                    cardBean.getExpireResVal(),
                    cardBean.getDetailId_());
        }
    }

    /**
     * Only reports the click with the rule URI; the web view itself is opened by the listener set
     * in bindData.
     */
    private void openRuleDetail() {
        if (getCardBean() instanceof PointNumberNewCardBean) {
            PointNumberNewCardBean cardBean = (PointNumberNewCardBean) getCardBean();
            GameEventReporter.reportDetailClick(cardBean.getRuleDetailUri());
        }
    }

    private void showPointNumber(@NonNull PointNumberNewCardBean cardBean) {
        if (valueText != null) {
            valueText.setText(cardBean.getDisValue());
        }
    }

    private void showEmptyNumber() {
        if (valueText != null) {
            // Placeholder shown in place of the number whenever the user is not logged in.
            valueText.setText("--");
        }
    }

    @Override
    public void setCardBean(CardBean cb) {
        super.setCardBean(cb);
        PointNumberNewCardBean pointNumberNewCardBean = PointsCardManager.getInstance().getPointNumberNewCard();
        // Returns only when neither the cached bean nor cb is usable. If a cached bean exists but
        // cb is some other type, the method goes on with the cached bean.
        if (pointNumberNewCardBean == null && !(cb instanceof PointNumberNewCardBean)) {
            WelfareCenterTab.INSTANCE.w("PointNumberNewCard", "Not instanceof PointNumberCardBean.");
            return;
        }

        // 未登录，或者单例为空时，需要同步
        if (!(UserSession.getInstance().isLoginSuccessful() && pointNumberNewCardBean != null)
                && cb instanceof PointNumberNewCardBean) {
            // A logged-in user with a cached bean keeps that bean and ignores cb. Any other case
            // with a matching cb makes cb the shown bean and replaces the cache, so a logged-out
            // refresh always overwrites it.
            pointNumberNewCardBean = (PointNumberNewCardBean) cb;
            PointsCardManager.getInstance().setPointNumberNewCard(pointNumberNewCardBean);
        }

        // The page URI comes from the incoming cb, not from the bean chosen above.
        pageTracker.onPageUri(cb.getPageUri());

        if (UserSession.getInstance().isLoginSuccessful()) {
            // The bean is non-null here: a missing cache with a foreign cb already returned, and a
            // missing cache with a matching cb was just filled.
            showPointNumber(pointNumberNewCardBean);
            if (ruleView != null) {
                ruleView.setVisibility(View.VISIBLE);
            }
            if (ruleText != null) {
                ruleText.setText(pointNumberNewCardBean.getRuleDisplayText());
            }
            // Kept for the rule click listener; when logged out it keeps whatever value it had
            // before.
            ruleDetailUri = pointNumberNewCardBean.getRuleDetailUri();
        } else {
            showEmptyNumber();
            if (ruleView != null) {
                ruleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindData(final CardDataSource listener) {
        if (pointsClickView == null) {
            return;
        }
        pointsClickView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (listener != null) {
                    reportPointsClick();
                    // Both the report and the forward to the data source (error code 0, this card
                    // as holder) are skipped when no listener was passed.
                    listener.onLoadResult(0, PointNumberNewCard.this);
                }
            }
        });

        // Without a rule view the rule click is never wired, but the points click above still is.
        if (ruleView == null) {
            return;
        }

        ruleView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                openRuleDetail();
                WebViewNavigator.openWebViewWithExtra(
                        context,
                        "internal_webview",
                        ruleDetailUri
                );
            }
        });
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        // 积分数值
        pointsClickView = view.findViewById(IdRes.points_info_layout);
        valueText = view.findViewById(IdRes.points_number_value);
        ruleView = view.findViewById(IdRes.points_rule_info_layout);
        ruleText = view.findViewById(IdRes.points_rule_value);
        // Text size starts from the 20sp dimension and is scaled for huge font settings.
        FontScaleUtils.applyHugeTextSize(context, valueText,
                context.getResources().getDimension(DimenRes.text_size_20_sp));
        Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.ic_expand_list_left);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to 14×22 dp
            // first; without them the arrow would not show. It is placed on the right of the
            // number.
            drawable.setBounds(0, 0, UiHelper.dpToPx(context, 14), UiHelper.dpToPx(context, 22));
            valueText.setCompoundDrawables(null, null, drawable, null);
        }
        return this;
    }
}
