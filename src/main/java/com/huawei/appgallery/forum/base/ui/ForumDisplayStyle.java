package com.huawei.appgallery.forum.base.ui;

/**
 * 社区错误展示样式
 * <p>
 * Resource ids of the error image, of the primary error text (the message) and of the secondary
 * text; each is 0 until set.
 */
public class ForumDisplayStyle {
    private int imageRes;
    private int primaryTextRes;
    private int secondaryTextRes;

    public int getImageRes() {
        return imageRes;
    }

    public int getMessageResId() {
        return primaryTextRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setPrimaryTextRes(int primaryTextRes) {
        this.primaryTextRes = primaryTextRes;
    }

    public void setSecondaryTextRes(int secondaryTextRes) {
        this.secondaryTextRes = secondaryTextRes;
    }
}
