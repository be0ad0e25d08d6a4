package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.gamebox.R;

/**
 * One entry of the mid-size content card: icon, name and intro as a normal card shows them, with
 * a divider line under it that the parent hides on its last shown entry.
 */
public class ContentMidItemCard extends BaseDistCard {
    private View dividerLine;

    public ContentMidItemCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        setIconView((ImageView) view.findViewById(R.id.appicon));
        setNameView((TextView) view.findViewById(R.id.item_title));
        setIntroView((TextView) view.findViewById(R.id.memo));
        dividerLine = view.findViewById(R.id.divider_line);
        return this;
    }

    public View getDividerLine() {
        return dividerLine;
    }
}
