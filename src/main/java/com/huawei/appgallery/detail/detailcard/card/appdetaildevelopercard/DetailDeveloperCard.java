/*
 * Shows one row in an EnterLayout with a title and the developer's name, or hides the row when
 * either text is missing. The node calls bindCard first, which finds the layout. Later,
 * setCardBean stores the bean and runs bindData, which fills or hides the row. The row has no
 * click handler and its arrow is hidden.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ResourceIds38;

public class DetailDeveloperCard extends BaseDistCard {
    protected EnterLayout enterLayout;
    protected DetailDeveloperCardBean bean;

    public DetailDeveloperCard(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only a DetailDeveloperCardBean sets bean and runs bindData. Any other bean is still stored
     * in cardBean but leaves the row as it was.
     */
    @Override
    public void setCardBean(CardBean cardbean) {
        this.cardBean = cardbean;
        if (cardbean instanceof DetailDeveloperCardBean) {
            this.bean = (DetailDeveloperCardBean) cardbean;
            bindData();
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        enterLayout = (EnterLayout) view.findViewById(ResourceIds38.resourceId);
        enterLayout.setMaxLines(1);
        setRootView(view);
        return this;
    }

    protected void bindData() {
        String devName = bean.getDevName();
        if (enterLayout != null) {
            // TextUtils.isEmpty is true for null or zero length. For example, name "Developer"
            // with devName "" hides the row, while two non-empty strings show it with devName as
            // the visible memo.
            if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(devName)) {
                enterLayout.setVisibility(View.VISIBLE);
                enterLayout.setTitle(bean.getName());
                enterLayout.setMemo(devName);
                refreshLayout();
                enterLayout.setArrorVisibility(View.GONE);
                enterLayout.setMemoVisibility(View.VISIBLE);
            } else {
                enterLayout.setVisibility(View.GONE);
            }
        }

    }

    public void refreshLayout() {
        if (enterLayout != null) {
            enterLayout.hideDivider();
        }
    }
}
