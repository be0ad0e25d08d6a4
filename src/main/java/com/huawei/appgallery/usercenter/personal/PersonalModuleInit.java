/*
 * Registers the personal page's card types, a server response bean and the commonly-used-service
 * screens, then hands over to ModuleInit.init for the lite-games additions. Each card name is
 * bound to a node class and a bean class in CardFactory; grid-style cards are also bound to an
 * item-card class in GridCardFactory, so one name can key up to three registries. The two register
 * overloads are shared with ModuleInit, which calls them from inside init. init must run before
 * cards with these names are built.
 */
package com.huawei.appgallery.usercenter.personal;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.usercenter.personal.base.activity.CommonlyUsedServiceActivity;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.bean.PersonalInfoCardBean;
import com.huawei.appgallery.usercenter.personal.base.card.BaseGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.GridCardFactory;
import com.huawei.appgallery.usercenter.personal.base.card.ImgGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.NormalGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.fragment.CommonlyUsedServiceFragment;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNoTitleNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoOverseaNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalListNode;

public class PersonalModuleInit {
    private static final String TAG = "PersonalModuleInit ";

    /**
     * Values are registry keys; the same string must be used in every registry a card is entered
     * into, which register does by passing cardName to each call.
     */
    public interface CardName {
        String PERSONAL_INFO_CARD = "userinfocardv2";
        String PERSONAL_INFO_OVERSEA_CARD = "userinfocardv3";
        String APPGALLERY_PERSONAL_ORDER_COMBINE_CARD = "appgallerypersonalordercombinecard";
        String MINE_TAB_GRID_CARD = "minetabgridcard";
        String SETTING_CARD = "settingcard";
        String MINE_TAB_GRID_CARD_NOTITLE = "minetabgridcardnotitle";
    }

    public static void init() {
        PersonalLog.LOG.d(TAG, "init");
        // Only this card uses PersonalInfoCardBean; the other base cards here use BaseCardBean or
        // BaseGridCardBean.
        PersonalModuleInit.register(CardName.PERSONAL_INFO_CARD, PersonalInfoNode.class,
                PersonalInfoCardBean.class);
        PersonalModuleInit.register(CardName.PERSONAL_INFO_OVERSEA_CARD, PersonalInfoOverseaNode.class,
                BaseCardBean.class);
        PersonalModuleInit.register(CardName.APPGALLERY_PERSONAL_ORDER_COMBINE_CARD, PersonalListNode.class,
                BaseGridCardBean.class, NormalGridItemCard.class);
        PersonalModuleInit.register(CardName.MINE_TAB_GRID_CARD, PersonalGridNode.class,
                BaseGridCardBean.class, ImgGridItemCard.class);
        PersonalModuleInit.register(CardName.SETTING_CARD, PersonalListNode.class,
                BaseGridCardBean.class, NormalGridItemCard.class);
        // Maps the "client.user.summary" method string to GetPersonalInfoResBean so ServerAgent
        // has a response class for that request.
        ServerAgent.registerResponse("client.user.summary", GetPersonalInfoResBean.class);
        PersonalModuleInit.register(CardName.MINE_TAB_GRID_CARD_NOTITLE,
                PersonalGridNoTitleNode.class, BaseGridCardBean.class,
                ImgGridItemCard.class);
        // The fragment and activity for commonly used services are registered under plain string
        // keys, not PersonalConstant tags.
        ProtocolRegistry.registerFragment("commonly.used.service.fragment",
                CommonlyUsedServiceFragment.class);
        ProtocolRegistry.registerActivity("commonly.used.service.activity",
                CommonlyUsedServiceActivity.class);
        // Runs last, so the lite-games registrations in ModuleInit come after every base one
        // above.
        ModuleInit.init();
    }

    /**
     * Overload for cards without grid items: registers node and bean classes under one name and
     * leaves GridCardFactory untouched.
     */
    public static void register(String cardName, Class nodeClass,
                                Class cardBeanClass) {
        PersonalLog.LOG.d(TAG, "register:" + cardName);
        CardFactory.registerNodeClass(cardName, nodeClass);
        CardFactory.registerCardBeanClass(cardName, cardBeanClass);
    }

    /**
     * Overload for grid cards: the bound on gridCardClass limits it to BaseGridItemCard
     * subclasses. For example, minetabgridcard becomes PersonalGridNode, BaseGridCardBean and
     * ImgGridItemCard in three registries.
     */
    public static void register(String cardName, Class nodeClass,
                                Class cardBeanClass,
                                Class<? extends BaseGridItemCard> gridCardClass) {
        PersonalLog.LOG.d(TAG, "register new:" + cardName);
        CardFactory.registerNodeClass(cardName, nodeClass);
        CardFactory.registerCardBeanClass(cardName, cardBeanClass);
        GridCardFactory.registerCard(cardName, gridCardClass);
    }
}
