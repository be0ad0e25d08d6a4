/*
 * Maps card names to the classes that draw them and the classes their data is read into, by
 * registering them with CardFactory. All the registration runs in the static block, so it happens
 * once, when the class is first initialized. The empty init() exists so a caller can force that
 * initialization at a chosen time. Node registrations come first and bean registrations second;
 * most names get one of each. SUB_CAT_CARD gets only a node and EMPTY_TITLE_CARD only a bean.
 * Several names share the same node, item card or bean classes.
 */
package com.huawei.gamebox.service.configs.card;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appmarket.service.store.awk.bean.BigHorizonHomeCustomedCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonHomeCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonalHomeCardItemBean;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeFixedNode;
import com.huawei.appmarket.service.store.awk.node.SubCatNode;
import com.huawei.gamebox.service.store.bean.HorizonSlideVideoListCardBean;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.card.HorizonClickPlayItemCard;
import com.huawei.gamebox.service.store.card.HorizonHomeFixedItemCardV3;
import com.huawei.gamebox.service.store.card.HorizonSlideVideoItemCard;
import com.huawei.gamebox.service.store.node.HorizonClickPlayNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoMoreNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoNode;
import com.huawei.gamebox.service.store.node.NormalClickPlayNode;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.huawei.litegames.service.myapp.bean.MyAppSlideCardBean;
import com.huawei.litegames.service.myapp.card.MyAppSlideItemCard;
import com.huawei.litegames.service.myapp.node.MyAppListNode;
import com.huawei.litegames.service.myapp.node.MyAppSlideNode;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.huawei.litegames.service.recentrecord.bean.RecordSlidCardBean;
import com.huawei.litegames.service.recentrecord.card.GameRecordGridItemCard;
import com.huawei.litegames.service.recentrecord.node.RecordSlideNode;
import com.huawei.litegames.service.store.bean.PlatformBeanV2;
import com.huawei.litegames.service.store.bean.RankListBean;
import com.huawei.litegames.service.store.node.PlatformNodeV2;
import com.huawei.litegames.service.store.node.RankListNode;

public final class CardInit {

    /**
     * Names used as keys in the registrations below. A node and a bean class for the same name are
     * found through this same string, so changing a value affects both of them.
     */
    public interface CardName {
        public static final String EMPTY_TITLE_CARD = "emptytitlecard";
        public static final String HORIZONTAL_CLICK_PLAY_CARD = "horizonalclickplaycard";
        public static final String HORIZONTAL_HOME_CARD_V3 = "horizonhomecardv3";
        public static final String HORIZONTAL_SLIDE_VIDEO_CARD = "horizonalslidevideocard";
        public static final String HORIZONTAL_SLIDE_VIDEO_MORE_CARD = "horizonalslidevideowithmorecard";
        public static final String MY_APPS_SLIDE_CARD = "myappslidecard";
        public static final String MY_APP_LIST_CARD = "myapplistcard";
        public static final String MY_RECORD_LIST_CARD = "myrecordlistcard";
        public static final String NORMAL_CLICK_PLAY_CARD = "normalclickplaycard";
        public static final String PLATFORM_CARD_V2 = "platformcardv2";
        public static final String RANK_LIST_CARD = "ranklistcard";
        public static final String RECENT_PLAY_GAME_RECORD_CARD = "recentplaygamecard";
        public static final String SUB_CAT_CARD = "subcatcard";
    }

    /**
     * Never instantiated, since everything here is static.
     */
    private CardInit() {
    }

    /**
     * Calling this static method makes the JVM initialize the class, which runs the static block
     * before the call returns. Later calls do nothing, because a class is initialized only once.
     */
    public static void init() {
    }

    static {
        // registerNodeClass binds a name to a node class only, while registerHorizonCard also
        // gives the card class used for each item of a horizontal row.
        CardFactory.registerNodeClass(CardName.SUB_CAT_CARD, SubCatNode.class);
        CardFactory.registerHorizonCard(CardName.RECENT_PLAY_GAME_RECORD_CARD, RecordSlideNode.class, GameRecordGridItemCard.class);
        CardFactory.registerHorizonCard(CardName.HORIZONTAL_CLICK_PLAY_CARD, HorizonClickPlayNode.class, HorizonClickPlayItemCard.class);
        CardFactory.registerHorizonCard(CardName.HORIZONTAL_SLIDE_VIDEO_CARD, HorizonSlideVideoNode.class, HorizonSlideVideoItemCard.class);
        // Shares its item card with the slide video card and differs from it only in the node
        // class.
        CardFactory.registerHorizonCard(CardName.HORIZONTAL_SLIDE_VIDEO_MORE_CARD, HorizonSlideVideoMoreNode.class, HorizonSlideVideoItemCard.class);
        CardFactory.registerNodeClass(CardName.NORMAL_CLICK_PLAY_CARD, NormalClickPlayNode.class);
        CardFactory.registerHorizonCard(CardName.MY_APPS_SLIDE_CARD, MyAppSlideNode.class, MyAppSlideItemCard.class);
        // MY_APP_LIST_CARD and MY_RECORD_LIST_CARD use the same node and are told apart only by
        // their bean classes, MyAppListCardBean and RecentPlayRecordBean.
        CardFactory.registerNodeClass(CardName.MY_APP_LIST_CARD, MyAppListNode.class);
        CardFactory.registerNodeClass(CardName.MY_RECORD_LIST_CARD, MyAppListNode.class);
        CardFactory.registerHorizonCard(CardName.HORIZONTAL_HOME_CARD_V3, BigHorizonHomeFixedNode.class, HorizonHomeFixedItemCardV3.class);
        CardFactory.registerNodeClass(CardName.PLATFORM_CARD_V2, PlatformNodeV2.class);
        CardFactory.registerNodeClass(CardName.RANK_LIST_CARD, RankListNode.class);
        // Gives the plain BaseCardBean to a name that has no node registered in this class.
        CardFactory.registerCardBeanClass(CardName.EMPTY_TITLE_CARD, BaseCardBean.class);
        // registerHorizonCardBean takes the bean for the whole row first, then the bean for each
        // item in it.
        CardFactory.registerHorizonCardBean(CardName.RECENT_PLAY_GAME_RECORD_CARD, RecordSlidCardBean.class, RecentPlayRecordBean.class);
        CardFactory.registerHorizonCardBean(CardName.HORIZONTAL_SLIDE_VIDEO_CARD, HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        // Uses the same row and item beans as the slide video card registered just above.
        CardFactory.registerHorizonCardBean(CardName.HORIZONTAL_SLIDE_VIDEO_MORE_CARD, HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        // The literal has the same value as CardName.HORIZONTAL_CLICK_PLAY_CARD, so it pairs with
        // that name's node registration, and the two must be changed together.
        CardFactory.registerHorizonCardBean("horizonalclickplaycard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass(CardName.NORMAL_CLICK_PLAY_CARD, NormalCardBean.class);
        // MyAppListCardBean serves here as the item bean and also serves as the whole bean of
        // MY_APP_LIST_CARD.
        CardFactory.registerHorizonCardBean(CardName.MY_APPS_SLIDE_CARD, MyAppSlideCardBean.class, MyAppListCardBean.class);
        CardFactory.registerCardBeanClass(CardName.MY_APP_LIST_CARD, MyAppListCardBean.class);
        // RecentPlayRecordBean is also the item bean of the recent play record card.
        CardFactory.registerCardBeanClass(CardName.MY_RECORD_LIST_CARD, RecentPlayRecordBean.class);
        // Shares its item bean, HorizonalHomeCardItemBean, with the horizontal click-play card.
        CardFactory.registerHorizonCardBean(CardName.HORIZONTAL_HOME_CARD_V3, BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass(CardName.PLATFORM_CARD_V2, PlatformBeanV2.class);
        CardFactory.registerCardBeanClass(CardName.RANK_LIST_CARD, RankListBean.class);
    }
}
