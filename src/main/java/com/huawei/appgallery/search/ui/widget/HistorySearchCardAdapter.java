/*
 * Handles history search keyword buttons on top of the recommend-card adapter: a click records the
 * button's tag as the selected index in the card bean and reports event 7 to the listener, and
 * each button's width is capped by a dimension resource.
 */
package com.huawei.appgallery.search.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

/**
 * 历史搜索词
 */
public class HistorySearchCardAdapter extends SearchRecommendCardAdapter {

    private static final String TAG = "HistorySearchCardAdapter";

    public HistorySearchCardAdapter(List<KeywordInfo> data) {
        super(data);
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index or the cast throws; a null view, a null listener or a
        // wrong bean type only logs a warning.
        if (v != null && mEventListener != null && mCard.getBean() instanceof HistorySearchCardBean) {
            // 记录被点击的索引值
            ((HistorySearchCardBean) mCard.getBean()).setSelectedIndex((Integer) v.getTag());
            // HISTORY搜索词被点击
            mEventListener.onClick(7, mCard);
        } else {
            SearchLog.LOG.w(TAG, " Click item event wrong.");
        }
    }

    /**
     * 重载该函数，为历史搜索词按钮设置最大宽度
     * @param item 历史搜索词
     */
    @Override
    protected void resetItemView(@NonNull HwButton item) {
        super.resetItemView(item);
        if (item.getResources() != null) {
            item.setMaxWidth(item.getResources().getDimensionPixelSize(R.dimen.search_button_max_width));
        }
    }
}
