/*
 * Holds the horizontal list of video item beans and prunes it in place. filterStyleType walks the
 * list from index 0 and removes each item whose own filterStyleType returns true, while
 * getChildList exposes the list_ field.
 */
package com.huawei.gamebox.service.store.bean;

import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

public class HorizonSlideVideoListCardBean extends BaseHorizontalCardBean<HorizontalSlideVideoItemCardBean> {
    protected List<HorizontalSlideVideoItemCardBean> list_;

    @Override
    public void filterStyleType() {
        // An empty list is left untouched, so the iterator is only created when there is something
        // to walk.
        if (!CollectionUtils.isEmpty(getList())) {
            ListIterator listIterator = getList().listIterator(0);
            while (listIterator.hasNext()) {
                if (((HorizontalSlideVideoItemCardBean) listIterator.next()).filterStyleType()) {
                    // Removing through the iterator lets items be dropped during the walk without
                    // a ConcurrentModificationException.
                    listIterator.remove();
                }
            }
        }
    }

    @Override
    public List getChildList() {
        return this.list_;
    }
}
