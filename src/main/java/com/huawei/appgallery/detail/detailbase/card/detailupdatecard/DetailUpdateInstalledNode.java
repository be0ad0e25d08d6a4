/*
 * Registers the update-notes node a second time, under the name detailupdateinstalledcard and
 * bound to DetailUpdateInstalledBean, reusing DetailUpdateNode's layout and card unchanged.
 */
package com.huawei.appgallery.detail.detailbase.card.detailupdatecard;

import android.content.Context;

import com.huawei.appgallery.cardframe.annotation.CardDefine;

@CardDefine(bean = DetailUpdateInstalledBean.class, name = "detailupdateinstalledcard")
public class DetailUpdateInstalledNode extends DetailUpdateNode {

    public DetailUpdateInstalledNode(Context context) {
        super(context);
    }
}
