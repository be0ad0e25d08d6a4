/*
 * Maps card name strings to the classes CardFactory uses for them. There are three kinds of
 * registration: a node class alone, a horizontal node paired with the item card it lays out, and a
 * bean class (or a list bean paired with an item bean). Most names get both a node-side and a
 * bean-side registration under an identical string, so a renamed string must change in both
 * places. All registrations run in the static initializer, so they happen once, when the class is
 * first initialized, and not again on later init() calls.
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

/**
 * Until this class is initialized, CardFactory has none of the entries added here.
 */
public final class StoreCardRegistry {
    static {
        //store
        CardFactory.registerNodeClass("subcatcard", SubCatNode.class);
        // The bean side for each horizontal card registered here is added further down under the
        // same string.
        CardFactory.registerHorizonCard("recentplaygamecard", RecordSlideNode.class, GameRecordGridItemCard.class);
        CardFactory.registerHorizonCard("horizonalclickplaycard", HorizonClickPlayNode.class, HorizonClickPlayItemCard.class);
        // The two slide-video cards share the same bean classes below. They differ only in node
        // and item card: the plain one uses the small item card, and the "withmore" one uses the
        // full item card with a more node.
        CardFactory.registerHorizonCard("horizonalslidevideocard", HorizonSlideVideoNode.class, HorizonSlideVideoItemSmallCard.class);
        CardFactory.registerHorizonCard("horizonalslidevideowithmorecard", HorizonSlideVideoMoreNode.class, HorizonSlideVideoItemCard.class);
        // This name pairs a plain node class with NormalCardBean on the bean side.
        CardFactory.registerNodeClass("normalclickplaycard", NormalClickPlayNode.class);
        CardFactory.registerHorizonCard("myappslidecard", MyAppSlideNode.class, MyAppSlideItemCard.class);
        CardFactory.registerNodeClass("myapplistcard", MyAppListNode.class);
        // This name reuses MyAppListNode, but its bean is RecentPlayRecordBean, while
        // "myapplistcard" uses MyAppListCardBean.
        CardFactory.registerNodeClass("myrecordlistcard", MyAppListNode.class);
        CardFactory.registerHorizonCard("horizonhomecardv3", BigHorizonHomeFixedNode.class, HorizonHomeFixedItemCardV3.class);
        CardFactory.registerNodeClass("platformcardv2", PlatformNodeV2.class);
        CardFactory.registerNodeClass("ranklistcard", RankListNode.class);
        // This name and "quitrcmhomecard" get only a bean registration here, and "subcatcard" gets
        // only a node registration.
        CardFactory.registerCardBeanClass("emptytitlecard", BaseCardBean.class);
        CardFactory.registerHorizonCardBean("recentplaygamecard", RecordSlidCardBean.class, RecentPlayRecordBean.class);
        CardFactory.registerHorizonCardBean("horizonalslidevideocard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        CardFactory.registerHorizonCardBean("horizonalslidevideowithmorecard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        // This click-play card and "horizonhomecardv3" share HorizonalHomeCardItemBean as their
        // item bean but use different list beans.
        CardFactory.registerHorizonCardBean("horizonalclickplaycard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass("normalclickplaycard", NormalCardBean.class);
        //My games
        CardFactory.registerHorizonCardBean("myappslidecard", MyAppSlideCardBean.class, MyAppListCardBean.class);
        CardFactory.registerCardBeanClass("myapplistcard", MyAppListCardBean.class);
        CardFactory.registerCardBeanClass("myrecordlistcard", RecentPlayRecordBean.class);
        CardFactory.registerHorizonCardBean("horizonhomecardv3", BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
        CardFactory.registerCardBeanClass("platformcardv2", PlatformBeanV2.class);
        CardFactory.registerCardBeanClass("ranklistcard", RankListBean.class);

        //Floating window
        CardFactory.registerCardBeanClass("quitrcmhomecard", QuitRecommendBean.class);
    }

    // Calling this loads the class and runs the registrations above.
    public static void init() {}
}
