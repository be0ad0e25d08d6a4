package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.ListUtils;

import java.util.List;
import java.util.ListIterator;

/**
 * The base getCardList returns null. Subclasses return a live list, which must allow removal
 * through its iterator because filter prunes it in place.
 */
public class ListCardBean<T extends BaseCardBean> extends BaseDistCardBean {
    public List<T> getCardList() {
        return null;
    }

    // Removes the child beans that report true for this filter; reports true itself once none remain.
    @Override
    public boolean filter(int i) {
        List<T> cardList = getCardList();
        if (ListUtils.isEmpty(cardList)) {
            return true;
        }
        ListIterator<T> listIterator = cardList.listIterator(0);
        while (listIterator.hasNext()) {
            if (listIterator.next().filter(i)) {
                listIterator.remove();
            }
        }
        // The bean is kept only when some children survive and the base check also rejects the
        // style.
        if (ListUtils.isEmpty(cardList) || super.filter(i)) {
            return true;
        }
        return false;
    }
}
