/*
 * Registers a fixed set of card types in the CardRegistry singleton, mapping each string key to a
 * node class that renders the card and a bean class that holds its data. The Context is taken once
 * from ApplicationWrapper and passed to every getInstance call. After all registrations it looks
 * up a component in the HMF ComponentRepository. Several keys share a bean class and differ only
 * in their node, so the bean decides how card data is held and the node decides how it is shown.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.store.awk.bean.BannerV9ListCardBean;
import com.huawei.appmarket.service.store.awk.bean.BigHorizonHomeCustomedCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonHomeCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalApplistCardBean;
import com.huawei.appmarket.service.store.awk.bean.TopImageCardBean;
import com.huawei.appmarket.service.store.awk.node.BannerV9Node;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeFixedNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalApplistNode;
import com.huawei.appmarket.service.store.awk.node.NormalNode;
import com.huawei.appmarket.service.store.awk.node.SmallLanternNode;
import com.huawei.appmarket.service.store.awk.node.TitleNode;
import com.huawei.appmarket.service.store.awk.node.TopImageNode;
import com.huawei.gamebox.service.store.bean.HorizonSlideVideoListCardBean;
import com.huawei.gamebox.service.store.node.HorizonClickPlayNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoMoreNode;
import com.huawei.gamebox.service.store.node.HorizonSlideVideoNode;
import com.huawei.gamebox.service.store.node.NormalClickPlayNode;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.service.myapp.bean.MyAppSlideCardBean;
import com.huawei.litegames.service.myapp.node.MyAppSlideNode;
import com.huawei.litegames.service.recentrecord.bean.RecordSlidCardBean;
import com.huawei.litegames.service.recentrecord.node.RecordSlideNode;
import com.huawei.litegames.service.store.bean.PlatformBeanV2;
import com.huawei.litegames.service.store.bean.RankListBean;
import com.huawei.litegames.service.store.node.PlatformNodeV2;
import com.huawei.litegames.service.store.node.RankListNode;

public class CardRegistry4 {
    public static void registerCards () {

        // One application Context serves every registration, so the registry is never tied to an
        // Activity's lifetime.
        Context context = ApplicationWrapper.getInstance().getContext();
        // NormalCardBean is also used by "normalcard" below; the two keys differ only in the node
        // class, click-play versus plain.
        CardRegistry.getInstance(context).registerCard("normalclickplaycard", NormalClickPlayNode.class,
                NormalCardBean.class);

        CardRegistry.getInstance(context).registerCard("myappslidecard", MyAppSlideNode.class,
                MyAppSlideCardBean.class);

        // This key and "horizonalslidevideowithmorecard" share HorizonSlideVideoListCardBean, so
        // the same data can be shown by the plain video node or the with-more node. Keys are used
        // exactly as written.
        CardRegistry.getInstance(context).registerCard("horizonalslidevideocard",
                HorizonSlideVideoNode.class, HorizonSlideVideoListCardBean.class);

        CardRegistry.getInstance(context).registerCard("horizonalclickplaycard", HorizonClickPlayNode.class,
                HorizonHomeCardBean.class);

        // Title and small lantern cards use the base BaseDistCardBean, so they carry only the
        // common distribution fields.
        CardRegistry.getInstance(context).registerCard("titlecard", TitleNode.class,
                BaseDistCardBean.class);

        CardRegistry.getInstance(context).registerCard("bannerv9card",
                BannerV9Node.class, BannerV9ListCardBean.class);

        CardRegistry.getInstance(context).registerCard("normalcard",
                NormalNode.class, NormalCardBean.class);

        CardRegistry.getInstance(context).registerCard("horizontalapplistcard",
                HorizontalApplistNode.class, HorizontalApplistCardBean.class);

        CardRegistry.getInstance(context).registerCard("horizonalslidevideowithmorecard",
                HorizonSlideVideoMoreNode.class, HorizonSlideVideoListCardBean.class);

        // The "v3" home card pairs a fixed node with a customized bean, unlike
        // "horizonalclickplaycard", which uses HorizonHomeCardBean.
        CardRegistry.getInstance(context).registerCard("horizonhomecardv3",
                BigHorizonHomeFixedNode.class, BigHorizonHomeCustomedCardBean.class);

        CardRegistry.getInstance(context).registerCard("ranklistcard",
                RankListNode.class, RankListBean.class);

        CardRegistry.getInstance(context).registerCard("platformcardv2",
                PlatformNodeV2.class, PlatformBeanV2.class);

        CardRegistry.getInstance(context).registerCard("recentplaygamecard", RecordSlideNode.class,
                RecordSlidCardBean.class);

        CardRegistry.getInstance(context).registerCard("smalllanterncard", SmallLanternNode.class,
                BaseDistCardBean.class);

        CardRegistry.getInstance(context).registerCard("topimagecard", TopImageNode.class,
                TopImageCardBean.class);

        // Runs only after every card is registered; the returned value is not kept.
        ComponentRepository.getRepository().lookup("WelfareCenter");
    }
}
