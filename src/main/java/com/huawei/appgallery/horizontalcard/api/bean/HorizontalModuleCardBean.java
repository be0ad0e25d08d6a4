/*
 * Base data for a horizontally scrolling card whose children are a typed list of card beans. It
 * carries paging state (offset, first and next page numbers, a more-data flag and a has-next flag)
 * and layout state (position and height). filter trims the child list using each child's own
 * filter. Subclasses can adjust that trimming through filterStyleType and getMaxFilterNum.
 */
package com.huawei.appgallery.horizontalcard.api.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

import java.util.List;
import java.util.ListIterator;

/**
 * 横向卡片列表常用的数据Bean
 */
public class HorizontalModuleCardBean<T extends BaseCardBean> extends BaseCardBean {
    private static final long serialVersionUID = 5703627462762930000L;
    public static final int DEFAULT_NORMAL_NUM = 3;
    private List<T> list;

    protected int offset = 0;
    protected int firstPageNum = 12;
    protected int position = 0;
    protected int maxFilterNum = -1;
    protected boolean hasMore = true;
    protected int nextPageNum = 2;

    protected int height;
    protected int hasNextPage_ = 1;

    public int getFirstPageNum() {
        return firstPageNum;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setFirstPageNum(int firstPageNum) {
        this.firstPageNum = firstPageNum;
    }

    /**
     * Returns true only when there is no child list, which marks this bean itself for removal
     * under the same convention applied to its children. Otherwise it returns false after
     * trimming.
     */
    @Override
    public boolean filter(int spanSize) {
        if (getList() == null) {
            return true;
        }
        // firstPageNum is overwritten with the child count before any child is removed, so it
        // keeps the unfiltered size.
        firstPageNum = getList().size();
        filterStyleType();
        ListIterator<T> iterator = getList().listIterator(0);
        // Children are removed only while more than getMaxFilterNum() remain. With the default of
        // 3 and five children that all report true, the first two are removed and the loop stops
        // at three.
        while (iterator.hasNext() && getList().size() > getMaxFilterNum()) {
            T item = iterator.next();
            if (item.filter(spanSize)) {
                iterator.remove();
            }
        }
        return false;
    }

    public void filterStyleType() {
        // 默认不做处理
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getMaxFilterNum() {
        return DEFAULT_NORMAL_NUM;
    }

    public void setNextPageNum(int nextPageNum) {
        this.nextPageNum = nextPageNum;
    }

    public int getNextPageNum() {
        return nextPageNum;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHasNextPage_(int hasNext) {
        this.hasNextPage_ = hasNext;
    }

    public int getHasNextPage_() {
        return this.hasNextPage_;
    }

    protected List getChildList() {
        return list;
    }

    @SuppressWarnings("unchecked")
    public List<T> getList() {
        return this.getChildList();
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
