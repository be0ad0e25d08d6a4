/*
 * A hot-word card variant whose divider shows only when the bean is not the last on its page. Its
 * bindCard and setCardBean just delegate to the parent.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class ContentSearchWordsCard extends HotWordBaseCard {

    private static final String TAG = "ContentSearchWordsCard";

    public ContentSearchWordsCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        return this;
    }

    protected boolean isDivideLineVisiable() {
        // The divider is hidden when no bean has been set.
        return cardBean != null && !cardBean.isPageLast();
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
    }
}
