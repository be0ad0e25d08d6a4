/*
 * Registers the personal-center card types and fragments under string keys. registerModules logs
 * an init message first. It then maps one plain card and four grid cards to node, bean and
 * item-card classes through PersonalModuleInitializer. Finally it binds two fragment names through
 * ProtocolRegistry. Lookups by these keys can only succeed after this method has run.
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

public class PersonalCardRegistrar {

    public static void registerModules() {
        PersonalMode.PERSONAL.d("ModuleInit ", "init:");
        // The user-info card is the only one registered without an item card class, since it is
        // not a grid.
        PersonalModuleInitializer.registerCard("userinfocardv4", PersonalInfoOverseaNode.class, BaseCardBean.class);
        // Each grid card also names the class for its cells: list-style nodes use
        // NormalGridItemCard, while grid nodes use ImgGridItemCard.
        PersonalModuleInitializer.registerGridCard("gamegiftoverseacard", PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);
        PersonalModuleInitializer.registerGridCard("gameservicecard", PersonalGridNode.class, BaseGridCardBean.class, ImgGridItemCard.class);
        PersonalModuleInitializer.registerGridCard("gameservicelistcard", PersonalGridNoTitleNode.class, BaseGridCardBean.class, ImgGridItemCard.class);
        PersonalModuleInitializer.registerGridCard("gameserviceoverseacard", PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);

        // Binds protocol names to fragment classes so the personal page and dynamic lists can be
        // opened by name.
        ProtocolRegistry.registerFragment("marketpersonal.fragment", LiteGamesPersonalFragment.class);
        ProtocolRegistry.registerFragment("dynamic_list.fragment", BaseDynamicListFragment.class);
    }
}
