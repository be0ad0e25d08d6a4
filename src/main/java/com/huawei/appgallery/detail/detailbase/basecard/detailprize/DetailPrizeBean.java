/*
 * A description bean for prize details that caps the folded body at three lines by default.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailprize;

import com.huawei.appgallery.detail.detailbase.basecard.detaildesc.DetailDescBean;

/**
 * 抽奖的详情模型bean
 */
public class DetailPrizeBean extends DetailDescBean {

    public DetailPrizeBean() {
        //抽奖的时候默认最多展示三行
        setBodyMaxLine_(3);
    }

}
