/*
 * Mutable holder for three resource ids (image, page message, toast) that
 * ForumErrorHandler.getErrorByRtnCode fills in; each id is 0 until it is set.
 */
package com.huawei.appgallery.forum.base.ui;

/**
 * 社区错误信息
 *
 */
public class ForumErrorInfo {
    private int imgId;
    private int msgStrId;
    private int toastStrId;

    public int getImgId() {
        return imgId;
    }

    public int getMsgStrId() {
        return msgStrId;
    }

    public int getToastStrId() {
        return toastStrId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setMsgStrId(int msgStrId) {
        this.msgStrId = msgStrId;
    }

    public void setToastStrId(int toastStrId) {
        this.toastStrId = toastStrId;
    }
}
