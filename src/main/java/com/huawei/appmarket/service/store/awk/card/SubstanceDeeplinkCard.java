/*
 * Rich-media card with one text button. setCardBean puts the app name on the button and attaches a
 * click listener that passes the bean to CardActionDispatcher.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.SubstanceDeeplinkCardBean;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.R;

/**
 * 富媒体拉起应用卡片：一个写着应用名称的按钮，点击后按卡片的跳转链接拉起或下载应用
 */
public class SubstanceDeeplinkCard extends BaseCard {
    private TextView linkView;

    public SubstanceDeeplinkCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        linkView = view.findViewById(R.id.substance_deeplink_text);
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // With no text view or another bean type, nothing is bound, so a listener from an earlier
        // bean stays attached.
        if (linkView == null || !(cardBean instanceof SubstanceDeeplinkCardBean)) {
            return;
        }
        // The bean is final so the anonymous listener below can capture it.
        final SubstanceDeeplinkCardBean bean = (SubstanceDeeplinkCardBean) cardBean;
        linkView.setText(bean.getAppName_());
        // The same name is set as the content description so accessibility services read the
        // button as the app name.
        linkView.setContentDescription(bean.getAppName_());
        // The click goes the way of every card jump, so the deeplink handler opens or downloads
        // the app.
        linkView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener holds the bean from this bind. Each later setCardBean with a
                // matching bean replaces the listener, so a click acts on the latest such bean.
                CardActionDispatcher.getInstance().handleCardWithType(v.getContext(), bean, 0);
            }
        });
    }
}
