/*
 * Registers the five card types of the detail card module with CardFactory through
 * CardGenericRegister, each mapping a card name to its node and bean class. None sets item
 * classes, so all take the plain node-card path. None of these names repeats a name from
 * DetailBaseCardsRegister. Each chain must end with register, since the setters only store the
 * classes.
 */
package com.huawei.appgallery.cards;

import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard.DetailDeveloperCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard.DetailDeveloperNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard.DetailPrivacyCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard.DetailPrivacyNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard.DetailProviderCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard.DetailProviderNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailwebsitecard.DetailWebsiteCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailwebsitecard.DetailWebsiteNode;
import com.huawei.appgallery.detail.detailcard.card.detailpermissioncardv1.DetailPermissionNodeV1;

public final class DetailCardCardsRegister {
    public static void register() {
        // detailpermissioncardv1 reuses DetailPermissionBean from the detail base module, the same
        // bean detailpermissioncard uses, with DetailPermissionNodeV1 as its node.
        CardGenericRegister.create("detailpermissioncardv1").setNodeClass(DetailPermissionNodeV1.class).setNodeBeanClass(DetailPermissionBean.class).register();
        // The developer, website, privacy and provider cards each pair a node and a bean from
        // their own appdetail package.
        CardGenericRegister.create("appdetaildevelopercard").setNodeClass(DetailDeveloperNode.class).setNodeBeanClass(DetailDeveloperCardBean.class).register();
        CardGenericRegister.create("appdetailwebsitecard").setNodeClass(DetailWebsiteNode.class).setNodeBeanClass(DetailWebsiteCardBean.class).register();
        CardGenericRegister.create("appdetailprivacycard").setNodeClass(DetailPrivacyNode.class).setNodeBeanClass(DetailPrivacyCardBean.class).register();
        CardGenericRegister.create("appdetailprovidercard").setNodeClass(DetailProviderNode.class).setNodeBeanClass(DetailProviderCardBean.class).register();
    }
}
