/*
 * Card bean for a module with child cards, which it reads through getChildList; that method
 * returns null here, so a subclass has to supply the children. filter records the original child
 * count in firstPageNum and calls the filterStyleType hook. It then drops children that their own
 * filter rejects, stopping once only getMaxFilterNum remain. The offset, hasNextPage_, nextPageNum
 * and hasMore fields hold batch-paging state that callers set and read.
 */
package com.huawei.appgallery.horizontalcard.api.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.List;
import java.util.ListIterator;

/**
 * 具有二级卡片的卡片实体
 */
public class BaseHorizontalModuleCardBean<T extends BaseDistCardBean> extends NormalCardBean {
    private static final long serialVersionUID = 5703627462762930000L;

    public static final int DEFAULT_NORMAL_NUM = 3;

    protected int height;

    // 批次请求返回的更多数量
    protected int nextPageNum = 2;
    // 一次性请求的数量（卡片预展示的数量）
    protected int firstPageNum = 12;
    /**
     * No code shown reads this field; the filter limit comes from getMaxFilterNum.
     */
    protected int maxFilterNum = -1;
    // 是否还有更多
    protected boolean hasMore = true;

    // 以下为按批次请求包
    private List<T> list;
    protected int offset = 0;
    protected int hasNextPage_ = 1;
    protected int position = 0;

    @Override
    public boolean filter(int i) {
        if (getList() == null) {
            return true;
        }
        // The count is taken before any removal, so firstPageNum reflects the unfiltered size.
        firstPageNum = getList().size();
        filterStyleType();
        ListIterator<T> listIterator = getList().listIterator(0);
        // The size check runs before each step, so trimming stops at the minimum. For example,
        // with five children that all filter out, two are removed and the last three stay. A list
        // of three or fewer is never trimmed.
        while (listIterator.hasNext() && getList().size() > getMaxFilterNum()) {
            if (listIterator.next().filter(i)) {
                listIterator.remove();
            }
        }
        return false;
    }

    public void filterStyleType() {
    }

    public int getFirstPageNum() {
        return this.firstPageNum;
    }

    public int getHasNextPage_() {
        return this.hasNextPage_;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Always the constant 3, whatever maxFilterNum holds.
     */
    public int getMaxFilterNum() {
        return DEFAULT_NORMAL_NUM;
    }

    /**
     * Reads getChildList rather than the list field set by setList.
     */
    public List<T> getList() {
        return getChildList();
    }

    public int getNextPageNum() {
        return this.nextPageNum;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setFirstPageNum(int firstPageNum) {
        this.firstPageNum = firstPageNum;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasNextPage_(int hasNextPage_) {
        this.hasNextPage_ = hasNextPage_;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setNextPageNum(int nextPageNum) {
        this.nextPageNum = nextPageNum;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    protected List getChildList() {
        return null;
    }
}
