/*
 * Adapts history keyword buttons. Binding caps each button's width with a dimension resource. A
 * click stores the tapped button's tag as the selected index on the card's HistorySearchCardBean,
 * then notifies the card event listener.
 */
package com.huawei.appgallery.search.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchDimen;

import java.util.List;

public class HistorySearchAdapter extends RecommendCardAdapter {

    public HistorySearchAdapter(List<KeywordInfo> dataList) {
        super(dataList);
    }

    // 针对历史纪录做特殊处理，如果按钮最大长度大于上限，则设置成上限拦
    @Override
    protected void onBindButton(@NonNull HwButton button) {
        super.onBindButton(button);
        if (button.getResources() != null) {
            // Runs after super.onBindButton, so this history-specific cap is the last max width
            // set on the button.
            int buttonMaxWidth = button.getResources()
                .getDimensionPixelSize(SearchDimen.history_button_max_width);
            button.setMaxWidth(buttonMaxWidth);
        }
    }

    @Override
    public void onClick(View v) {
        // Logs and ignores the click when there is no view, no listener, or the card's bean is not
        // a history bean.
        if (v == null || cardEventListener == null || !(card.getCardBean() instanceof HistorySearchCardBean)) {
            SearchCategory.SEARCH.w("HistorySearchCardAdapter", " Click item event wrong.");
            return;
        }
        HistorySearchCardBean item = (HistorySearchCardBean)card.getCardBean();
        // The clicked view's tag must be an Integer. It becomes the bean's selected index before
        // the listener is handed the card.
        item.setSelectedIndex((Integer) v.getTag());
        cardEventListener.onLoadResult(7, card);
    }
}
