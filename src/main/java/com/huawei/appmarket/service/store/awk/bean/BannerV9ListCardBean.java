/*
 * Keeps the banner images in list_, which the base horizontal card returns and filters; a null
 * list_ makes the base drop the card.
 */
package com.huawei.appmarket.service.store.awk.bean;

import java.util.List;

/**
 * 横幅卡片：若干张横幅大图，首张展示在卡片上。
 */
public class BannerV9ListCardBean extends BaseHorizontalCardBean<HorizontalBigImageItemBean> {
    private static final long serialVersionUID = 233063075646074709L;

    protected List<HorizontalBigImageItemBean> list_;

    @Override
    protected List<HorizontalBigImageItemBean> getChildList() {
        return list_;
    }
}
