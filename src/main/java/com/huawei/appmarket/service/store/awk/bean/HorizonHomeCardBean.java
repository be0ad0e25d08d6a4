package com.huawei.appmarket.service.store.awk.bean;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.List;

/**
 * A horizontal home card: a row of apps as wide as the screen allows.
 */
public class HorizonHomeCardBean extends BaseHorizontalCardBean<HorizonalHomeCardItemBean> {
    private static final long serialVersionUID = 5137386604771428716L;

    protected List<HorizonalHomeCardItemBean> list_;

    @Override
    protected List<HorizonalHomeCardItemBean> getChildList() {
        return list_;
    }

    /**
     * Keeps as many apps as fit across the screen, less the card's margins, plus one that shows in
     * part.
     */
    @Override
    public int getMaxFilterNum() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.wisedist_horizontal_fixed_item_width);
        if (itemWidth <= 0) {
            return super.getMaxFilterNum();
        }
        maxFilterNum = (UiHelper.getScreenWidth(context) - getTotalMargin(context)) / itemWidth + 1;
        return maxFilterNum;
    }

    /**
     * The card's start and end margins together, in pixels.
     */
    protected int getTotalMargin(Context context) {
        return 2 * UiHelper.getContentPadding();
    }
}
