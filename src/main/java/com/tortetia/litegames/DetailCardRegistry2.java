/*
 * Registers six card types by name, each paired with a data class and a view class through a
 * CardGenericRegister builder chain. registerCards is static and keeps no state. Each chain calls
 * create with the card name, sets both classes and ends with register.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.AppDetailAboutNodeV3;
import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.DetailAboutBeanV3;
import com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard.DetailDeveloperCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard.DetailDeveloperNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard.DetailPrivacyCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard.DetailPrivacyNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard.DetailProviderCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard.DetailProviderNode;
import com.huawei.appgallery.detail.detailcard.card.appdetailwebsitecard.DetailWebsiteCardBean;
import com.huawei.appgallery.detail.detailcard.card.appdetailwebsitecard.DetailWebsiteNode;
import com.huawei.appgallery.detail.detailcard.card.detailpermissioncardv1.DetailPermissionNodeV1;

public final class DetailCardRegistry2 {
    /**
     * Register detail cards
     */
    public static void registerCards() {
        // The name string given to create is the key for the pairing; in every registration here
        // setDataType takes a Node class and setViewType takes a Bean class.
        CardGenericRegister.create("appdetailprivacycard")
                .setDataType(DetailPrivacyNode.class)
                .setViewType(DetailPrivacyCardBean.class)
                .register();
        CardGenericRegister.create("appdetailwebsitecard")
                .setDataType(DetailWebsiteNode.class)
                .setViewType(DetailWebsiteCardBean.class)
                .register();
        CardGenericRegister.create("appdetailprovidercard")
                .setDataType(DetailProviderNode.class)
                .setViewType(DetailProviderCardBean.class)
                .register();
        CardGenericRegister.create("appdetaildevelopercard")
                .setDataType(DetailDeveloperNode.class)
                .setViewType(DetailDeveloperCardBean.class)
                .register();
        // The about card name carries its v3 suffix, matching the V3 classes it is paired with.
        CardGenericRegister.create("appdetailaboutcardv3")
                .setDataType(AppDetailAboutNodeV3.class)
                .setViewType(DetailAboutBeanV3.class)
                .register();
        // The permission card pairs a V1 node class with a bean class taken from a different
        // package than the other beans.
        CardGenericRegister.create("detailpermissioncardv1")
                .setDataType(DetailPermissionNodeV1.class)
                .setViewType(DetailPermissionBean.class)
                .register();
    }
}
