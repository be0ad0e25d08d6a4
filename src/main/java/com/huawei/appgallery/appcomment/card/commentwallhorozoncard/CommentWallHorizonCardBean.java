/*
 * Data bean for the horizontal comment-wall strip. It holds the list of item beans mapped from the
 * network, returns it both as the child list and from getList, and asks to be filtered out when
 * that list is empty.
 */
package com.huawei.appgallery.appcomment.card.commentwallhorozoncard;

import com.huawei.appgallery.horizontalcard.api.bean.HorizontalModuleCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class CommentWallHorizonCardBean extends HorizontalModuleCardBean<CommentWallHorizonItemCardBean> {
    @NetworkTransmission
    private List<CommentWallHorizonItemCardBean> list;

    @Override
    public List getChildList() {
        return this.list;
    }

    @Override
    public boolean filter(int i) {
        // This returns true when the base class's rule filters the card or when the list is null
        // or empty.
        return super.filter(i) || CollectionUtils.isEmpty(this.list);
    }

    @Override
    public List<CommentWallHorizonItemCardBean> getList() {
        return this.list;
    }

    @Override
    public void setList(List<CommentWallHorizonItemCardBean> list) {
        this.list = list;
    }
}
