/*
 * Declares a callback that receives a draw-card mode together with the resulting list of card
 * beans.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.sortition.bean.BaseDistDrawCardBean;

import java.util.List;

public interface DrawCardListener {

    void onCardsReceived(int drawCardMode, List<BaseDistDrawCardBean> drawCardsList);
}
