/*
 * Specializes the personal-info node so its card factory method yields a game-specific
 * personal-info card.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;

import com.huawei.appgallery.usercenter.personal.base.card.GamePersonalInfoCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public class GamePersonalInfoNode extends PersonalInfoNode {
    public GamePersonalInfoNode(Context context) {
        super(context);
    }

    @Override
    protected BaseCard getCard() {
        // Each call builds a fresh card from the inherited context field, so callers receive a
        // separate instance every time.
        return new GamePersonalInfoCard(this.context);
    }
}
