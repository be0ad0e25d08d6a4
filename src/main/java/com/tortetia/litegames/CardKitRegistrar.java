/*
 * Binds card type names, used as plain string keys, to the classes that build and hold each card.
 * The first lambda pairs each name with a node class and, for list-style cards, an item card
 * class. The second pairs the same names with a bean class and, for list-style cards, an item bean
 * class. Both lambdas are handed to LazyLoader under the CardRegistry.class key, so their bodies
 * run only when LazyLoader invokes them, not when this class sets them up. The whole setup sits in
 * a static initializer, which Java runs once per class loader when the class is first initialized,
 * for example through init(), and which also passes two names straight to CardNames.register.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardRegistry;
import com.huawei.appgallery.lazyload.LazyLoader;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardBean;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardItemBean;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonCardNode;
import com.huawei.appmarket.service.appdetail.detailratecard.DetailRateHorizonItemCard;
import com.huawei.appmarket.service.store.awk.bean.AppDetailOffShelveCardBean;
import com.huawei.appmarket.service.store.awk.bean.AppIconListCardBean;
import com.huawei.appmarket.service.store.awk.bean.BannerV9ListCardBean;
import com.huawei.appmarket.service.store.awk.bean.BigBannerCardBean;
import com.huawei.appmarket.service.store.awk.bean.BigHorizonHomeCustomedCardBean;
import com.huawei.appmarket.service.store.awk.bean.BlankCardBean;
import com.huawei.appmarket.service.store.awk.bean.DynamicNoOrderCardBean;
import com.huawei.appmarket.service.store.awk.bean.EmbeddedSubtabCardBean;
import com.huawei.appmarket.service.store.awk.bean.HorizonAppIconCardBean;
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
import com.huawei.appmarket.service.store.awk.bean.NormalMultipleLineVerticalCardBean;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.SearchNothingCardBean;
import com.huawei.appmarket.service.store.awk.bean.SimpleTitleCardBean;
import com.huawei.appmarket.service.store.awk.bean.SixAppIconCardBean;
import com.huawei.appmarket.service.store.awk.bean.SmallHorizontalAppListCardBean;
import com.huawei.appmarket.service.store.awk.bean.SubstanceListCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeLineAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeLineAppSingleGroupCardBean;
import com.huawei.appmarket.service.store.awk.bean.ThreeVerticalAppCardBean;
import com.huawei.appmarket.service.store.awk.bean.TitleExtCardBean;
import com.huawei.appmarket.service.store.awk.bean.TitleWithBlankCardBean;
import com.huawei.appmarket.service.store.awk.bean.TopImageCardBean;
import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeCustomedItemCard;
import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeFixedItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonAppIconItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonDlItemNormalCard;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeDlItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeDlItemCardV2;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeSearchItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizonItemNormalCard;
import com.huawei.appmarket.service.store.awk.card.HorizonSearchDlItemNormalCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalApplistItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalBigImgCustomedItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalBigImgItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalListRecommendItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalMaterialListItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalSlidingDlItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalSlidingItemCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalVideoStreamItemCard;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCard;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCardV2;
import com.huawei.appmarket.service.store.awk.card.ThreeLineAppSingleGroupCardV3;
import com.huawei.appmarket.service.store.awk.node.AppDetailOffShelveNode;
import com.huawei.appmarket.service.store.awk.node.BannerV10Node;
import com.huawei.appmarket.service.store.awk.node.BannerV9Node;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeCustomedNode;
import com.huawei.appmarket.service.store.awk.node.BigHorizonHomeFixedNode;
import com.huawei.appmarket.service.store.awk.node.BigImageBannerNode;
import com.huawei.appmarket.service.store.awk.node.BigVideoListNode;
import com.huawei.appmarket.service.store.awk.node.BlankNode;
import com.huawei.appmarket.service.store.awk.node.DynamicNoOrderNode;
import com.huawei.appmarket.service.store.awk.node.EmbeddedSubtabNode;
import com.huawei.appmarket.service.store.awk.node.HorizonAppIconNode;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeDlNode;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeDlNodeV2;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;
import com.huawei.appmarket.service.store.awk.node.HorizonSearchDlNode;
import com.huawei.appmarket.service.store.awk.node.HorizonSearchDlNodeV2;
import com.huawei.appmarket.service.store.awk.node.HorizonSearchDlNodeV3;
import com.huawei.appmarket.service.store.awk.node.HorizonSearchNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalApplistNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalBigImgCustomedNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalBigImgNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalListRecommedNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalMaterialListNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalSlidingNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalVideoStreamNode;
import com.huawei.appmarket.service.store.awk.node.HorizontalYouMayLikeAppNode;
import com.huawei.appmarket.service.store.awk.node.ImmersiveBannerNode;
import com.huawei.appmarket.service.store.awk.node.MaterialListNode;
import com.huawei.appmarket.service.store.awk.node.NarrowAppListNode;
import com.huawei.appmarket.service.store.awk.node.NaviBlankNode;
import com.huawei.appmarket.service.store.awk.node.NewBannerNode;
import com.huawei.appmarket.service.store.awk.node.NormalMultipleLineVerticalNote;
import com.huawei.appmarket.service.store.awk.node.NormalNode;
import com.huawei.appmarket.service.store.awk.node.RookieTaskActivityNode;
import com.huawei.appmarket.service.store.awk.node.SafeAppNode;
import com.huawei.appmarket.service.store.awk.node.SearchNothingNode;
import com.huawei.appmarket.service.store.awk.node.SimpleTitleNode;
import com.huawei.appmarket.service.store.awk.node.SixAppIconNode;
import com.huawei.appmarket.service.store.awk.node.SmallCloverNode;
import com.huawei.appmarket.service.store.awk.node.SmallHorizontalAppListNode;
import com.huawei.appmarket.service.store.awk.node.SmallLanternNode;
import com.huawei.appmarket.service.store.awk.node.SubCatBannerNode;
import com.huawei.appmarket.service.store.awk.node.SubCatNode;
import com.huawei.appmarket.service.store.awk.node.SubstanceHorizonDlNode;
import com.huawei.appmarket.service.store.awk.node.SubstanceHorizonNode;
import com.huawei.appmarket.service.store.awk.node.SubstanceListNode;
import com.huawei.appmarket.service.store.awk.node.TagAppListNode;
import com.huawei.appmarket.service.store.awk.node.ThreeLineAppNode;
import com.huawei.appmarket.service.store.awk.node.ThreeLineAppNodeV2;
import com.huawei.appmarket.service.store.awk.node.ThreeVerticalAppNode;
import com.huawei.appmarket.service.store.awk.node.TitleExtNode;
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
 * Final, with only a static block and an empty static method, so it holds no instance state and
 * all of its effect comes from class initialization. Calling init() again finds the class already
 * initialized, so the lambdas are not handed to LazyLoader a second time.
 */
public final class CardKitRegistrar {
    static {
        // Card names mapped to their node classes (and item card classes)
        LazyLoader.register(CardRegistry.class, () -> {
            // Names are the only link between this block and the bean block, so a name changed
            // here must be changed the same way there. bannercard and subcatbannercard both
            // resolve to SubCatBannerNode here and to BaseDistCardBean in the bean block, so the
            // two names get the same node and bean classes.
            CardRegistry.registerNode("bannercard", SubCatBannerNode.class);
            CardRegistry.registerNode("subcatbannercard", SubCatBannerNode.class);
            // titlecard, like combinetagcard, smalllanterncard, immersivebannercard,
            // rookietaskactivitycard and smallclovercard, gets the generic BaseDistCardBean rather
            // than a dedicated bean class.
            CardRegistry.registerNode("titlecard", TitleNode.class);
            CardRegistry.registerNode("normalcard", NormalNode.class);
            CardRegistry.registerNode("dyfornonorderappcard", DynamicNoOrderNode.class);
            CardRegistry.registerNode("safeappcard", SafeAppNode.class);
            CardRegistry.registerNode("combinetagcard", SubCatNode.class);
            // blankcard and naviblankcard use different node classes, BlankNode and NaviBlankNode,
            // but both map to BlankCardBean, so a change to that bean's fields reaches both names.
            CardRegistry.registerNode("blankcard", BlankNode.class);
            CardRegistry.registerNode("smalllanterncard", SmallLanternNode.class);
            CardRegistry.registerNode("titleextcard", TitleExtNode.class);
            CardRegistry.registerNode("naviblankcard", NaviBlankNode.class);
            CardRegistry.registerNode("searchnothingcard", SearchNothingNode.class);
            CardRegistry.registerNode("simpletitlecard", SimpleTitleNode.class);
            // substancelistcard and materiallistcard have separate nodes but share
            // SubstanceListCardBean. The same bean class is also the item bean of
            // horizontalmateriallistcard.
            CardRegistry.registerNode("substancelistcard", SubstanceListNode.class);
            CardRegistry.registerNode("materiallistcard", MaterialListNode.class);
            CardRegistry.registerNode("immersivebannercard", ImmersiveBannerNode.class);
            // VideoStreamListCardBean, registered for this name, is also the item bean of
            // horizonalvideostreamcard, so one bean class serves both the standalone card and each
            // entry of the horizontal one.
            CardRegistry.registerNode("videostreamlistcard", VideoStreamListNode.class);
            CardRegistry.registerNode("threeverticalappcard", ThreeVerticalAppNode.class);
            CardRegistry.registerNode("smallhorizontalapplistcard", SmallHorizontalAppListNode.class);
            // newbannercard has its own NewBannerNode but shares BannerV9ListCardBean with
            // bannerv9card and bannerv10card, making three names on one bean class.
            CardRegistry.registerNode("newbannercard", NewBannerNode.class);
            CardRegistry.registerNode("offshelfappcard", OffShelfAppNode.class);
            CardRegistry.registerNode("rookietaskactivitycard", RookieTaskActivityNode.class);
            CardRegistry.registerNode("smallclovercard", SmallCloverNode.class);
            // registerNodeWithItem also supplies the class used for each entry inside the card.
            // Here horizonhomecard gets HorizonHomeNode with HorizonHomeItemCard, and its bean
            // registration gives HorizonHomeCardBean with HorizonalHomeCardItemBean, so node and
            // item card line up with bean and item bean under one name.
            CardRegistry.registerNodeWithItem("horizonhomecard", HorizonHomeNode.class, HorizonHomeItemCard.class);
            CardRegistry.registerNodeWithItem("detailratecard", DetailRateHorizonCardNode.class, DetailRateHorizonItemCard.class);
            // bighorizonhomecustomedcard and its v2 name on the next line use different node and
            // item card classes, Customed versus Fixed, but the bean block gives both the same
            // BigHorizonHomeCustomedCardBean with HorizonalHomeCardItemBean pair.
            CardRegistry.registerNodeWithItem("bighorizonhomecustomedcard", BigHorizonHomeCustomedNode.class, BigHorizonHomeCustomedItemCard.class);
            CardRegistry.registerNodeWithItem("bighorizonhomecustomedcardv2", BigHorizonHomeFixedNode.class, BigHorizonHomeFixedItemCard.class);
            // searchpostercard reuses HorizonHomeNode from horizonhomecard but swaps in
            // HorizonHomeSearchItemCard. horizonsearchcard on the next line keeps that item card
            // with HorizonSearchNode, and all three names share HorizonHomeCardBean and
            // HorizonalHomeCardItemBean.
            CardRegistry.registerNodeWithItem("searchpostercard", HorizonHomeNode.class, HorizonHomeSearchItemCard.class);
            CardRegistry.registerNodeWithItem("horizonsearchcard", HorizonSearchNode.class, HorizonHomeSearchItemCard.class);
            // horizontalsubstancecard is wired entirely to the V2 node, item card, bean and item
            // bean. horizontalmateriallistcard instead pairs HorizontalSubstanceCardBean with
            // SubstanceListCardBean items.
            CardRegistry.registerNodeWithItem("horizontalsubstancecard", HorizontalSubstanceNodeV2.class, HorizontalSubstanceItemCardV2.class);
            CardRegistry.registerNodeWithItem("horizontalmateriallistcard", HorizontalMaterialListNode.class, HorizontalMaterialListItemCard.class);
            // The key is spelled horizonalvideostreamcard here and in the bean block, and the two
            // registrations are joined only by that exact string.
            CardRegistry.registerNodeWithItem("horizonalvideostreamcard", HorizontalVideoStreamNode.class, HorizontalVideoStreamItemCard.class);
            CardRegistry.registerNodeWithItem("horizonappiconcard", HorizonAppIconNode.class, HorizonAppIconItemCard.class);
            CardRegistry.registerNodeWithItem("horizontalapplistcard", HorizontalApplistNode.class, HorizontalApplistItemCard.class);
            // threelineappcard and threelineappcardv3 share ThreeLineAppNode and differ only in
            // the item card, while v2 has its own node and item card. All three names get
            // ThreeLineAppCardBean with ThreeLineAppSingleGroupCardBean items.
            CardRegistry.registerNodeWithItem("threelineappcard", ThreeLineAppNode.class, ThreeLineAppSingleGroupCard.class);
            CardRegistry.registerNodeWithItem("threelineappcardv2", ThreeLineAppNodeV2.class, ThreeLineAppSingleGroupCardV2.class);
            CardRegistry.registerNodeWithItem("threelineappcardv3", ThreeLineAppNode.class, ThreeLineAppSingleGroupCardV3.class);
            // Unlike its horizontal neighbours, this name uses registerNode, so no item card class
            // is registered for it here. Its bean registration does give an item bean,
            // HorizonalHomeCardItemBean.
            CardRegistry.registerNode("horizontalyoumaylikeappcard", HorizontalYouMayLikeAppNode.class);
            // horizonhomedlcard and horizonhomedlcardv2 differ in node and item card classes.
            // Their bean pair, HorizonHomeDlCardBean with OrderAppCardBean, is shared by seven
            // names: these two, the three horizonsearchdl names and the two substancehorizon
            // names.
            CardRegistry.registerNodeWithItem("horizonhomedlcard", HorizonHomeDlNode.class, HorizonHomeDlItemCard.class);
            CardRegistry.registerNodeWithItem("horizonhomedlcardv2", HorizonHomeDlNodeV2.class, HorizonHomeDlItemCardV2.class);
            // horizontalslidingcard and horizontalslidingdlcard share HorizontalSlidingNode and
            // differ only in item card. The bean block gives both HorizontalSlidingCardBean with
            // OrderAppCardBean.
            CardRegistry.registerNodeWithItem("horizontalslidingcard", HorizontalSlidingNode.class, HorizontalSlidingItemCard.class);
            CardRegistry.registerNodeWithItem("horizontalslidingdlcard", HorizontalSlidingNode.class, HorizontalSlidingDlItemCard.class);
            // Shares HorizontalApplistCardBean and HorizonalHomeCardItemBean with
            // horizontalapplistcard, while keeping its own node and item card classes.
            CardRegistry.registerNodeWithItem("horizontallistrecommendcard", HorizontalListRecommedNode.class, HorizontalListRecommendItemCard.class);
            // The plain and customed big image cards on these two lines each have their own node,
            // item card, bean and item bean class, with none of the four shared between them.
            CardRegistry.registerNodeWithItem("horizontalbigimgcard", HorizontalBigImgNode.class, HorizontalBigImgItemCard.class);
            CardRegistry.registerNodeWithItem("horizontalbigimgcustomedcard", HorizontalBigImgCustomedNode.class, HorizontalBigImgCustomedItemCard.class);
            CardRegistry.registerNode("titlewithblankcard", TitleWithBlankNode.class);
            // bannerv9card and bannerv10card have separate nodes but both use
            // BannerV9ListCardBean.
            CardRegistry.registerNode("bannerv9card", BannerV9Node.class);
            CardRegistry.registerNode("bannerv10card", BannerV10Node.class);
            CardRegistry.registerNode("bigbannercard", BigImageBannerNode.class);
            // Item cards are shared across families. HorizonItemNormalCard serves
            // horizonsearchdlcard and substancehorizoncard, and HorizonDlItemNormalCard serves
            // horizonsearchdlcardv2 and substancehorizondlcard. Only v3 gets its own
            // HorizonSearchDlItemNormalCard.
            CardRegistry.registerNodeWithItem("horizonsearchdlcard", HorizonSearchDlNode.class, HorizonItemNormalCard.class);
            CardRegistry.registerNodeWithItem("horizonsearchdlcardv2", HorizonSearchDlNodeV2.class, HorizonDlItemNormalCard.class);
            CardRegistry.registerNodeWithItem("horizonsearchdlcardv3", HorizonSearchDlNodeV3.class, HorizonSearchDlItemNormalCard.class);
            CardRegistry.registerNode("bigvideolistcard", BigVideoListNode.class);
            // Pairs with horizonsearchdlcard's item card and, in the bean block, with the same
            // HorizonHomeDlCardBean and OrderAppCardBean pair, so only the node class sets this
            // name apart.
            CardRegistry.registerNodeWithItem("substancehorizoncard", SubstanceHorizonNode.class, HorizonItemNormalCard.class);
            CardRegistry.registerNodeWithItem("substancehorizondlcard", SubstanceHorizonDlNode.class, HorizonDlItemNormalCard.class);
            CardRegistry.registerNode("topimagecard", TopImageNode.class);
            CardRegistry.registerNode("multiplelineverticalcard", NormalMultipleLineVerticalNote.class);
            CardRegistry.registerNode("appdetailoffshelvecard", AppDetailOffShelveNode.class);
            CardRegistry.registerNode("sixappiconcard", SixAppIconNode.class);
            // tagapplistcard and narrowapplistcard use different nodes but both resolve to
            // NarrowAppListCardBean.
            CardRegistry.registerNode("tagapplistcard", TagAppListNode.class);
            CardRegistry.registerNode("narrowapplistcard", NarrowAppListNode.class);
            // Last node entry. The block registers 62 names, each of which also gets a bean
            // registration in the next lambda.
            CardRegistry.registerNode("embeddedsubtabcard", EmbeddedSubtabNode.class);
        });
        // Card names mapped to their bean classes (and item bean classes)
        LazyLoader.register(CardRegistry.class, () -> {
            // Bean entries are grouped differently from the node entries. Since pairing goes by
            // name alone, an entry can sit anywhere in this lambda, but a name missing here gets
            // no bean class from this class.
            CardRegistry.registerBean("bannercard", BaseDistCardBean.class);
            CardRegistry.registerBean("titlecard", BaseDistCardBean.class);
            // normalcard is the only name mapped to NormalCardBean and, with safeappcard, one of
            // the two names also passed to CardNames.register at the end of the static block.
            CardRegistry.registerBean("normalcard", NormalCardBean.class);
            CardRegistry.registerBean("dyfornonorderappcard", DynamicNoOrderCardBean.class);
            CardRegistry.registerBean("safeappcard", SafeAppCardBean.class);
            CardRegistry.registerBean("blankcard", BlankCardBean.class);
            CardRegistry.registerBean("smalllanterncard", BaseDistCardBean.class);
            CardRegistry.registerBean("titleextcard", TitleExtCardBean.class);
            CardRegistry.registerBean("combinetagcard", BaseDistCardBean.class);
            CardRegistry.registerBean("subcatbannercard", BaseDistCardBean.class);
            CardRegistry.registerBean("naviblankcard", BlankCardBean.class);
            CardRegistry.registerBean("searchnothingcard", SearchNothingCardBean.class);
            CardRegistry.registerBean("simpletitlecard", SimpleTitleCardBean.class);
            CardRegistry.registerBean("substancelistcard", SubstanceListCardBean.class);
            CardRegistry.registerBean("materiallistcard", SubstanceListCardBean.class);
            CardRegistry.registerBean("immersivebannercard", BaseDistCardBean.class);
            CardRegistry.registerBean("videostreamlistcard", VideoStreamListCardBean.class);
            CardRegistry.registerBean("offshelfappcard", OffShelfAppCardBean.class);
            // registerBeanWithItem gives the bean for the whole card plus the bean for each entry.
            // HorizonalHomeCardItemBean is the item bean for eight names, from horizonhomecard to
            // horizontallistrecommendcard.
            CardRegistry.registerBeanWithItem("horizonhomecard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("detailratecard", DetailRateHorizonCardBean.class, DetailRateHorizonCardItemBean.class);
            CardRegistry.registerBeanWithItem("bighorizonhomecustomedcard", BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
            // The v2 name gets the same bean pair as bighorizonhomecustomedcard even though its
            // node and item card classes differ, so both node types must accept
            // BigHorizonHomeCustomedCardBean data.
            CardRegistry.registerBeanWithItem("bighorizonhomecustomedcardv2", BigHorizonHomeCustomedCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("searchpostercard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("horizonsearchcard", HorizonHomeCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("horizontalapplistcard", HorizontalApplistCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("threelineappcard", ThreeLineAppCardBean.class, ThreeLineAppSingleGroupCardBean.class);
            CardRegistry.registerBeanWithItem("threelineappcardv2", ThreeLineAppCardBean.class, ThreeLineAppSingleGroupCardBean.class);
            CardRegistry.registerBeanWithItem("threelineappcardv3", ThreeLineAppCardBean.class, ThreeLineAppSingleGroupCardBean.class);
            CardRegistry.registerBeanWithItem("horizontalyoumaylikeappcard", HorizontalYouMayLikeCardBean.class, HorizonalHomeCardItemBean.class);
            // OrderAppCardBean is the item bean for every dl-style and sliding name here, so a
            // change to it reaches nine card names.
            CardRegistry.registerBeanWithItem("horizonhomedlcard", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizontallistrecommendcard", HorizontalApplistCardBean.class, HorizonalHomeCardItemBean.class);
            CardRegistry.registerBeanWithItem("horizonhomedlcardv2", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizontalslidingdlcard", HorizontalSlidingCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizontalslidingcard", HorizontalSlidingCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizontalbigimgcard", HorizontalBigImageCardBean.class, HorizontalBigImageItemBean.class);
            CardRegistry.registerBeanWithItem("horizontalbigimgcustomedcard", HorizontalBigImgCustomedCardBean.class, HorizontalBigImgCustomedItemBean.class);
            CardRegistry.registerBeanWithItem("horizontalsubstancecard", HorizontalSubstanceCardBeanV2.class, HorizontalSubstanceItemBeanV2.class);
            // The item bean for horizontalmateriallistcard is SubstanceListCardBean, the same
            // class registered as the whole-card bean of substancelistcard and materiallistcard.
            CardRegistry.registerBeanWithItem("horizontalmateriallistcard", HorizontalSubstanceCardBean.class, SubstanceListCardBean.class);
            CardRegistry.registerBeanWithItem("horizonappiconcard", HorizonAppIconCardBean.class, AppIconListCardBean.class);
            // VideoStreamListCardBean appears here as the item bean and also as the whole-card
            // bean of videostreamlistcard.
            CardRegistry.registerBeanWithItem("horizonalvideostreamcard", HorizontalVideoStreamCardBean.class, VideoStreamListCardBean.class);
            CardRegistry.registerBean("titlewithblankcard", TitleWithBlankCardBean.class);
            CardRegistry.registerBean("bannerv9card", BannerV9ListCardBean.class);
            // bannerv10card, bannerv9card and newbannercard all map to BannerV9ListCardBean.
            CardRegistry.registerBean("bannerv10card", BannerV9ListCardBean.class);
            CardRegistry.registerBean("bigbannercard", BigBannerCardBean.class);
            CardRegistry.registerBeanWithItem("horizonsearchdlcard", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizonsearchdlcardv2", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("horizonsearchdlcardv3", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            // bigvideolistcard is registered with HorizontalBigImageItemBean, the class that
            // horizontalbigimgcard uses as its item bean.
            CardRegistry.registerBean("bigvideolistcard", HorizontalBigImageItemBean.class);
            CardRegistry.registerBeanWithItem("substancehorizoncard", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBeanWithItem("substancehorizondlcard", HorizonHomeDlCardBean.class, OrderAppCardBean.class);
            CardRegistry.registerBean("topimagecard", TopImageCardBean.class);
            CardRegistry.registerBean("threeverticalappcard", ThreeVerticalAppCardBean.class);
            CardRegistry.registerBean("newbannercard", BannerV9ListCardBean.class);
            CardRegistry.registerBean("smallhorizontalapplistcard", SmallHorizontalAppListCardBean.class);
            CardRegistry.registerBean("rookietaskactivitycard", BaseDistCardBean.class);
            CardRegistry.registerBean("multiplelineverticalcard", NormalMultipleLineVerticalCardBean.class);
            CardRegistry.registerBean("appdetailoffshelvecard", AppDetailOffShelveCardBean.class);
            CardRegistry.registerBean("sixappiconcard", SixAppIconCardBean.class);
            CardRegistry.registerBean("narrowapplistcard", NarrowAppListCardBean.class);
            // tagapplistcard shares NarrowAppListCardBean with narrowapplistcard.
            CardRegistry.registerBean("tagapplistcard", NarrowAppListCardBean.class);
            CardRegistry.registerBean("embeddedsubtabcard", EmbeddedSubtabCardBean.class);
            // smallclovercard is the eighth name mapped to the generic BaseDistCardBean.
            CardRegistry.registerBean("smallclovercard", BaseDistCardBean.class);
        });
        // These calls are not wrapped in a lambda, so they run during class initialization itself,
        // after both lambdas have been handed to LazyLoader. Only normalcard and safeappcard are
        // passed.
        CardNames.register("normalcard");
        // safeappcard also has SafeAppNode and SafeAppCardBean entries above, so this string must
        // match those two entries exactly.
        CardNames.register("safeappcard");
    }

    // Calling this forces the static registrations above to run.
    public static void init() {}
}
