/*
 * Built-in card that renders a black line spanning the parent's width and one dp tall, and ignores
 * its card data.
 */
package com.huawei.flexiblelayout.card.buildin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.services.exposure.impl.NonExposureTarget;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;

@NonExposureTarget
public class FLDivider extends FLCard<CardData> {
    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {

        Context context = flContext.getContext();
        View divider = new View(flContext.getContext());
        // The height converts 1 dp to pixels for the current density, so the line keeps the same
        // physical thickness across screens.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 1));
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(0xff000000);
        return divider;
    }

    /**
     * The body is empty: the divider looks the same whatever data is bound to it.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, CardData cardData) {
    }
}
