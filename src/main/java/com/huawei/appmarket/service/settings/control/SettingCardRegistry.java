/*
 * Maps settings card type strings to a node class and a card bean class in CardFactory. The
 * mappings are queued from a static initializer as a load callback, so any first use of this
 * class, such as the empty initialize method, schedules them. registerCard writes both halves of
 * one mapping under the same type string.
 */
package com.huawei.appmarket.service.settings.control;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appmarket.service.settings.bean.AboutSettingCardBean;
import com.huawei.appmarket.service.settings.bean.BaseSettingCardBean;
import com.huawei.appmarket.service.settings.bean.BlankGrayCardBean;
import com.huawei.appmarket.service.settings.bean.SettingAutoAddShortcutCardBean;
import com.huawei.appmarket.service.settings.bean.SettingGiftAddressCardBean;
import com.huawei.appmarket.service.settings.bean.SettingMiniGamePushSmsCardBean;
import com.huawei.appmarket.service.settings.bean.SettingRecommendCardBean;
import com.huawei.appmarket.service.settings.bean.SettingVideoPlayCardBean;
import com.huawei.appmarket.service.settings.node.AboutDeveloperCenterNode;
import com.huawei.appmarket.service.settings.node.AboutGatherPersonalInfoNode;
import com.huawei.appmarket.service.settings.node.AboutShareAppNode;
import com.huawei.appmarket.service.settings.node.AboutThirdSDKListNode;
import com.huawei.appmarket.service.settings.node.AboutThirdShareInfoListNode;
import com.huawei.appmarket.service.settings.node.BlankGrayNode;
import com.huawei.appmarket.service.settings.node.GiftAddressSettingNode;
import com.huawei.appmarket.service.settings.node.PersonalInfoSecuritySettingNode;
import com.huawei.appmarket.service.settings.node.SettingAutoAddShortcutNode;
import com.huawei.appmarket.service.settings.node.SettingMiniGamePushSmsNode;
import com.huawei.appmarket.service.settings.node.SettingRecommendNode;
import com.huawei.appmarket.service.settings.node.SettingStopServiceNode;
import com.huawei.appmarket.service.settings.node.SettingVideoPlayNode;
import com.huawei.gamebox.service.settings.node.MiniGameContentRestrictNode;

/**
 * 设置界面的卡片注册类
 *
 */
public class SettingCardRegistry {
    static {
        // Registration is deferred. The lambda is handed to LazyLoadManager under CardFactory, so the
        // cards are added only when that loader runs, not when this class loads. The static block
        // runs once per class load.
        LazyLoadManager.addLoadCallback(CardFactory.class, () -> {
            // Each entry stores a node class and a bean class under the same type string, so a
            // card of that type gets both from CardFactory.
            registerCard("settingvideoplaycard", SettingVideoPlayNode.class, SettingVideoPlayCardBean.class);
            // This type, settingstopservicecard and settingspersonalinfosecuritycard share
            // BaseSettingCardBean and differ only in their node class.
            registerCard("settingapplicationservicecard", MiniGameContentRestrictNode.class, BaseSettingCardBean.class);
            registerCard("settingstopservicecard", SettingStopServiceNode.class, BaseSettingCardBean.class);
            registerCard("giftaddresssettingcard", GiftAddressSettingNode.class, SettingGiftAddressCardBean.class);
            registerCard("settingairecommendcard", SettingRecommendNode.class, SettingRecommendCardBean.class);
            registerCard("settingminigamepushsmscard", SettingMiniGamePushSmsNode.class, SettingMiniGamePushSmsCardBean.class);
            // This type, the other three about entries and gatherpersonalinfocard all share
            // AboutSettingCardBean.
            registerCard("aboutdevelopercentercard", AboutDeveloperCenterNode.class, AboutSettingCardBean.class);
            registerCard("aboutshareappcard", AboutShareAppNode.class, AboutSettingCardBean.class);
            registerCard("aboutthirdshareinfolistcard", AboutThirdShareInfoListNode.class, AboutSettingCardBean.class);
            registerCard("aboutthirdsdklistcard", AboutThirdSDKListNode.class, AboutSettingCardBean.class);
            registerCard("settingspersonalinfosecuritycard", PersonalInfoSecuritySettingNode.class, BaseSettingCardBean.class);
            registerCard("gatherpersonalinfocard", AboutGatherPersonalInfoNode.class, AboutSettingCardBean.class);
            // This type and settingdividercard map to the same node and bean classes, so both are
            // built the same way.
            registerCard("blankgraygroudcard", BlankGrayNode.class, BlankGrayCardBean.class);
            registerCard("settingdividercard", BlankGrayNode.class, BlankGrayCardBean.class);
            // Each type string in this list appears only once.
            registerCard("settingautoaddshortcutcard", SettingAutoAddShortcutNode.class, SettingAutoAddShortcutCardBean.class);
        });
    }

    /**
     * The body is empty. Calling it still loads the class, which runs the static block once and
     * queues the registrations; later calls do nothing.
     */
    public static void initialize() {
    }

    /**
     * 注册卡片
     *
     * @param cardType    卡片类型 卡片类型对应的字符串唯一
     * @param cardClass   卡片类型对应的Class 实现CardNode或者Card
     * @param dataClZazz  卡片数据Class 实现CardBean
     */
    public static void registerCard(String cardType, Class cardClass, Class dataClZazz) {
        // 注册到CardFactory
        CardFactory.registerNodeClass(cardType, cardClass);
        // 注册到卡片数据的Bean Class
        CardFactory.registerCardBeanClass(cardType, dataClZazz);
    }
}
