/*
 * A DetailHeadGameCard that overrides bindTagViews and bindNonAdaptInfo with empty bodies, so
 * neither step from the parent card runs here.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.gamenolabel;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameCard;

public class DetailHeadGameNoLabelCard extends DetailHeadGameCard {
    public DetailHeadGameNoLabelCard(Context context) {
        super(context);
    }

    //因为去标签，所以不需要显示标签信息
    @Override
    protected void bindTagViews() {
    }

    /**
     * Empty as well, so none of the item's data that the parent card would bind in this step is
     * bound.
     */
    @Override
    protected void bindNonAdaptInfo(DetailHeadGameBean item) {
    }
}
