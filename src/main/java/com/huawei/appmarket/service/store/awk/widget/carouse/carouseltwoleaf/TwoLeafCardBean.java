package com.huawei.appmarket.service.store.awk.widget.carouse.carouseltwoleaf;

import com.huawei.appmarket.service.store.awk.bean.AwkExtraNormalCardBean;

/**
 *  标准两叶子卡
 *
 */
public class TwoLeafCardBean extends AwkExtraNormalCardBean {
}
