/*
 * Registers the personal page's pieces in a single init call. One card name is tied to a node
 * class and BaseCardBean, and four grid card names are each tied to a node class, BaseGridCardBean
 * and an item card class. Two fragment names are then mapped to fragment classes through
 * ProtocolRegistry.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.card.ImgGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.NormalGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.fragment.BaseDynamicListFragment;
import com.huawei.appgallery.usercenter.personal.base.fragment.LiteGamesPersonalFragment;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNoTitleNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoOverseaNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalListNode;

/**
 * 模块注册
 */
public class PersonalModuleInit {

    public static void init() {
        LiteGamesLog.LOG.d("ModuleInit ", "init:");
        // The user info card uses plain BaseCardBean, not the grid bean the other cards use.
        PersonalModuleInitializer.registerCard("userinfocardv4",
                PersonalInfoOverseaNode.class , BaseCardBean.class);

        // The two overseas card names share PersonalListNode with NormalGridItemCard, while the
        // two service names use ImgGridItemCard, with and without a title node.
        PersonalModuleInitializer.registerGridCard("gamegiftoverseacard",
                PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);

        PersonalModuleInitializer.registerGridCard("gameservicecard",
                PersonalGridNode.class, BaseGridCardBean.class, ImgGridItemCard.class);

        PersonalModuleInitializer.registerGridCard("gameservicelistcard",
                PersonalGridNoTitleNode.class, BaseGridCardBean.class, ImgGridItemCard.class);

        PersonalModuleInitializer.registerGridCard("gameserviceoverseacard",
                PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);

        // Maps these fragment name strings to the classes that are created for them.
        ProtocolRegistry.registerFragment("marketpersonal.fragment", LiteGamesPersonalFragment.class);
        ProtocolRegistry.registerFragment("dynamic_list.fragment", BaseDynamicListFragment.class);
    }

}
