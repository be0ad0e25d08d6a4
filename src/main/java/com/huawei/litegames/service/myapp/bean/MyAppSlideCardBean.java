package com.huawei.litegames.service.myapp.bean;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.HorizontalCardConfig;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.List;

public class MyAppSlideCardBean extends BaseHorizontalCardBean<MyAppListCardBean> {
    @NetworkTransmission
    protected List<MyAppListCardBean> list;

    @Override
    public boolean filter(int i) {
        // The card is hidden when the base filter says so or when the list is null or empty.
        return super.filter(i) || CollectionUtils.isEmpty(this.list);
    }

    @Override
    public List<MyAppListCardBean> getChildList() {
        return this.list;
    }

    @Override
    public Class<? extends IDisplayConfig> getDisplayConfigClass() {
        return HorizontalCardConfig.class;
    }

    /**
     * Counts how many items fit across the screen's long side, plus one for a partly visible item.
     * For example, a long side of 2340 and an item width of 204 gives 2340 / 204 = 11 with
     * truncation, so 12. The result is also stored in maxFilterNum on every call.
     */
    @Override
    public int getMaxFilterNum() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.wisedist_horizontal_fixed_item_width) + UiHelper.getContentPadding();
        this.maxFilterNum = (UiHelper.getLongSideLength(context) / itemWidth) + 1;
        return this.maxFilterNum;
    }
}
