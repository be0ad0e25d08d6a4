package com.tortetia.litegames;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardRegistrar;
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
 * All registrations run in the static block, once, when the class first loads.
 */
public final class StoreCardRegistry {
    static {
        //store
        CardRegistrar.registerNode("subcatcard", SubCatNode.class);
        // A with-item registration also names the card class used for each item in the list.
        CardRegistrar.registerNodeWithItem("recentplaygamecard", RecordSlideNode.class, GameRecordGridItemCard.class);
        CardRegistrar.registerNodeWithItem("horizonalclickplaycard", HorizonClickPlayNode.class, HorizonClickPlayItemCard.class);
        CardRegistrar.registerNodeWithItem("horizonalslidevideocard", HorizonSlideVideoNode.class, HorizonSlideVideoItemSmallCard.class);
        CardRegistrar.registerNodeWithItem("horizonalslidevideowithmorecard", HorizonSlideVideoMoreNode.class, HorizonSlideVideoItemCard.class);
        CardRegistrar.registerNode("normalclickplaycard", NormalClickPlayNode.class);
        CardRegistrar.registerNodeWithItem("myappslidecard", MyAppSlideNode.class, MyAppSlideItemCard.class);
        CardRegistrar.registerNode("myapplistcard", MyAppListNode.class);
        // Both names share one node class. They differ only in the bean registered for each below.
        CardRegistrar.registerNode("myrecordlistcard", MyAppListNode.class);
        CardRegistrar.registerNodeWithItem("horizonhomecardv3", BigHorizonHomeFixedNode.class, HorizonHomeFixedItemCardV3.class);
        CardRegistrar.registerNode("platformcardv2", PlatformNodeV2.class);
        CardRegistrar.registerNode("ranklistcard", RankListNode.class);
        // Most card names here get both a node and a bean registration under an identical string.
        // The exceptions are subcatcard (node only) and emptytitlecard and quitrcmhomecard (bean
        // only), so a rename has to change both sides.
        CardRegistrar.registerBean("emptytitlecard", BaseCardBean.class);
        CardRegistrar.registerBeanWithItem("recentplaygamecard", RecordSlidCardBean.class, RecentPlayRecordBean.class);
        CardRegistrar.registerBeanWithItem("horizonalslidevideocard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        // Shares both bean classes with horizonalslidevideocard; the two differ only in their node
        // and item card.
        CardRegistrar.registerBeanWithItem("horizonalslidevideowithmorecard", HorizonSlideVideoListCardBean.class, HorizontalSlideVideoItemCardBean.class);
        CardRegistrar.registerBeanWithItem("horizonalclickplaycard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
        CardRegistrar.registerBean("normalclickplaycard", NormalCardBean.class);
        //My games
        CardRegistrar.registerBeanWithItem("myappslidecard", MyAppSlideCardBean.class, MyAppListCardBean.class);
        CardRegistrar.registerBean("myapplistcard", MyAppListCardBean.class);
        CardRegistrar.registerBean("myrecordlistcard", RecentPlayRecordBean.class);
        // The item bean here is the same one horizonalclickplaycard uses.
        CardRegistrar.registerBeanWithItem("horizonhomecardv3", BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
        CardRegistrar.registerBean("platformcardv2", PlatformBeanV2.class);
        CardRegistrar.registerBean("ranklistcard", RankListBean.class);

        //Floating window
        CardRegistrar.registerBean("quitrcmhomecard", QuitRecommendBean.class);
    }

    // Calling this loads the class and runs the registrations above.
    public static void init() {}
}
