/*
 * Builds a one-card node that holds a TitleCard bound to title_card_layout, with start and end
 * padding from ScreenUiHelper. TitleCard keeps the title text view and an optional more view, and
 * its setCardBean shows that view only when the bean has a detail id. setOnClickListener attaches
 * click handling to the more view of each TitleCard, so it relies on createChildNode having bound
 * the card first.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.R;

/**
 * 标题结点：卡片名作标题，卡片有详情 id 时显示“更多”
 */
public class TitleNode extends BaseDistNode {
    public TitleNode(Context context) {
        // One card per line.
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // A null parent drops the XML layout params, which is why explicit ones are passed when
        // the view is added.
        View titleView = LayoutInflater.from(context).inflate(R.layout.title_card_layout, null);
        ScreenUiHelper.addStartEndPadding(titleView);
        TitleCard titleCard = new TitleCard(context);
        titleCard.bindCard(titleView);
        addCard(titleCard);
        parent.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    /**
     * Only the more entry reports a click; the title itself is not clickable.
     */
    @Override
    public void setOnClickListener(CardDataSource listener) {
        // Cards that are not a TitleCard, or whose layout lacks more_layout, get no listener.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard card = getItem(i);
            if (card instanceof TitleCard && ((TitleCard) card).moreView != null) {
                ((TitleCard) card).moreView.setOnClickListener(new BaseNode.CardClickListener(listener, card));
            }
        }
    }

    /**
     * 标题卡片
     */
    public static class TitleCard extends BaseCard {
        /**
         * Null when the inflated layout has no more_layout; every use below checks for that.
         */
        private View moreView;

        public TitleCard(Context context) {
            super(context);
        }

        @Override
        public BaseCard bindCard(View view) {
            // Sets the root, name view and more view. This must run before setCardBean, or
            // moreView is still null there and its visibility stays as inflated.
            setRootView(view);
            setNameView((TextView) view.findViewById(R.id.title_text));
            moreView = view.findViewById(R.id.more_layout);
            return this;
        }

        @Override
        public void setCardBean(CardBean cardBean) {
            super.setCardBean(cardBean);
            if (moreView != null) {
                // Shown only with a non-null bean and a non-empty detail id; a null or empty
                // detail id sets GONE, which also frees the space the entry took.
                boolean hasMore = cardBean != null && !TextUtils.isEmpty(cardBean.getDetailId_());
                moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            }
        }
    }
}
