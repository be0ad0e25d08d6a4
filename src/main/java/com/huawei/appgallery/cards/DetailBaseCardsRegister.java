/*
 * Registers the card types of the detail base module with CardFactory, one CardGenericRegister
 * chain per type. Each chain maps a lower-case card name to the node class that builds the card
 * and the bean class that carries its data. No entry sets item classes, so every one takes the
 * plain node-card path. All 31 names are distinct, and several bean classes are shared between two
 * names, so an older and a newer node can read the same data. A ClassCastException in one entry is
 * logged without stopping the rest.
 */
package com.huawei.appgallery.cards;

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
 * Holds only the static register entry point and keeps no state.
 */
public final class DetailBaseCardsRegister {
    /**
     * Every line follows the same order: create with the name, set the node class, set the bean
     * class, then register. register must come last, because nothing reaches CardFactory until it
     * runs. Calling this method again repeats every registration with the same classes.
     */
    public static void register() {
        // detailpermissioncard uses DetailPermissionBean, the same bean that
        // DetailCardCardsRegister pairs with DetailPermissionNodeV1 under detailpermissioncardv1.
        CardGenericRegister.create("detailpermissioncard").setNodeClass(DetailPermissionNode.class).setNodeBeanClass(DetailPermissionBean.class).register();
        CardGenericRegister.create("detailgradecard").setNodeClass(DetailGradeNode.class).setNodeBeanClass(DetailGradeBean.class).register();
        // The bean for reservehiddencard is OrderAppCardBean from the foundation gamereserve
        // package, not a detail-base bean like its neighbours.
        CardGenericRegister.create("reservehiddencard").setNodeClass(ReserveHiddenNode.class).setNodeBeanClass(OrderAppCardBean.class).register();
        CardGenericRegister.create("detailclickcard").setNodeClass(DetailClickNode.class).setNodeBeanClass(DetailClickBean.class).register();
        CardGenericRegister.create("textlistcard").setNodeClass(DetailTextListNode.class).setNodeBeanClass(DetailTextListBean.class).register();
        CardGenericRegister.create("detailhiddencard").setNodeClass(DetailHiddenNode.class).setNodeBeanClass(DetailHiddenBean.class).register();
        CardGenericRegister.create("appdetailpinnedautocard").setNodeClass(DetailPinnedAutoNode.class).setNodeBeanClass(DetailPinnedAutoBean.class).register();
        // detailheadcardv2 and detailheadcardv3 share DetailHeadGameBean and differ only in the
        // node, DetailHeadGameNode versus DetailHeadGameNoLabelNode.
        CardGenericRegister.create("detailheadcardv2").setNodeClass(DetailHeadGameNode.class).setNodeBeanClass(DetailHeadGameBean.class).register();
        CardGenericRegister.create("detailheadcardv3").setNodeClass(DetailHeadGameNoLabelNode.class).setNodeBeanClass(DetailHeadGameBean.class).register();
        // appdetailheadercard and detailheadcard are separate names, each with its own node and
        // bean pair: the Ag pair and the plain head pair.
        CardGenericRegister.create("appdetailheadercard").setNodeClass(DetailHeadAgNode.class).setNodeBeanClass(DetailHeadAgBean.class).register();
        CardGenericRegister.create("detailheadcard").setNodeClass(DetailHeadNode.class).setNodeBeanClass(DetailHeadBean.class).register();
        // detailprizecard pairs DetailPrizeBean with DetailDescExNode, both from the detailprize
        // package, so here the node name does not follow the card name.
        CardGenericRegister.create("detailprizecard").setNodeClass(DetailDescExNode.class).setNodeBeanClass(DetailPrizeBean.class).register();
        CardGenericRegister.create("appdetailpinnedcard").setNodeClass(DetailPinnedNode.class).setNodeBeanClass(DetailPinnedBean.class).register();
        // detailscreencard shares DetailScreenBean with detailscreencardv2 further down, which
        // uses DetailScreenNodeV2 as its node.
        CardGenericRegister.create("detailscreencard").setNodeClass(DetailScreenNode.class).setNodeBeanClass(DetailScreenBean.class).register();
        CardGenericRegister.create("detaildesccard").setNodeClass(DetailDescNode.class).setNodeBeanClass(DetailDescBean.class).register();
        // detailappintrocard is built by DetailAppIntroTranslateNode. detailappintrocardv2 below
        // uses a different node and its own bean, GameDetailAppintroBean.
        CardGenericRegister.create("detailappintrocard").setNodeClass(DetailAppIntroTranslateNode.class).setNodeBeanClass(DetailAppIntroBean.class).register();
        CardGenericRegister.create("detailreportcard").setNodeClass(DetailReportNode.class).setNodeBeanClass(DetailReportBean.class).register();
        CardGenericRegister.create("detailappintrocardv2").setNodeClass(GameDetailAppIntroNode.class).setNodeBeanClass(GameDetailAppintroBean.class).register();
        // appdetailupgradecard and appdetailupgradecardv2 both read DetailUpgradeBean, with
        // DetailUpgradeNode and DetailUpgradeNodeV2 as their respective nodes.
        CardGenericRegister.create("appdetailupgradecard").setNodeClass(DetailUpgradeNode.class).setNodeBeanClass(DetailUpgradeBean.class).register();
        CardGenericRegister.create("appdetailupgradecardv2").setNodeClass(DetailUpgradeNodeV2.class).setNodeBeanClass(DetailUpgradeBean.class).register();
        // The installed and plain update cards come from the same detailupdatecard package but use
        // separate node and bean classes.
        CardGenericRegister.create("detailupdateinstalledcard").setNodeClass(DetailUpdateInstalledNode.class).setNodeBeanClass(DetailUpdateInstalledBean.class).register();
        CardGenericRegister.create("detailupdatecard").setNodeClass(DetailUpdateNode.class).setNodeBeanClass(DetailUpdateBean.class).register();
        CardGenericRegister.create("appdetailsafecard").setNodeClass(DetailSafeNode.class).setNodeBeanClass(DetailSafeBean.class).register();
        CardGenericRegister.create("appdetaildatacard").setNodeClass(DetailDataNode.class).setNodeBeanClass(DetailDataBean.class).register();
        // Second name backed by DetailScreenBean, here paired with DetailScreenNodeV2.
        CardGenericRegister.create("detailscreencardv2").setNodeClass(DetailScreenNodeV2.class).setNodeBeanClass(DetailScreenBean.class).register();
        CardGenericRegister.create("detaileditorrecommendcard").setNodeClass(AppDetailEditorRecommendNode.class).setNodeBeanClass(AppDetailEditorRecommendBean.class).register();
        CardGenericRegister.create("detailextendcard").setNodeClass(DetailExtendNode.class).setNodeBeanClass(DetailExtendBean.class).register();
        // detailappinfocardv2 is served by GameDetailAboutNode and GameDetailAboutBean from the
        // gamedetailaboutcard package, so the card name and class names differ.
        CardGenericRegister.create("detailappinfocardv2").setNodeClass(GameDetailAboutNode.class).setNodeBeanClass(GameDetailAboutBean.class).register();
        CardGenericRegister.create("appdetailservicecard").setNodeClass(DetailServiceNode.class).setNodeBeanClass(DetailServiceBean.class).register();
        // appdetailintrocard uses GallerydetailIntroNode and GalleryDetailAppIntroBean, a third
        // intro pairing distinct from detailappintrocard and detailappintrocardv2.
        CardGenericRegister.create("appdetailintrocard").setNodeClass(GallerydetailIntroNode.class).setNodeBeanClass(GalleryDetailAppIntroBean.class).register();
        // New entries follow the same create, setNodeClass, setNodeBeanClass, register chain.
        // Adding setItemClass and setItemBeanClass would register a horizontal card instead.
        CardGenericRegister.create("detaildevwordcard").setNodeClass(GameDetailDevWordNode.class).setNodeBeanClass(GameDetailDevWordBean.class).register();
    }
}
