/*
 * Shows a tappable row for an app's privacy policy and opens the policy URL when the row is
 * tapped. bindCard finds the EnterLayout and installs a ThrottledClickListener wrapping this card.
 * setCardBean then stores the bean and runs bindData, which hides the row unless both the title
 * and the URL are non-empty. A tap goes through onClick to openUrl, which starts an ACTION_VIEW
 * intent. The URL is set as the memo, but the memo is hidden, so only the title and the arrow
 * show.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.DetailBaseLogger;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ResourceIds38;

public class DetailPrivacyCard extends BaseDistCard implements View.OnClickListener {
    protected EnterLayout enterLayout;
    protected DetailPrivacyCardBean bean;

    public DetailPrivacyCard(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only a DetailPrivacyCardBean sets bean and runs bindData. Other beans still replace
     * cardBean, and onClick then ignores taps.
     */
    @Override
    public void setCardBean(CardBean cardbean) {
        this.cardBean = cardbean;
        if (cardbean instanceof DetailPrivacyCardBean) {
            this.bean = (DetailPrivacyCardBean) cardbean;
            bindData();
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        enterLayout = (EnterLayout) view.findViewById(ResourceIds38.resourceId);
        // Taps reach onClick only through this wrapper, so bindCard has to run before a tap or a
        // bean can have any effect.
        enterLayout.setOnClickListener(new ThrottledClickListener(this));
        enterLayout.setMaxLines(1);
        setRootView(view);
        return this;
    }

    protected void bindData() {
        String privacyUrl = this.bean.getPrivacyUrl();
        if (this.enterLayout != null) {
            // TextUtils.isEmpty is true for null or zero length. For example, name "Privacy" with
            // a null URL hides the row and returns before anything else is set.
            if (TextUtils.isEmpty(this.bean.getName()) || TextUtils.isEmpty(privacyUrl)) {
                this.enterLayout.setVisibility(View.GONE);
                return;
            }
            this.enterLayout.setTitle(this.bean.getName());
            this.enterLayout.setMemo(privacyUrl);
            refreshLayout();
            this.enterLayout.setArrorVisibility(View.VISIBLE);
            this.enterLayout.setMemoVisibility(View.GONE);
        }
    }

    public void refreshLayout() {
        if (this.enterLayout != null) {
            this.enterLayout.hideDivider();
        }
    }

    @Override
    public void onClick(View view) {
        // The URL is read from the bean when the tap happens, so a bean set later changes where
        // the tap goes.
        if (this.cardBean instanceof DetailPrivacyCardBean) {
            openUrl(view.getContext(), this.bean.getPrivacyUrl());
        }
    }

    /**
     * A URL that StringUtils reports as empty is ignored. If no app handles ACTION_VIEW for the
     * URI, the exception is logged as a warning and the tap does nothing.
     */
    private void openUrl(Context context2, String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                DetailBaseLogger.instance.w("DetailPrivacyCard", " There is no browser." + e.toString());
            }
        }
    }
}
