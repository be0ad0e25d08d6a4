/*
 * Reuses the big-image item's fields unchanged and adds nothing of its own.
 */
package com.huawei.appmarket.service.store.awk.bean;

/**
 * 运营定制横向大图卡片中的一张图。
 */
public class HorizontalBigImgCustomedItemBean extends HorizontalBigImageItemBean {
    private static final long serialVersionUID = 521433975334865271L;
}
