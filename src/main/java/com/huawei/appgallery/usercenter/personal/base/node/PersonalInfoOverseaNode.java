/*
 * Oversea version of the personal info section. It follows the same inflate, bind, register and
 * attach steps as PersonalInfoNode, but its card type is fixed and its layout differs for pads.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.usercenter.personal.base.card.personalinfo.PersonalInfoOverseaCard;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.Layouts;

public class PersonalInfoOverseaNode extends BaseNode {

    private static final int CARD_NUM = 1;

    public PersonalInfoOverseaNode(Context context) {
        super(context, CARD_NUM);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup childGroup) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null root means the match-parent params given to addView decide the size.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        // The card is created directly, with no override hook, so subclasses can change only the
        // layout.
        PersonalInfoOverseaCard baseCard = new PersonalInfoOverseaCard(context);
        baseCard.bindCard(rootView);
        addCard(baseCard);
        parent.addView(rootView, params);
        return true;
    }

    protected int getLayoutId() {
        int resId = Layouts.personalInfoOversea;
        // Pads get their own oversea layout, and other devices keep the default.
        if (DeviceProfile.getInstance().isPad()) {
            resId = Layouts.personalInfoOverseaPad;
        }
        return resId;
    }
}
