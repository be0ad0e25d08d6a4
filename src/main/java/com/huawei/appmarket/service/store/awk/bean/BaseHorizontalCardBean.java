package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

import java.util.List;
import java.util.ListIterator;

/**
 * A card that shows a horizontal row of child cards. Subclasses hold the children that the server
 * sends and hand them out through {@link #getChildList()} (or {@link #getDataList()}).
 *
 * @param <T> the type of the child cards
 */
public class BaseHorizontalCardBean<T extends BaseCardBean> extends NormalCardBean {
    private static final long serialVersionUID = 2461786923517063491L;

    /**
     * Fewest children the card keeps when filtering.
     */
    public static final int DEFAULT_NORMAL_NUM = 3;

    protected int maxFilterNum = -1;

    /**
     * Whether the server has a further page of children for the row.
     */
    protected boolean hasMore = true;

    /**
     * Returns true, dropping the whole card, only when there is no child list; otherwise removes
     * the children that filter out, as long as more than {@link #getMaxFilterNum()} remain.
     */
    @Override
    public boolean filter(int cardRole) {
        List<T> list = getList();
        if (list == null) {
            return true;
        }
        filterStyleType();
        ListIterator<T> iterator = list.listIterator(0);
        while (iterator.hasNext() && list.size() > getMaxFilterNum()) {
            if (iterator.next().filter(cardRole)) {
                iterator.remove();
            }
        }
        return false;
    }

    /**
     * Removes the children whose style this client doesn't show; none here.
     */
    public void filterStyleType() {
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getMaxFilterNum() {
        return maxFilterNum < 0 ? DEFAULT_NORMAL_NUM : maxFilterNum;
    }

    /**
     * The child cards shown in the row.
     */
    public List<T> getList() {
        return getDataList();
    }

    protected List<T> getDataList() {
        return getChildList();
    }

    /**
     * The children that the subclass holds; none here, so {@link #filter(int)} drops the card.
     */
    protected List<T> getChildList() {
        return null;
    }
}
