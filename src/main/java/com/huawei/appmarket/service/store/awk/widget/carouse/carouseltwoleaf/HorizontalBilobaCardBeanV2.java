/*
 * Horizontal card bean whose items are TwoLeafCardBean. getDataList serves list_, while a separate
 * vlist_ is set and read through setSubList and getSubList. Carousel position and type are plain
 * stored values.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouseltwoleaf;

import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;

import java.util.List;

/**
 *  新结构的标准两叶卡
 *
 */
public class HorizontalBilobaCardBeanV2 extends BaseHorizontalCardBean<TwoLeafCardBean> {

    protected List<TwoLeafCardBean> list_;

    private List<TwoLeafCardBean> vlist_;

    private int carouselPosition_;

    private int carouselType_;

    public void setCarouselPosition(int position) {
        this.carouselPosition_ = position;
    }

    public void setCarouselType(int carouselType) {
        this.carouselType_ = carouselType;
    }

    /**
     * Returns list_, not vlist_, so setSubList never changes this result, and it is null until
     * list_ is assigned.
     */
    @Override
    protected List<TwoLeafCardBean> getDataList() {
        return list_;
    }


    public int getCarouselPosition() {
        return carouselPosition_;
    }

    public int getCarouselType() {
        return carouselType_;
    }

    public void setSubList(List<TwoLeafCardBean> list) {
        vlist_ = list;
    }

    public List<TwoLeafCardBean> getSubList() {
        return vlist_;
    }
}
