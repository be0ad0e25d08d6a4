/*
 * Holds four mutable integer offsets named start, top, end and bottom, each zero until its setter
 * is called, with plain getters and setters.
 */
package com.huawei.appgallery.horizontalcard.api.bean;

public class CardInsets {

    /**
     * No unit or range is enforced: every setter stores any int, negatives included, exactly as
     * given.
     */
    private int start;
    private int top;
    private int end;
    private int bottom;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
