/*
 * Maps card-type name strings to the classes CardFactory uses for each card. It does this through
 * two callbacks handed to LazyLoadManager under the CardFactory.class key. The first callback
 * binds each name to a node class, and for many names also to a second item-card class. The second
 * callback binds the same names to bean classes, and some of those calls add a second bean class.
 * Nothing is registered when the lambdas are built; the calls inside them run only when
 * LazyLoadManager invokes them. After handing over both callbacks, the static initializer passes
 * two of the names to CardPreloader, and the empty init() only forces class initialization so that
 * this block runs.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardBean;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardItemBean;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardNode;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonItemCard;
import com.huawei.appmarket.service.store.awk.bean.BannerV9ListCardBean;
import com.huawei.appmarket.service.store.awk.bean.BigBannerCardBean;
import com.huawei.appmarket.service.store.awk.bean.BigHorizonHomeCustomedCardBean;
import com.huawei.appmarket.service.store.awk.bean.BlankCardBean;
import com.huawei.appmarket.service.store.awk.bean.DynamicNoOrderCardBean;
import com.huawei.appmarket.service.store.awk.bean.EmbeddedSubtabCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonHomeCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonHomeDlCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonalHomeCardItemBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalApplistCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalBigImageCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalBigImageItemBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalBigImgCustomedCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalBigImgCustomedItemBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalSlidingCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalSubstanceCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalVideoStreamCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizontalYouMayLikeCardBean;
import com.huawei.appmarket.service.store.awk.bean.NarrowAppListCardBean;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.SearchNothingCardBean;
import com.huawei.appmarket.service.store.awk.bean.SixAppIconCardBean;
import com.huawei.appmarket.service.store.awk.bean.SubstanceListCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeLineAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeLineAppSingleGroupCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeVerticalAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.TitleWithBlankCardBean;
import com.huawei.appmarket.service.store.awk.bean.TopImageCardBean;
import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeCustomedItemCard;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeFixedItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeDlItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeDlItemCardV2;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonSearchDlItemNormalCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalApplistItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalBigImgCustomedItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalBigImgItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalMaterialListItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalSlidingDlItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalSlidingItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalVideoStreamItemCard;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCard;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCardV2;
import com.huawei.appmarket.service.store.awk.node.BannerV10Node;
import com.huawei.appmarket.service.store.awk.node.BannerV9Node;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeCustomedNode;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeFixedNode;
import com.huawei.appmarket.service.store.awk.node.BigImageBannerNode;
import com.huawei.appmarket.service.store.awk.node.BigVideoListNode;
import com.huawei.appmarket.service.store.awk.node.BlankNode;
import com.huawei.appmarket.service.store.awk.node.DynamicNoOrderNode;
import com.huawei.appmarket.service.store.awk.node.EmbeddedSubtabNode;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeDlNode;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeDlNodeV2;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;
import com.huawei.appmarket.service.store.awk.node.HorizonSearchDlNodeV3;
import com.huawei.appmarket.service.store.awk.node.HorizontalApplistNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalBigImgCustomedNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalBigImgNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalMaterialListNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalSlidingNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalVideoStreamNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalYouMayLikeAppNode;
import com.huawei.appmarket.service.store.awk.node.ImmersiveBannerNode;
import com.huawei.appmarket.service.store.awk.node.MaterialListNode;
import com.huawei.appmarket.service.store.awk.node.NarrowAppListNode;
import com.huawei.appmarket.service.store.awk.node.NewBannerNode;
import com.huawei.appmarket.service.store.awk.node.NormalNode;
import com.huawei.appmarket.service.store.awk.node.SafeAppNode;
import com.huawei.appmarket.service.store.awk.node.SearchNothingNode;
import com.huawei.appmarket.service.store.awk.node.SixAppIconNode;
import com.huawei.appmarket.service.store.awk.node.SmallCloverNode;
import com.huawei.appmarket.service.store.awk.node.SmallLanternNode;
import com.huawei.appmarket.service.store.awk.node.SubCatBannerNode;
import com.huawei.appmarket.service.store.awk.node.SubCatNode;
import com.huawei.appmarket.service.store.awk.node.SubstanceListNode;
import com.huawei.appmarket.service.store.awk.node.TagAppListNode;
import com.huawei.appmarket.service.store.awk.node.ThreeLineAppNode;
import com.huawei.appmarket.service.store.awk.node.ThreeLineAppNodeV2;
import com.huawei.appmarket.service.store.awk.node.ThreeVerticalAppNode;
import com.huawei.appmarket.service.store.awk.node.TitleNode;
import com.huawei.appmarket.service.store.awk.node.TitleWithBlankNode;
import com.huawei.appmarket.service.store.awk.node.TopImageNode;
import com.huawei.appmarket.service.store.awk.node.VideoStreamListNode;
import com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance.HorizontalSubstanceCardBeanV2;
import com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance.HorizontalSubstanceItemBeanV2;
import com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance.HorizontalSubstanceItemCardV2;
import com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance.HorizontalSubstanceNodeV2;
import com.huawei.appmarket.service.store.offshelfreason.bean.OffShelfAppCardBean;
import com.huawei.appmarket.service.store.offshelfreason.node.OffShelfAppNode;

/**
 * Declares no fields and holds no state of its own; all of its work is in the static initializer.
 * The JVM runs that initializer at most once per class loader, so calling init() repeatedly does
 * not add the callbacks a second time.
 */
public final class CardRegistry5 {
    static {

        // Wrapping the calls in a lambda means none of them runs at class load; they run only when
        // LazyLoadManager invokes this callback, which it keeps under CardFactory.class. The
        // string names are the lookup keys and must be spelled identically here and in the bean
        // block below, for example horizonalvideostreamcard appears in exactly that form in both.
        LazyLoadManager.addLoadCallback(CardFactory.class, () -> {
            // Plain registerNodeClass calls pair a name with a node class only; the data class for
            // the same name is registered separately in the bean block, where bannercard gets
            // BaseDistCardBean.
            CardFactory.registerNodeClass("bannercard", SubCatBannerNode.class);
            CardFactory.registerNodeClass("titlecard", TitleNode.class);
            CardFactory.registerNodeClass("normalcard", NormalNode.class);
            CardFactory.registerNodeClass("dyfornonorderappcard", DynamicNoOrderNode.class);
            CardFactory.registerNodeClass("safeappcard", SafeAppNode.class);
            // combinetagcard uses SubCatNode while bannercard above uses SubCatBannerNode, yet
            // both are given the same BaseDistCardBean below, so only their node classes set them
            // apart.
            CardFactory.registerNodeClass("combinetagcard", SubCatNode.class);
            CardFactory.registerNodeClass("blankcard", BlankNode.class);
            CardFactory.registerNodeClass("smalllanterncard", SmallLanternNode.class);
            CardFactory.registerNodeClass("searchnothingcard", SearchNothingNode.class);
            CardFactory.registerNodeClass("substancelistcard", SubstanceListNode.class);
            CardFactory.registerNodeClass("materiallistcard", MaterialListNode.class);
            CardFactory.registerNodeClass("immersivebannercard", ImmersiveBannerNode.class);
            CardFactory.registerNodeClass("videostreamlistcard", VideoStreamListNode.class);
            CardFactory.registerNodeClass("threeverticalappcard", ThreeVerticalAppNode.class);
            CardFactory.registerNodeClass("newbannercard", NewBannerNode.class);
            // offshelfappcard takes its node and its bean, OffShelfAppCardBean, from the
            // offshelfreason packages rather than the awk packages that most other names here use.
            CardFactory.registerNodeClass("offshelfappcard", OffShelfAppNode.class);
            CardFactory.registerNodeClass("smallclovercard", SmallCloverNode.class);
            // registerNodeWithBinder adds a second class next to the node. Every name registered
            // this way gets registerCardBeanWithMethod in the bean block, which also takes a
            // second class. For example, horizonhomecard pairs HorizonHomeNode with
            // HorizonHomeItemCard here and HorizonHomeCardBean with HorizonalHomeCardItemBean
            // below.
            CardFactory.registerNodeWithBinder("horizonhomecard", HorizonHomeNode.class, HorizonHomeItemCard.class);
            CardFactory.registerNodeWithBinder("detailratecard", DetailRateHorizonCardNode.class, DetailRateHorizonItemCard.class);
            CardFactory.registerNodeWithBinder("bighorizonhomecustomedcard", BigHorizonHomeCustomedNode.class, BigHorizonHomeCustomedItemCard.class);
            // The v2 name gets a different node and item card from bighorizonhomecustomedcard, but
            // both names share BigHorizonHomeCustomedCardBean and HorizonalHomeCardItemBean below,
            // so only the view-side classes differ between them.
            CardFactory.registerNodeWithBinder("bighorizonhomecustomedcardv2", BigHorizonHomeFixedNode.class, BigHorizonHomeFixedItemCard.class);
            // horizontalsubstancecard uses the V2 node, item card and beans from the
            // carouselsubstance package, while horizontalmateriallistcard on the next line pairs
            // with HorizontalSubstanceCardBean, which is not a V2 class.
            CardFactory.registerNodeWithBinder("horizontalsubstancecard", HorizontalSubstanceNodeV2.class, HorizontalSubstanceItemCardV2.class);
            CardFactory.registerNodeWithBinder("horizontalmateriallistcard", HorizontalMaterialListNode.class, HorizontalMaterialListItemCard.class);
            CardFactory.registerNodeWithBinder("horizonalvideostreamcard", HorizontalVideoStreamNode.class, HorizontalVideoStreamItemCard.class);
            CardFactory.registerNodeWithBinder("horizontalapplistcard", HorizontalApplistNode.class, HorizontalApplistItemCard.class);
            // threelineappcard and threelineappcardv2 differ only in their node and item-card
            // classes; both get ThreeLineAppCardBean and ThreeLineAppSingleGroupCardBean in the
            // bean block.
            CardFactory.registerNodeWithBinder("threelineappcard", ThreeLineAppNode.class, ThreeLineAppSingleGroupCard.class);
            CardFactory.registerNodeWithBinder("threelineappcardv2", ThreeLineAppNodeV2.class, ThreeLineAppSingleGroupCardV2.class);
            // horizontalyoumaylikeappcard is the only name that has a second bean class below
            // (registerCardBeanWithMethod with HorizonalHomeCardItemBean) but just a plain node
            // registration here, with no item-card class.
            CardFactory.registerNodeClass("horizontalyoumaylikeappcard", HorizontalYouMayLikeAppNode.class);
            CardFactory.registerNodeWithBinder("horizonhomedlcard", HorizonHomeDlNode.class, HorizonHomeDlItemCard.class);
            CardFactory.registerNodeWithBinder("horizonhomedlcardv2", HorizonHomeDlNodeV2.class, HorizonHomeDlItemCardV2.class);
            // horizontalslidingcard and horizontalslidingdlcard share both HorizontalSlidingNode
            // and the bean pair HorizontalSlidingCardBean with OrderAppCardBean. The item-card
            // class on these two lines is the only thing that tells them apart.
            CardFactory.registerNodeWithBinder("horizontalslidingcard", HorizontalSlidingNode.class, HorizontalSlidingItemCard.class);
            CardFactory.registerNodeWithBinder("horizontalslidingdlcard", HorizontalSlidingNode.class, HorizontalSlidingDlItemCard.class);
            CardFactory.registerNodeWithBinder("horizontalbigimgcard", HorizontalBigImgNode.class, HorizontalBigImgItemCard.class);
            CardFactory.registerNodeWithBinder("horizontalbigimgcustomedcard", HorizontalBigImgCustomedNode.class, HorizontalBigImgCustomedItemCard.class);
            CardFactory.registerNodeClass("titlewithblankcard", TitleWithBlankNode.class);
            CardFactory.registerNodeClass("bannerv9card", BannerV9Node.class);
            CardFactory.registerNodeClass("bannerv10card", BannerV10Node.class);
            CardFactory.registerNodeClass("bigbannercard", BigImageBannerNode.class);
            // horizonsearchdlcardv3 has its own node and item card but reuses the bean pair of
            // horizonhomedlcard, namely HorizonHomeDlCardBean with OrderAppCardBean.
            CardFactory.registerNodeWithBinder("horizonsearchdlcardv3", HorizonSearchDlNodeV3.class, HorizonSearchDlItemNormalCard.class);
            CardFactory.registerNodeClass("bigvideolistcard", BigVideoListNode.class);
            CardFactory.registerNodeClass("topimagecard", TopImageNode.class);
            CardFactory.registerNodeClass("sixappiconcard", SixAppIconNode.class);
            CardFactory.registerNodeClass("tagapplistcard", TagAppListNode.class);
            CardFactory.registerNodeClass("narrowapplistcard", NarrowAppListNode.class);
            CardFactory.registerNodeClass("embeddedsubtabcard", EmbeddedSubtabNode.class);
        });


        // Registers bean classes for exactly the names used in the node block; checked name by
        // name, each name appears in both blocks, though in a different order. Adding a new card
        // type therefore needs one line in each callback with the same key string.
        LazyLoadManager.addLoadCallback(CardFactory.class, () -> {
            // Six names get the generic BaseDistCardBean rather than a card-specific class:
            // bannercard, titlecard, smalllanterncard, combinetagcard, immersivebannercard and
            // smallclovercard.
            CardFactory.registerCardBeanClass("bannercard", BaseDistCardBean.class);
            CardFactory.registerCardBeanClass("titlecard", BaseDistCardBean.class);
            CardFactory.registerCardBeanClass("normalcard", NormalCardBean.class);
            CardFactory.registerCardBeanClass("dyfornonorderappcard", DynamicNoOrderCardBean.class);
            CardFactory.registerCardBeanClass("safeappcard", SafeAppCardBean.class);
            CardFactory.registerCardBeanClass("blankcard", BlankCardBean.class);
            CardFactory.registerCardBeanClass("smalllanterncard", BaseDistCardBean.class);
            CardFactory.registerCardBeanClass("combinetagcard", BaseDistCardBean.class);
            CardFactory.registerCardBeanClass("searchnothingcard", SearchNothingCardBean.class);
            CardFactory.registerCardBeanClass("substancelistcard", SubstanceListCardBean.class);
            // materiallistcard shares SubstanceListCardBean with substancelistcard. The same class
            // is also the second class for horizontalmateriallistcard further down.
            CardFactory.registerCardBeanClass("materiallistcard", SubstanceListCardBean.class);
            CardFactory.registerCardBeanClass("immersivebannercard", BaseDistCardBean.class);
            CardFactory.registerCardBeanClass("videostreamlistcard", VideoStreamListCardBean.class);
            CardFactory.registerCardBeanClass("offshelfappcard", OffShelfAppCardBean.class);
            // For the WithMethod form, the second class argument here, HorizonalHomeCardItemBean,
            // is shared with bighorizonhomecustomedcard, its v2, horizontalapplistcard and
            // horizontalyoumaylikeappcard.
            CardFactory.registerCardBeanWithMethod("horizonhomecard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
            CardFactory.registerCardBeanWithMethod("detailratecard", DetailRateHorizonCardBean.class, DetailRateHorizonCardItemBean.class);
            CardFactory.registerCardBeanWithMethod("bighorizonhomecustomedcard", BigHorizonHomeCustomedCardBean.class,
                    HorizonalHomeCardItemBean.class);
            CardFactory.registerCardBeanWithMethod("bighorizonhomecustomedcardv2", BigHorizonHomeCustomedCardBean.class,
                    HorizonalHomeCardItemBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalapplistcard", HorizontalApplistCardBean.class,
                    HorizonalHomeCardItemBean.class);
            CardFactory.registerCardBeanWithMethod("threelineappcard", ThreeLineAppCardBean.class,
                    ThreeLineAppSingleGroupCardBean.class);
            CardFactory.registerCardBeanWithMethod("threelineappcardv2", ThreeLineAppCardBean.class,
                    ThreeLineAppSingleGroupCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalyoumaylikeappcard",
                    HorizontalYouMayLikeCardBean.class, HorizonalHomeCardItemBean.class);
            // OrderAppCardBean is the second class for five names: horizonhomedlcard,
            // horizonhomedlcardv2, both horizontal sliding names and horizonsearchdlcardv3.
            CardFactory.registerCardBeanWithMethod("horizonhomedlcard",
                    HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizonhomedlcardv2",
                    HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalslidingdlcard",
                    HorizontalSlidingCardBean.class, OrderAppCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalslidingcard",
                    HorizontalSlidingCardBean.class, OrderAppCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalbigimgcard",
                    HorizontalBigImageCardBean.class, HorizontalBigImageItemBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalbigimgcustomedcard",
                    HorizontalBigImgCustomedCardBean.class, HorizontalBigImgCustomedItemBean.class);
            CardFactory.registerCardBeanWithMethod("horizontalsubstancecard",
                    HorizontalSubstanceCardBeanV2.class, HorizontalSubstanceItemBeanV2.class);
            // horizontalmateriallistcard uses HorizontalSubstanceCardBean as its card bean and
            // SubstanceListCardBean as its second class. The V2 substance beans belong only to
            // horizontalsubstancecard above.
            CardFactory.registerCardBeanWithMethod("horizontalmateriallistcard",
                    HorizontalSubstanceCardBean.class, SubstanceListCardBean.class);
            // The second class here, VideoStreamListCardBean, is the same class that
            // videostreamlistcard uses as its sole bean.
            CardFactory.registerCardBeanWithMethod("horizonalvideostreamcard",
                    HorizontalVideoStreamCardBean.class, VideoStreamListCardBean.class);
            CardFactory.registerCardBeanClass("titlewithblankcard", TitleWithBlankCardBean.class);
            CardFactory.registerCardBeanClass("bannerv9card", BannerV9ListCardBean.class);
            // bannerv9card, bannerv10card and newbannercard all map to BannerV9ListCardBean, while
            // their node classes (BannerV9Node, BannerV10Node, NewBannerNode) are all different.
            CardFactory.registerCardBeanClass("bannerv10card", BannerV9ListCardBean.class);
            CardFactory.registerCardBeanClass("bigbannercard", BigBannerCardBean.class);
            CardFactory.registerCardBeanWithMethod("horizonsearchdlcardv3", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            // bigvideolistcard is given HorizontalBigImageItemBean, the class that
            // horizontalbigimgcard uses as its second class, and it has no second class of its
            // own.
            CardFactory.registerCardBeanClass("bigvideolistcard", HorizontalBigImageItemBean.class);
            CardFactory.registerCardBeanClass("topimagecard", TopImageCardBean.class);
            CardFactory.registerCardBeanClass("threeverticalappcard", ThreeVerticalAppCardBean.class);
            CardFactory.registerCardBeanClass("newbannercard", BannerV9ListCardBean.class);
            CardFactory.registerCardBeanClass("sixappiconcard", SixAppIconCardBean.class);
            CardFactory.registerCardBeanClass("narrowapplistcard", NarrowAppListCardBean.class);
            // tagapplistcard shares NarrowAppListCardBean with narrowapplistcard, while its node
            // is TagAppListNode rather than NarrowAppListNode.
            CardFactory.registerCardBeanClass("tagapplistcard", NarrowAppListCardBean.class);
            CardFactory.registerCardBeanClass("embeddedsubtabcard", EmbeddedSubtabCardBean.class);
            CardFactory.registerCardBeanClass("smallclovercard", BaseDistCardBean.class);
        });

        // This call sits directly in the static initializer, outside both callbacks, so it runs at
        // class load without waiting for LazyLoadManager to invoke the registrations. normalcard
        // has NormalNode and NormalCardBean registered above.
        CardPreloader.preload("normalcard");
        // safeappcard is the second name handed over this way; like normalcard, it has both a node
        // (SafeAppNode) and a bean (SafeAppCardBean) registered in the callbacks above.
        CardPreloader.preload("safeappcard");
    }

    // Calling this loads the class, which runs the registrations above.
    public static void init() {

    }
}
