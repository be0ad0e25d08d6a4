/*
 * Maps each detail-page card name to a pair of classes through one fluent CardGenericRegister
 * chain per name: create with the name, setDataType with a Node class, setViewType with a Bean
 * class, then register. The 31 names are all distinct, yet several Bean classes serve more than
 * one name, and some names that look alike point at unrelated classes, so a change to a shared
 * class or a renamed string affects more than one card. Nothing in this class calls the method;
 * the chains run only when a caller invokes registerDetailCards.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailappintro.DetailAppIntroBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailappintro.DetailAppIntroTranslateNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailclick.DetailClickBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailclick.DetailClickNode;
import com.huawei.appgallery.detail.detailbase.basecard.detaildesc.DetailDescBean;
import com.huawei.appgallery.detail.detailbase.basecard.detaildesc.DetailDescNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailgrade.DetailGradeBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailgrade.DetailGradeNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.DetailHeadBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.DetailHeadNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag.DetailHeadAgBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag.DetailHeadAgNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.gamenolabel.DetailHeadGameNoLabelNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailhidden.DetailHiddenNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard.DetailPinnedAutoBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard.DetailPinnedAutoNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailprize.DetailDescExNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailprize.DetailPrizeBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailreport.DetailReportBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailreport.DetailReportNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenNode;
import com.huawei.appgallery.detail.detailbase.basecard.reservehidden.ReserveHiddenNode;
import com.huawei.appgallery.detail.detailbase.basecard.textlist.DetailTextListBean;
import com.huawei.appgallery.detail.detailbase.basecard.textlist.DetailTextListNode;
import com.huawei.appgallery.detail.detailbase.card.appdetaildatacard.DetailDataBean;
import com.huawei.appgallery.detail.detailbase.card.appdetaildatacard.DetailDataNode;
import com.huawei.appgallery.detail.detailbase.card.appdetailrecommendcard.AppDetailEditorRecommendBean;
import com.huawei.appgallery.detail.detailbase.card.appdetailrecommendcard.AppDetailEditorRecommendNode;
import com.huawei.appgallery.detail.detailbase.card.appdetailsafecard.DetailSafeBean;
import com.huawei.appgallery.detail.detailbase.card.appdetailsafecard.DetailSafeNode;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.DetailServiceBean;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.DetailServiceNode;
import com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard.DetailUpgradeBean;
import com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard.DetailUpgradeNode;
import com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard.DetailUpgradeNodeV2;
import com.huawei.appgallery.detail.detailbase.card.detailextendcard.DetailExtendBean;
import com.huawei.appgallery.detail.detailbase.card.detailextendcard.DetailExtendNode;
import com.huawei.appgallery.detail.detailbase.card.detailscreencardv2.DetailScreenNodeV2;
import com.huawei.appgallery.detail.detailbase.card.detailupdatecard.DetailUpdateBean;
import com.huawei.appgallery.detail.detailbase.card.detailupdatecard.DetailUpdateInstalledBean;
import com.huawei.appgallery.detail.detailbase.card.detailupdatecard.DetailUpdateInstalledNode;
import com.huawei.appgallery.detail.detailbase.card.detailupdatecard.DetailUpdateNode;
import com.huawei.appgallery.detail.detailbase.card.galleryappdetailintrocard.GalleryDetailAppIntroBean;
import com.huawei.appgallery.detail.detailbase.card.galleryappdetailintrocard.GallerydetailIntroNode;
import com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard.GameDetailAboutBean;
import com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard.GameDetailAboutNode;
import com.huawei.appgallery.detail.detailbase.card.gamedetailappintrocardv2.GameDetailAppIntroNode;
import com.huawei.appgallery.detail.detailbase.card.gamedetailappintrocardv2.GameDetailAppintroBean;
import com.huawei.appgallery.detail.detailbase.card.gamedetaildevwordcard.GameDetailDevWordBean;
import com.huawei.appgallery.detail.detailbase.card.gamedetaildevwordcard.GameDetailDevWordNode;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;

/**
 * Registers card types for the detail page.
 */
public final class DetailCardRegistry {

    /**
     * Holds no state and takes no branches, so every call runs all 31 chains again in the order
     * written, and whatever CardGenericRegister does with a name it already holds applies on a
     * repeat call. Each chain stands alone, so adding a card means adding one more create,
     * setDataType, setViewType, register chain with a new name string.
     */
    public static void registerDetailCards() {
        // The hidden card's Bean comes from the detailbase api package, while its Node and most
        // other Bean classes come from basecard or card sub-packages.
        CardGenericRegister.create("detailhiddencard")
                .setDataType(DetailHiddenNode.class)
                .setViewType(DetailHiddenBean.class)
                .register();
        // The pinned card and the pinned auto card below use separate Node and Bean classes from
        // sibling packages; changing one does not touch the other.
        CardGenericRegister.create("appdetailpinnedcard")
                .setDataType(DetailPinnedNode.class)
                .setViewType(DetailPinnedBean.class)
                .register();
        // detailappintrocard pairs DetailAppIntroBean with the Translate Node variant;
        // appdetailintrocard and detailappintrocardv2 further down look similar but use different
        // classes from other packages.
        CardGenericRegister.create("detailappintrocard")
                .setDataType(DetailAppIntroTranslateNode.class)
                .setViewType(DetailAppIntroBean.class)
                .register();
        CardGenericRegister.create("appdetailpinnedautocard")
                .setDataType(DetailPinnedAutoNode.class)
                .setViewType(DetailPinnedAutoBean.class)
                .register();
        // DetailScreenBean is shared with detailscreencardv2, which differs only in its Node, so
        // edits to this Bean reach both names.
        CardGenericRegister.create("detailscreencard")
                .setDataType(DetailScreenNode.class)
                .setViewType(DetailScreenBean.class)
                .register();
        // DetailHeadGameBean is shared with detailheadcardv3 below, which pairs it with the
        // no-label Node rather than DetailHeadGameNode.
        CardGenericRegister.create("detailheadcardv2")
                .setDataType(DetailHeadGameNode.class)
                .setViewType(DetailHeadGameBean.class)
                .register();
        // appdetailheadercard uses the ag sub-package pair, kept apart from the plain detailhead
        // pair registered as detailheadcard.
        CardGenericRegister.create("appdetailheadercard")
                .setDataType(DetailHeadAgNode.class)
                .setViewType(DetailHeadAgBean.class)
                .register();
        CardGenericRegister.create("detailheadcardv3")
                .setDataType(DetailHeadGameNoLabelNode.class)
                .setViewType(DetailHeadGameBean.class)
                .register();
        // detailheadcard uses the base DetailHeadNode and DetailHeadBean, not the game or ag
        // variants registered just above.
        CardGenericRegister.create("detailheadcard")
                .setDataType(DetailHeadNode.class)
                .setViewType(DetailHeadBean.class)
                .register();
        CardGenericRegister.create("detailpermissioncard")
                .setDataType(DetailPermissionNode.class)
                .setViewType(DetailPermissionBean.class)
                .register();
        // reservehiddencard is the only entry whose Bean comes from the foundation gamereserve
        // package instead of the detail module.
        CardGenericRegister.create("reservehiddencard")
                .setDataType(ReserveHiddenNode.class)
                .setViewType(OrderAppCardBean.class)
                .register();
        CardGenericRegister.create("detailgradecard")
                .setDataType(DetailGradeNode.class)
                .setViewType(DetailGradeBean.class)
                .register();
        // detaildesccard uses the plain desc pair; the prize card next reuses no class from it.
        CardGenericRegister.create("detaildesccard")
                .setDataType(DetailDescNode.class)
                .setViewType(DetailDescBean.class)
                .register();
        // detailprizecard pairs DetailPrizeBean with DetailDescExNode, both from the detailprize
        // package, so its Node name does not echo the card name.
        CardGenericRegister.create("detailprizecard")
                .setDataType(DetailDescExNode.class)
                .setViewType(DetailPrizeBean.class)
                .register();
        CardGenericRegister.create("detailreportcard")
                .setDataType(DetailReportNode.class)
                .setViewType(DetailReportBean.class)
                .register();
        CardGenericRegister.create("detailclickcard")
                .setDataType(DetailClickNode.class)
                .setViewType(DetailClickBean.class)
                .register();
        // textlistcard is the one name here with no detail prefix, though its classes live in the
        // basecard textlist package.
        CardGenericRegister.create("textlistcard")
                .setDataType(DetailTextListNode.class)
                .setViewType(DetailTextListBean.class)
                .register();
        // From this entry on, Node classes come from the detailbase card package rather than
        // basecard; detailscreencardv2 next is the one that still reuses a basecard Bean.
        CardGenericRegister.create("detaileditorrecommendcard")
                .setDataType(AppDetailEditorRecommendNode.class)
                .setViewType(AppDetailEditorRecommendBean.class)
                .register();
        CardGenericRegister.create("detailscreencardv2")
                .setDataType(DetailScreenNodeV2.class)
                .setViewType(DetailScreenBean.class)
                .register();
        // detailappintrocardv2 uses the game intro classes from gamedetailappintrocardv2, not the
        // Translate Node of detailappintrocard, despite the shared stem.
        CardGenericRegister.create("detailappintrocardv2")
                .setDataType(GameDetailAppIntroNode.class)
                .setViewType(GameDetailAppintroBean.class)
                .register();
        // The service, data and safe cards each have their own Node and Bean pair from matching
        // card sub-packages, with no class shared between them.
        CardGenericRegister.create("appdetailservicecard")
                .setDataType(DetailServiceNode.class)
                .setViewType(DetailServiceBean.class)
                .register();
        // The installed and plain update cards come from the same detailupdatecard package but
        // register separate Node and Bean classes.
        CardGenericRegister.create("detailupdateinstalledcard")
                .setDataType(DetailUpdateInstalledNode.class)
                .setViewType(DetailUpdateInstalledBean.class)
                .register();
        CardGenericRegister.create("detailupdatecard")
                .setDataType(DetailUpdateNode.class)
                .setViewType(DetailUpdateBean.class)
                .register();
        // detaildevwordcard, like detailappintrocardv2 and detailappinfocardv2, draws on game
        // detail packages rather than the generic detail classes.
        CardGenericRegister.create("detaildevwordcard")
                .setDataType(GameDetailDevWordNode.class)
                .setViewType(GameDetailDevWordBean.class)
                .register();
        CardGenericRegister.create("appdetaildatacard")
                .setDataType(DetailDataNode.class)
                .setViewType(DetailDataBean.class)
                .register();
        CardGenericRegister.create("appdetailsafecard")
                .setDataType(DetailSafeNode.class)
                .setViewType(DetailSafeBean.class)
                .register();
        // DetailUpgradeBean is shared by appdetailupgradecardv2 and appdetailupgradecard; they
        // differ only in DetailUpgradeNodeV2 versus DetailUpgradeNode.
        CardGenericRegister.create("appdetailupgradecardv2")
                .setDataType(DetailUpgradeNodeV2.class)
                .setViewType(DetailUpgradeBean.class)
                .register();
        CardGenericRegister.create("appdetailupgradecard")
                .setDataType(DetailUpgradeNode.class)
                .setViewType(DetailUpgradeBean.class)
                .register();
        // appdetailintrocard uses the gallery intro classes, unrelated to the detailappintrocard
        // pair registered earlier.
        CardGenericRegister.create("appdetailintrocard")
                .setDataType(GallerydetailIntroNode.class)
                .setViewType(GalleryDetailAppIntroBean.class)
                .register();
        CardGenericRegister.create("detailextendcard")
                .setDataType(DetailExtendNode.class)
                .setViewType(DetailExtendBean.class)
                .register();
        // detailappinfocardv2 maps to the GameDetailAbout classes; no unsuffixed detailappinfocard
        // is registered in this method.
        CardGenericRegister.create("detailappinfocardv2")
                .setDataType(GameDetailAboutNode.class)
                .setViewType(GameDetailAboutBean.class)
                .register();
    }
}
