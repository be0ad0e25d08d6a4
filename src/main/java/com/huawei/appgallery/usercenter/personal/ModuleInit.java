/*
 * Registers the lite-games personal page's extra card types and its two page fragments. init logs
 * first, then binds each card name through PersonalModuleInit.register. Grid cards also get an
 * item-card class, while the oversea user-info card uses the overload without one. Finally it maps
 * the PersonalConstant fragment tags to fragment classes in ProtocolRegistry. It is invoked as the
 * last step of PersonalModuleInit.init, so these registrations follow the base module's.
 */
package com.huawei.appgallery.usercenter.personal;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.usercenter.personal.api.PersonalConstant;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.card.ImgGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.NormalGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.fragment.BaseDynamicListFragment;
import com.huawei.appgallery.usercenter.personal.base.fragment.LiteGamesPersonalFragment;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNoTitleNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoOverseaNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalListNode;

public class ModuleInit {
    private static final String TAG = "ModuleInit ";

    /**
     * Card-name keys for PersonalModuleInit.register; the string is what ties a node, a bean and
     * an item card to one card type.
     */
    public interface CardName {
        String USER_INFO_CARD = "userinfocard";
        String USER_INFO_OVERSEA_CARD = "userinfocardv4";
        String GAME_PERSONAL_INFO_CARD = "gamepersonalinfocard";
        String GAME_SERVICE_CARD = "gameservicecard";
        String GAME_SERVICE_LIST_CARD = "gameservicelistcard";
        String GAME_SERVICE_OVERSEA_CARD = "gameserviceoverseacard";
        String GAME_GIFT_OVERSEA_CARD = "gamegiftoverseacard";
    }

    public static void init() {
        PersonalLog.LOG.d(TAG, "init:");
        // Same node and bean classes the base module registers as userinfocardv3, here under the
        // separate name userinfocardv4.
        PersonalModuleInit.register(CardName.USER_INFO_OVERSEA_CARD, PersonalInfoOverseaNode.class, BaseCardBean.class);

        //游戏服务卡片
        PersonalModuleInit.register(CardName.GAME_GIFT_OVERSEA_CARD, PersonalListNode.class,
                BaseGridCardBean.class, NormalGridItemCard.class);
        // This card and the list card below share bean and item-card classes and differ only in
        // node: PersonalGridNode here, PersonalGridNoTitleNode below.
        PersonalModuleInit.register(CardName.GAME_SERVICE_CARD, PersonalGridNode.class, BaseGridCardBean.class,
                ImgGridItemCard.class);
        PersonalModuleInit.register(CardName.GAME_SERVICE_LIST_CARD,
                PersonalGridNoTitleNode.class, BaseGridCardBean.class,
                ImgGridItemCard.class);
        PersonalModuleInit.register(CardName.GAME_SERVICE_OVERSEA_CARD, PersonalListNode.class,
                BaseGridCardBean.class, NormalGridItemCard.class);

        // Fragment tags come from PersonalConstant so other code can name these pages without
        // referencing the classes.
        ProtocolRegistry.registerFragment(PersonalConstant.PERSONAL_FRAGMENT_TAG,
                LiteGamesPersonalFragment.class);
        ProtocolRegistry.registerFragment(PersonalConstant.DYNAMIC_LIST_FRAGMENT_TAG,
                BaseDynamicListFragment.class);
    }

}
