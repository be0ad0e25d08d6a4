/*
 * Content-restriction settings node that swaps in the mini-game card.
 */
package com.huawei.gamebox.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.node.SettingContentRestrictNode;
import com.huawei.gamebox.service.settings.card.MiniGameSettingContentRestrictCard;

public class MiniGameContentRestrictNode extends SettingContentRestrictNode{
    public MiniGameContentRestrictNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new MiniGameSettingContentRestrictCard(context) ;
    }
}
