/*
 * Filters a composite card by first filtering its children. Each child whose own filter returns
 * true is removed in place from the list that getChildList returns. The parent is dropped when no
 * children remain, and otherwise falls back to the base rule. Because the base getChildList
 * returns null, this class always filters itself out unless a subclass overrides it.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

public class BaseCompositeCardBean<T extends BaseCardBean> extends BaseDistCardBean {
    @Override
    public boolean filter(int expid) {
        List<T> childList = getChildList();
        if (CollectionUtils.isEmpty(childList)) {
            return true;
        }

        // A ListIterator is used so children can be removed while iterating; calling remove on the
        // list inside a for-each would throw a concurrent-modification error.
        ListIterator<T> iterator = childList.listIterator(0);
        while (iterator.hasNext()) {
            T cardBean = iterator.next();
            boolean result = cardBean.filter(expid);
            if (result) {
                iterator.remove();
            }
        }
        // For example, three children of which two filter themselves out leave one child, so the
        // decision passes to the base filter.
        if (!CollectionUtils.isEmpty(childList)) {
            return super.filter(expid);
        }
        return true;
    }

    public List<T> getChildList() {
        return null;
    }
}
