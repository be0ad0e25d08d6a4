/*
 * Composite card of special topic item beans; getChildList and getList_ read the same field
 * directly and return null until setList_ stores a list.
 */
package com.huawei.appgallery.search.ui.cardbean;

import java.util.List;

public class SearchSpecialTopicCardBean extends BaseCompositeCardBean
{

    private List<SearchSpecialTopicItemCardBean> list_;


    public List<SearchSpecialTopicItemCardBean> getChildList() {
        return this.list_;
    }

    public List<SearchSpecialTopicItemCardBean> getList_()
    {
        return this.list_;
    }

    public void setList_(List<SearchSpecialTopicItemCardBean> list_)
    {
        this.list_ = list_;
    }
}
