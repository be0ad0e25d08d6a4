/*
 * Plain holder for three integer exposure percentages: area, horizontal and vertical. All three
 * can be set, but only area and vertical can be read back.
 */
package com.huawei.appgallery.horizontalcard.api.bean;

public class ExposurePercents {
    private int area;
    private int horizon;
    private int vertical;

    public int getArea() {
        return area;
    }

    public int getVertical() {
        return vertical;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setHorizon(int horizon) {
        this.horizon = horizon;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }
}
