/*
 * Interface for loading a layout's cards by display id and layout id, and for reporting a load
 * result code with its holder.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.bean;

import com.tortetia.litegames.BaseCardHolder;

import java.util.List;

public interface CardDataSource {

    List<CardBean> loadCards(String displayId, String layoutId);

    void onLoadResult(int result, BaseCardHolder cardHolder);
}
