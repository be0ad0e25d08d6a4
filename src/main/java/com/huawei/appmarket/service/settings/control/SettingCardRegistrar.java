/*
 * Maps each settings and about card key to a node class that renders the card and a bean class
 * that holds its data, both registered in CardFactory. Registration is deferred. The static
 * initializer only adds a callback with LazyLoadManager for CardFactory, so the mappings are added
 * when that callback runs, not when this class loads. Calling init triggers that class loading.
 */
package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appmarket.service.settings.bean.BaseAboutFilterCardBean;
import com.huawei.appmarket.service.settings.bean.BaseSettingCardBean;
import com.huawei.appmarket.service.settings.bean.BlankGrayCardBean;
import com.huawei.appmarket.service.settings.bean.SettingFADesktopCardBean;
import com.huawei.appmarket.service.settings.bean.SettingGiftAddressCardBean;
import com.huawei.appmarket.service.settings.bean.SettingMiniGamePushSmsCardBean;
import com.huawei.appmarket.service.settings.bean.SettingPaymentAndBillingBean;
import com.huawei.appmarket.service.settings.bean.SettingRecommendCardBean;
import com.huawei.appmarket.service.settings.bean.SettingRecommendKeywordsCardBean;
import com.huawei.appmarket.service.settings.bean.SettingVideoPlayCardBean;
import com.huawei.appmarket.service.settings.node.AboutDeveloperCenterNode;
import com.huawei.appmarket.service.settings.node.AboutGatherPersonalInfoNode;
import com.huawei.appmarket.service.settings.node.AboutShareAppNode;
import com.huawei.appmarket.service.settings.node.AboutThirdSDKListNode;
import com.huawei.appmarket.service.settings.node.AboutThirdShareInfoListNode;
import com.huawei.appmarket.service.settings.node.BlankGrayNode;
import com.huawei.appmarket.service.settings.node.FADesktopNode;
import com.huawei.appmarket.service.settings.node.GiftAddressSettingNode;
import com.huawei.appmarket.service.settings.node.PersonalInfoSecuritySettingNode;
import com.huawei.appmarket.service.settings.node.SettingAboutNode;
import com.huawei.appmarket.service.settings.node.SettingApplicationServiceNode;
import com.huawei.appmarket.service.settings.node.SettingMiniGamePushSmsNode;
import com.huawei.appmarket.service.settings.node.SettingPaymentAndBillingNode;
import com.huawei.appmarket.service.settings.node.SettingRecommendKeywordsNode;
import com.huawei.appmarket.service.settings.node.SettingRecommendNode;
import com.huawei.appmarket.service.settings.node.SettingStopServiceNode;
import com.huawei.appmarket.service.settings.node.SettingVideoPlayNode;

public class SettingCardRegistrar {
    static {
        // Class initialization runs at most once per class loader, so this callback is added only
        // once.
        LazyLoadManager.addLoadCallback(CardFactory.class, () -> {
            SettingCardRegistrar.registerCard("settingvideoplaycard", SettingVideoPlayNode.class, SettingVideoPlayCardBean.class);
            // The service cards, the about card and the personal info security card need no data
            // beyond BaseSettingCardBean.
            SettingCardRegistrar.registerCard("settingapplicationservicecard", SettingApplicationServiceNode.class, BaseSettingCardBean.class);
            SettingCardRegistrar.registerCard("settingstopservicecard", SettingStopServiceNode.class, BaseSettingCardBean.class);
            SettingCardRegistrar.registerCard("giftaddresssettingcard", GiftAddressSettingNode.class, SettingGiftAddressCardBean.class);
            SettingCardRegistrar.registerCard("settingairecommendcard", SettingRecommendNode.class, SettingRecommendCardBean.class);
            SettingCardRegistrar.registerCard("settingminigamepushsmscard", SettingMiniGamePushSmsNode.class, SettingMiniGamePushSmsCardBean.class);
            // The about-page entries share BaseAboutFilterCardBean.
            SettingCardRegistrar.registerCard("aboutdevelopercentercard", AboutDeveloperCenterNode.class, BaseAboutFilterCardBean.class);
            SettingCardRegistrar.registerCard("aboutshareappcard", AboutShareAppNode.class, BaseAboutFilterCardBean.class);
            SettingCardRegistrar.registerCard("aboutthirdshareinfolistcard", AboutThirdShareInfoListNode.class, BaseAboutFilterCardBean.class);
            SettingCardRegistrar.registerCard("aboutthirdsdklistcard", AboutThirdSDKListNode.class, BaseAboutFilterCardBean.class);
            SettingCardRegistrar.registerCard("settingaboutcard", SettingAboutNode.class, BaseSettingCardBean.class);
            SettingCardRegistrar.registerCard("settingpaymentandbilling", SettingPaymentAndBillingNode.class, SettingPaymentAndBillingBean.class);
            SettingCardRegistrar.registerCard("settingspersonalinfosecuritycard", PersonalInfoSecuritySettingNode.class, BaseSettingCardBean.class);
            SettingCardRegistrar.registerCard("settingrecommendkeywords", SettingRecommendKeywordsNode.class, SettingRecommendKeywordsCardBean.class);
            SettingCardRegistrar.registerCard("gatherpersonalinfocard", AboutGatherPersonalInfoNode.class, BaseAboutFilterCardBean.class);
            SettingCardRegistrar.registerCard("settingfadesktopcard", FADesktopNode.class, SettingFADesktopCardBean.class);
            // Two keys map to the same node and bean pair, so they render identically.
            SettingCardRegistrar.registerCard("blankgraygroudcard", BlankGrayNode.class, BlankGrayCardBean.class);
            SettingCardRegistrar.registerCard("settingdividercard", BlankGrayNode.class, BlankGrayCardBean.class);
        });
    }

    /**
     * The empty body is enough. Invoking a static method forces class initialization, which runs
     * the static block once, and repeated calls add nothing.
     */
    public static void init() {}

    /**
     * Registers the same key with both the node and the bean tables of CardFactory, keeping the
     * two lookups in step. Raw Class types let any node and bean pair be passed.
     */
    public static void registerCard(String registerKey, Class nodeClazz, Class dataCls) {
        CardFactory.registerNodeClass(registerKey, nodeClazz);
        CardFactory.registerCardBeanClass(registerKey, dataCls);
    }
}
