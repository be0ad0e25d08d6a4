/*
 * Composite card of post items, typed through its generic base; getChildList and getList_ both
 * return the one stored list, null until setList_ runs.
 */
package com.huawei.appgallery.search.ui.cardbean;

import java.util.List;

public class SearchPostCardBean extends BaseCompositeCardBean<SearchPostItemCardBean> {
    private List<SearchPostItemCardBean> list_;

    @Override
    public List<SearchPostItemCardBean> getChildList() {
        return list_;
    }

    public List<SearchPostItemCardBean> getList_() {
        return list_;
    }

    public void setList_(List<SearchPostItemCardBean> list_) {
        this.list_ = list_;
    }
}
