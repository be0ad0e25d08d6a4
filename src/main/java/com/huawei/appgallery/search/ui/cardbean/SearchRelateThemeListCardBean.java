/*
 * Composite card holding related theme item beans; getChildList calls getList_, so both return the
 * list set by setList_, or null before it is set.
 */
package com.huawei.appgallery.search.ui.cardbean;

import java.util.List;

public class SearchRelateThemeListCardBean extends BaseCompositeCardBean
{

    private List<SearchRelateThemeItemCardBean> list_;


    public List<SearchRelateThemeItemCardBean> getChildList() {
        return getList_();
    }

    public List<SearchRelateThemeItemCardBean> getList_()
    {
        return list_;
    }

    public void setList_(List<SearchRelateThemeItemCardBean> list_)
    {
        this.list_ = list_;
    }
}
