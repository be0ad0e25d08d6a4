/*
 * Reuses all the edit-mode toolbar behavior of MyAppListEditDelegate and changes only the card
 * type built by getCard and the fragment tag.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.recentrecord.card.MyRecordListEditCard;

/**
 * 编辑模式下的最近记录列表代理类。
 */
public class MyRecordListEditDelegate extends MyAppListEditDelegate {

    public MyRecordListEditDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public BaseMyAppListCard getCard() {
        return new MyRecordListEditCard(activity);
    }

    @Override
    public String getFragmentTag() {
        return "recentrecordlist.edit.fragment";
    }
}
