/*
 * Contract for anything that supplies the list of recommendation entries shown in the menu.
 */
package com.huawei.fastapp.app.menu;

import android.content.Context;

import java.util.List;

/**
 * 菜单推荐
 */
public interface IMenuRecommend {

    List<WidgetRecommendBean> getRecommendList(Context context);
}
