/*
 * Supplies the recent-play edit page to the shared app-list edit delegate: an edit card for
 * records and the fragment URI to load.
 */
package com.huawei.litegames.service.recentrecord.activity.delegate;

import android.app.Activity;

import com.huawei.litegames.service.myapp.activity.delegate.MyAppListEditDelegate;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.recentrecord.card.MyRecordListEditCard;

/**
 * 最近游玩编辑Activity代理类
 */
public class MoreRecentPlayEditDelegate extends MyAppListEditDelegate {

    public MoreRecentPlayEditDelegate(Activity activity) {
        super(activity);
    }


    /**
     * 创建编辑卡片
     */
    @Override
    public BaseMyAppListCard createMyAppListCard() {
        // Builds a new edit card on each call from the inherited context.
        return new MyRecordListEditCard(context);
    }

    @Override
    public String getFragmentUri() {
        return "recentrecordlist.edit.fragment";
    }
}
