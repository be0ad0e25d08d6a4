/*
 * Mutable state for one carousel page: the index where the next page starts, the size of the
 * current page, the column count, the selected child index and the items on the page.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.tortetia.litegames.BaseStateBean;

import java.util.List;

public class CarouselPageState<T extends NormalCardBean> extends BaseStateBean {
    //下一页开始索引
    private int startIndex;

    //当前页大小
    private int count;

    //一页需要多少列
    private int columns;

    //页面子项选中位置，-1：未选中
    private int selectedIndex = -1;

    //当前页的子项
    private List<T> items;

    public int getCount() {
        return count;
    }

    public int getColumns() {
        return columns;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Returns -1 until setSelectedIndex is called.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Null until setItems is called; setItems stores the given list reference without copying it.
     */
    public List<T> getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
