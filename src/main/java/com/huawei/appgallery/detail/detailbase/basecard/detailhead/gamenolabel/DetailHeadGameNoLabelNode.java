/*
 * Registers the head card variant without labels under detailheadcardv3, using the same
 * DetailHeadGameBean. It keeps all of DetailHeadGameNode's layout and setter logic and only
 * changes which card the factory method builds.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.gamenolabel;

import android.content.Context;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameCard;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameNode;

@CardDefine(bean = DetailHeadGameBean.class, name = "detailheadcardv3")
public class DetailHeadGameNoLabelNode extends DetailHeadGameNode {

    public DetailHeadGameNoLabelNode(Context context) {
        super(context);
    }

    /**
     * createChildNode calls this in both of its branches, so the RecyclerView path and the
     * inflated path both get the card without labels.
     */
    @Override
    public DetailHeadGameCard buildDetailHeadGameCard() {
        return new DetailHeadGameNoLabelCard(context);
    }
}
