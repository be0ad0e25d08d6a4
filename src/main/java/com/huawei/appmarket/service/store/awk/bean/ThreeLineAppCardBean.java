/*
 * Holds the groups in list_; each group is itself a horizontal card, so filtering a group trims
 * its apps and removes only a group whose list is null.
 */
package com.huawei.appmarket.service.store.awk.bean;


import java.util.List;

/**
 * 三行应用卡片：横向一屏一组，每组三行应用。
 */
public class ThreeLineAppCardBean extends BaseHorizontalCardBean<ThreeLineAppSingleGroupCardBean> {
    private static final long serialVersionUID = 326108601678709272L;

    protected List<ThreeLineAppSingleGroupCardBean> list_;

    @Override
    protected List<ThreeLineAppSingleGroupCardBean> getChildList() {
        return list_;
    }
}
