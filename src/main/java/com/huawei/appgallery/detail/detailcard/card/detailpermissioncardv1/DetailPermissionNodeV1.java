/*
 * Registers a card variant named "detailpermissioncardv1" for DetailPermissionBean that builds its
 * children exactly as DetailPermissionNode does and then calls setLastLineGone.
 */
package com.huawei.appgallery.detail.detailcard.card.detailpermissioncardv1;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionNode;

@CardDefine(bean = DetailPermissionBean.class, name = "detailpermissioncardv1")
public class DetailPermissionNodeV1 extends DetailPermissionNode {
    public DetailPermissionNodeV1(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup root, ViewGroup parent) {
        // The parent must build the child views first so that setLastLineGone runs on them. Its
        // return value is discarded, and this override always returns true.
        super.createChildNode(root, parent);
        setLastLineGone();
        return true;
    }
}
