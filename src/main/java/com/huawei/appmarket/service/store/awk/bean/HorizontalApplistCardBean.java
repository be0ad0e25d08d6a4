/*
 * Inherits the home card's list_ and its screen-width limit on how many apps are kept.
 */
package com.huawei.appmarket.service.store.awk.bean;

/**
 * 横向应用列表卡片：与首页横向卡片同样是一行应用。
 */
public class HorizontalApplistCardBean extends HorizonHomeCardBean {
    private static final long serialVersionUID = 300991201384742826L;
}
