/*
 * JSON bean that carries a list of NormalCardBean subtypes together with an index, a type, a
 * subtype and a position. Each value is only stored and returned, and the list is kept as the
 * reference passed in.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * 卡列表的曝光结构
 *
 */
public class CarouselCardListBean<T extends NormalCardBean> extends JsonBean {
    /**
     * Starts at -1 rather than 0, which the other int fields default to, until setIndex is called.
     */
    private int index=-1;

    private int type;

    private int subType;

    private int position;

    private List<T> cardList;

    public void setCardList(List<T> cardList) {
        this.cardList = cardList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * 卡片所在横滑列表的位移
     *
     * @param index 位移
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getIndex() {
        return index;
    }

    public List<T> getCardList() {
        return cardList;
    }
}
