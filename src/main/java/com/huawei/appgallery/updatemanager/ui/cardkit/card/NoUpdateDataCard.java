/*
 * Placeholder row for an empty update list: it pads its start and end and gives its inner layout a
 * minimum height from a dimension resource.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.DimenIds;

/**
 * 暂无更新时显示
 *
 */
public class NoUpdateDataCard extends BaseDistCard {

    private LinearLayout layout;
    private int minHeight;

    public NoUpdateDataCard(Context context) {
        super(context);
        // Read once at construction and converted to pixels, so bindCard can apply it to each
        // bound view without another lookup.
        minHeight = context.getResources()
                .getDimensionPixelSize(DimenIds.noUpdateMinHeight);
    }

    @Override
    public BaseCard bindCard(View v) {
        ScreenUiHelper.addStartEndPadding(v);
        layout = (LinearLayout) v.findViewById(ViewIds.noUpdateLayout);
        layout.setMinimumHeight(minHeight);
        setRootView(v);
        return this;
    }
}
