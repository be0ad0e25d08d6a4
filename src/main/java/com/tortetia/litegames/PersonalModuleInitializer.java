/*
 * Registers the personal-center pieces with framework registries. Card names are bound to a node
 * class and a bean class in CardFactory, and grid cards are also bound to an item card class in
 * GridCardFactory. String keys are bound to a fragment and to activities in ProtocolRegistry, and
 * a response bean is registered for one server request method. initPersonalModule performs all of
 * these in a fixed order and ends by calling PersonalCardRegistrar.registerModules. Each
 * registration logs the card name through PersonalMode.PERSONAL first.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.usercenter.personal.base.activity.CommonlyUsedServiceActivity;
import com.huawei.appgallery.usercenter.personal.base.activity.MyAssetsListActivity;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.bean.PersonalInfoCardBean;
import com.huawei.appgallery.usercenter.personal.base.card.BaseGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.GridCardFactory;
import com.huawei.appgallery.usercenter.personal.base.card.ImgGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.card.NormalGridItemCard;
import com.huawei.appgallery.usercenter.personal.base.fragment.CommonlyUsedServiceFragment;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNoTitleNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalGridNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalHeaderNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalInfoOverseaNode;
import com.huawei.appgallery.usercenter.personal.base.node.PersonalListNode;
import com.huawei.appmarket.service.settings.view.activity.SettingsActivity;

public class PersonalModuleInitializer {
    public PersonalModuleInitializer() {
    }

    public static void initPersonalModule() {
        PersonalMode.PERSONAL.d("PersonalModuleInit ", "init");
        // userinfocardv2 and settingheadercard share PersonalInfoCardBean but are bound to
        // different node classes.
        registerCard("userinfocardv2", PersonalHeaderNode.class, PersonalInfoCardBean.class);
        registerCard("settingheadercard", PersonalInfoNode.class, PersonalInfoCardBean.class);
        // userinfocardv3 uses the generic BaseCardBean rather than PersonalInfoCardBean.
        registerCard("userinfocardv3", PersonalInfoOverseaNode.class, BaseCardBean.class);
        // This card and settingcard get the same node, bean and NormalGridItemCard. The two
        // minetabgridcard variants differ only in node class, and both use ImgGridItemCard.
        registerGridCard("appgallerypersonalordercombinecard", PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);
        registerGridCard("minetabgridcard", PersonalGridNode.class, BaseGridCardBean.class, ImgGridItemCard.class);
        registerGridCard("settingcard", PersonalListNode.class, BaseGridCardBean.class, NormalGridItemCard.class);
        // Registers GetPersonalInfoResBean as the response type for the client.user.summary
        // request method.
        ServerReqRegister.registerResponse("client.user.summary", GetPersonalInfoResBean.class);
        registerGridCard("minetabgridcardnotitle", PersonalGridNoTitleNode.class, BaseGridCardBean.class, ImgGridItemCard.class);
        // Binds string keys to one fragment class and, below, to three activity classes.
        ProtocolRegistry.registerFragment("commonly.used.service.fragment", CommonlyUsedServiceFragment.class);
        ProtocolRegistry.registerActivity("commonly.used.service.activity", CommonlyUsedServiceActivity.class);
        ProtocolRegistry.registerActivity("my.assets.list.activity", MyAssetsListActivity.class);
        // The personal page's settings entry "activityUri|setting".
        ProtocolRegistry.registerActivity("setting", SettingsActivity.class);
        // Runs last, after every registration this class makes itself.
        PersonalCardRegistrar.registerModules();
    }

    /**
     * Binds one card name in both CardFactory tables, first to the node class and then to the bean
     * class.
     */
    public static void registerCard(String cardName, Class nodeClass, Class beanClass) {
        PersonalMode.PERSONAL.d("PersonalModuleInit ", "register" + ":" + cardName);
        CardFactory.registerNodeClass(cardName, nodeClass);
        CardFactory.registerCardBeanClass(cardName, beanClass);
    }

    /**
     * Same as registerCard, plus a GridCardFactory binding from the name to a BaseGridItemCard
     * subclass. Its log line reads "register new:" rather than "register:".
     */
    public static void registerGridCard(String cardName, Class nodeClass, Class beanClass, Class<? extends BaseGridItemCard> itemCardClass) {
        PersonalMode.PERSONAL.d("PersonalModuleInit ", "register new:" + cardName);
        CardFactory.registerNodeClass(cardName, nodeClass);
        CardFactory.registerCardBeanClass(cardName, beanClass);
        GridCardFactory.registerCard(cardName, itemCardClass);
    }
}
