/*
 * Wraps a list of campaign item beans as a composite card; getChildList goes through getList_, so
 * both return the exact list passed to setList_, or null before that.
 */
package com.huawei.appgallery.search.ui.cardbean;

import java.util.List;

public class SearchCampaignCardBean extends BaseCompositeCardBean
{

    private List<SearchCampaignItemCardBean> list_;

    public List<SearchCampaignItemCardBean> getChildList() {
        return getList_();
    }

    public List<SearchCampaignItemCardBean> getList_()
    {
        return list_;
    }

    public void setList_(List<SearchCampaignItemCardBean> list_)
    {
        this.list_ = list_;
    }
}
