/*
 * Registers appdetailpinnedautocard with DetailPinnedAutoBean and reuses DetailPinnedNode
 * unchanged, so it builds the same DetailPinnedCard and also turns off exposure.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard;

import android.content.Context;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedNode;

@CardDefine(bean = DetailPinnedAutoBean.class, name = "appdetailpinnedautocard")
public class DetailPinnedAutoNode extends DetailPinnedNode {

    public DetailPinnedAutoNode(Context context) {
        super(context);
    }
}
