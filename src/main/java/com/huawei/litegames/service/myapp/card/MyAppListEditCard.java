package com.huawei.litegames.service.myapp.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;

/**
 * checkBox is set in bindCard. setCardBean and the click handler dereference it, so bindCard must
 * run first.
 */
public class MyAppListEditCard extends BaseMyAppListCard {
    private HwCheckBox checkBox = null;

    public MyAppListEditCard(Context context) {
        super(context);
    }

    // Toggles the selection state and reports 22 (selected) or 23 (unselected).
    private void onCheckItemClick(CardDataSource cardDataSource, View view) {
        MyAppListCardBean cardBean = getNormalCardBean();
        if (cardBean == null) {
            AppLogger2.logWarning("MyAppListEditCard", "cardBean is null");
            return;
        }
        int i;
        // Only 1 counts as selected. Any other value is switched to selected.
        if (cardBean.getSelectState() == 1) {
            cardBean.setSelectState(0);
            this.checkBox.setChecked(false);
            i = 23;
        } else {
            cardBean.setSelectState(1);
            this.checkBox.setChecked(true);
            i = 22;
        }
        // Passes this card so the listener can read the bean's new state.
        cardDataSource.onLoadResult(i, this);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof MyAppListCardBean) {
            // The checkbox is reset from the bean on every bind, so a reused view does not keep
            // the previous item's state.
            this.checkBox.setChecked(((MyAppListCardBean) cardBean).isSelectState());
        } else {
            AppLogger2.logWarning("MyAppListEditCard", "bean is not instanceof MyAppListCardBean");
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        if (cardDataSource == null) {
            AppLogger2.logWarning("MyAppListEditCard", "cardEventListener is null");
            return;
        }
        // The whole item is the click target, not only the checkbox.
        View container = createView();
        if (container == null) {
            AppLogger2.logWarning("MyAppListEditCard", "container is null");
        } else {
            container.setOnClickListener(v -> onCheckItemClick(cardDataSource, v));
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // Looked up before the superclass binds, so checkBox is set before any later setCardBean.
        this.checkBox = (HwCheckBox) view.findViewById(R.id.state_check_box);
        return super.bindCard(view);
    }

    @Override
    public View createContentView() {
        // Inflated without a parent. The caller attaches the view.
        return LayoutInflater.from(this.context).inflate(R.layout.item_my_app_list_edit, null);
    }
}
