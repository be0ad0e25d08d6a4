/*
 * Inherits the content item's fields and its filter, which keeps every content type.
 */
package com.huawei.appmarket.service.store.awk.bean;

/**
 * 视频流中的一条视频：标题、封面与视频地址。
 */
public class VideoStreamListCardBean extends SubstanceListCardBean {
    private static final long serialVersionUID = 685386079068539950L;
}
