package com.huawei.appmarket.service.store.awk.bean;

/**
 * The big variant of the horizontal home card, with larger app items in its row.
 */
public class BigHorizonHomeCustomedCardBean extends HorizonHomeCardBean {
    private static final long serialVersionUID = -4905162530843190722L;
}
