/*
 * Shows one row with a title and the provider's name, and hides the row when either is empty. The
 * row has no click handling. bindCard finds the EnterLayout first; setCardBean then stores the
 * bean and runs bindData to fill or hide the row.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResourceIds38;

public class DetailProviderCard extends BaseDistCard {
    protected EnterLayout enterLayout;
    protected DetailProviderCardBean bean;

    public DetailProviderCard(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setCardBean(CardBean cardbean) {
        this.cardBean = cardbean;
        // bindData runs for any bean, but bean is assigned only for a DetailProviderCardBean, and
        // bindData reads bean. So the framework has to pass that bean type here.
        if (cardbean instanceof DetailProviderCardBean) {
            this.bean = (DetailProviderCardBean) cardbean;
        }
        bindData();
    }

    @Override
    public BaseCard bindCard(View view) {
        this.enterLayout = (EnterLayout) view.findViewById(ResourceIds38.resourceId);
        this.enterLayout.setMaxLines(1);
        setRootView(view);
        return this;
    }

    protected void bindData() {
        String providerName = this.bean.getProviderName();
        if (this.enterLayout != null) {
            // For example, titleName "Provider" with providerName "Example Ltd" shows both texts
            // with the arrow hidden, while an empty or null value for either one hides the row.
            if (TextUtils.isEmpty(this.bean.getTitleName()) || TextUtils.isEmpty(providerName)) {
                this.enterLayout.setVisibility(View.GONE);
                return;
            }
            this.enterLayout.setTitle(this.bean.getTitleName());
            this.enterLayout.setMemo(providerName);
            refreshLayout();
            this.enterLayout.setArrorVisibility(View.GONE);
            this.enterLayout.setMemoVisibility(View.VISIBLE);
        }
    }

    public void refreshLayout() {
        if (this.enterLayout != null) {
            this.enterLayout.hideDivider();
        }
    }
}
