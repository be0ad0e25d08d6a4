/*
 * Personal header section with one card that getCard provides. The header block's height is set
 * from the screen width so that it keeps a fixed ratio, and subclasses can swap the layout or the
 * card through getLayoutId and getCard.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.usercenter.personal.base.card.personalinfo.PersonalHeaderCard;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.Layouts;
import com.tortetia.litegames.ViewIds;

public class PersonalHeaderNode extends BaseNode {

    private static final int CARD_NUM = 1;

    public PersonalHeaderNode(Context context) {
        super(context, CARD_NUM);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup childGroup) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the view gets its match-parent params only through addView
        // below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        RelativeLayout personalHeaderLayout = layout.findViewById(ViewIds.personalHeaderLayout);
        // The card is bound before the view is attached, and it is created through getCard so that
        // subclasses can supply a different one.
        BaseCard card = getCard();
        card.bindCard(layout);
        addCard(card);
        parent.addView(layout, params);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The cast requires the header view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) personalHeaderLayout.getLayoutParams();
        // 宽高比
        layoutParams.height = (screenWidth - UiHelper.dpToPx(context, 32)) * 5 / 12;
        personalHeaderLayout.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Override point for the layout, which must contain the personal header view id.
     */
    protected int getLayoutId() {
        return Layouts.personalHeader;
    }

    /**
     * A new card is created on each call; createChildNode calls this once.
     */
    protected BaseCard getCard() {
        return new PersonalHeaderCard(context);
    }
}
