/*
 * Maps layout names to the classes that render cards and hold their data by filling CardFactory's
 * tables from a static initializer. Calling init() does nothing itself, but as a static method it
 * forces the class to initialize, and the JVM runs the static block only once per class loader
 * however often init() is called. Node classes are registered first, some paired with an item card
 * class, then bean classes, some paired with a second bean class. The two groups mostly share
 * names: subcatcard has only a node here, while emptytitlecard and quitrcmhomecard have only a
 * bean.
 */
package com.tortetia.litegames;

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
import com.huawei.gamebox.service.store.card.HorizonSlideVideoItemSmallCard;
import com.huawei.gamebox.service.store.node.HorizonClickPlayNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoMoreNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoNode;
import com.huawei.gamebox.service.store.node.NormalClickPlayNode;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendBean;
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

public final class CardRegistry2 {
    static {
        // subcatcard gets a node class here but no bean class in the block below.
        CardFactory.registerNodeClass("subcatcard", SubCatNode.class);
        // Node-with-binder entries pair the node with the item card class used for its children;
        // the bean block below registers the same layout name.
        CardFactory.registerNodeWithBinder("recentplaygamecard", RecordSlideNode.class, GameRecordGridItemCard.class);
        CardFactory.registerNodeWithBinder("horizonalclickplaycard", HorizonClickPlayNode.class, HorizonClickPlayItemCard.class);
        // These two slide-video layouts share bean classes below but use different nodes and item
        // cards.
        CardFactory.registerNodeWithBinder("horizonalslidevideocard", HorizonSlideVideoNode.class, HorizonSlideVideoItemSmallCard.class);
        CardFactory.registerNodeWithBinder("horizonalslidevideowithmorecard", HorizonSlideVideoMoreNode.class, HorizonSlideVideoItemCard.class);
        CardFactory.registerNodeClass("normalclickplaycard", NormalClickPlayNode.class);
        CardFactory.registerNodeWithBinder("myappslidecard", MyAppSlideNode.class, MyAppSlideItemCard.class);
        CardFactory.registerNodeClass("myapplistcard", MyAppListNode.class);
        // Two layout names share MyAppListNode and differ only in the bean class registered below:
        // MyAppListCardBean versus RecentPlayRecordBean.
        CardFactory.registerNodeClass("myrecordlistcard", MyAppListNode.class);
        CardFactory.registerNodeWithBinder("horizonhomecardv3", BigHorizonHomeFixedNode.class, HorizonHomeFixedItemCardV3.class);
        CardFactory.registerNodeClass("platformcardv2", PlatformNodeV2.class);
        CardFactory.registerNodeClass("ranklistcard", RankListNode.class);

        // Bean-only entry using the base bean class; no node is registered under this name here.
        CardFactory.registerCardBeanClass("emptytitlecard", BaseCardBean.class);
        CardFactory.registerCardBeanWithMethod("recentplaygamecard", RecordSlidCardBean.class, RecentPlayRecordBean.class);
        CardFactory.registerCardBeanWithMethod("horizonalslidevideocard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        CardFactory.registerCardBeanWithMethod("horizonalslidevideowithmorecard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        CardFactory.registerCardBeanWithMethod("horizonalclickplaycard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass("normalclickplaycard", NormalCardBean.class);
        // MyAppListCardBean, the second class paired here, is also registered alone for
        // myapplistcard.
        CardFactory.registerCardBeanWithMethod("myappslidecard", MyAppSlideCardBean.class, MyAppListCardBean.class);
        CardFactory.registerCardBeanClass("myapplistcard", MyAppListCardBean.class);
        CardFactory.registerCardBeanClass("myrecordlistcard", RecentPlayRecordBean.class);
        CardFactory.registerCardBeanWithMethod("horizonhomecardv3", BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass("platformcardv2", PlatformBeanV2.class);
        CardFactory.registerCardBeanClass("ranklistcard", RankListBean.class);

        // The quit dialog's games (QuitRecommendRequestManager reads this layout's beans).
        CardFactory.registerCardBeanClass("quitrcmhomecard", QuitRecommendBean.class);
    }

    public static void init() {
        // DO NOTHING
    }
}
