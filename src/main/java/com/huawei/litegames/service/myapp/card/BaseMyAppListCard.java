package com.huawei.litegames.service.myapp.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.NormalCard;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

/**
 * Base for the "my apps" list cards. Subclasses supply the content view and attach their own
 * listeners.
 */
public abstract class BaseMyAppListCard extends NormalCard {
    public BaseMyAppListCard(Context context) {
        super(context);
    }

    public abstract View createContentView();

    @Override
    public void bindData(CardDataSource cardDataSource) {
    }

    @Override
    protected void bindTagInfo(NormalCardBean normalCardBean, View view) {
        // In age-adapter font mode no tag info is bound.
        if (FontScaleUtils.isAgeAdapterMode(this.context)) {
            return;
        }
        super.bindTagInfo(normalCardBean, view);
    }

    @Override
    public MyAppListCardBean getNormalCardBean() {
        // Returns null when the bean is missing or of another type, so callers must check.
        if (this.cardBean == null || !(this.cardBean instanceof MyAppListCardBean)) {
            return null;
        }
        return (MyAppListCardBean) this.cardBean;
    }

    @Override
    protected int getItemWidth() {
        // Each item spans the full screen width.
        return ScreenUiHelper.getScreenWidth(this.context);
    }
}
