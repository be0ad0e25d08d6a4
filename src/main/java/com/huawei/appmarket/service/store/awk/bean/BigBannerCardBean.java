/*
 * One big banner image, read through the horizontal big-image item's own fields.
 */
package com.huawei.appmarket.service.store.awk.bean;

/**
 * 大图横幅卡片：一张横幅大图。
 */
public class BigBannerCardBean extends HorizontalBigImageItemBean {
    private static final long serialVersionUID = 622712838961824032L;
}
