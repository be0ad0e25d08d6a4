/*
 * Reuses the home card's app list and screen-width limit, adding no fields.
 */
package com.huawei.appmarket.service.store.awk.bean;

/**
 * “猜你喜欢”横向卡片：一行推荐应用。
 */
public class HorizontalYouMayLikeCardBean extends HorizonHomeCardBean {
    private static final long serialVersionUID = 294876174899084307L;
}
