/*
 * Shows a title and up to three entries from a DetailClickBean, plus a "more" area, and opens a
 * detail page when an entry or that area is tapped. bindCard finds the views, setCardBean fills
 * them and registers them for exposure, and onClick maps the tapped view back to a detail id
 * through its view id. Each tap is first offered to CardActionDispatcher, and the app detail
 * activity is launched only if the dispatcher does not handle it. With clickable false, this card
 * attaches no click listeners and hides the more text and arrow.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailclick;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.support.widget.SingleClickProxy;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.DetailIdRes;

public class DetailClickGeneralCard extends BaseDistCard implements View.OnClickListener {
    private LinearLayout itemContainer;

    private TextView firstItemView;

    private TextView secondItemView;

    private TextView thirdItemView;

    private TextView titleView;

    private TextView moreView;

    private ImageView arrowImage;

    private View actionArea;

    private DetailClickBean detailBean;

    /**
     * Read during setCardBean, so a change takes effect at the next bind.
     */
    private boolean clickable = true;

    public DetailClickGeneralCard(Context context) {
        super(context);
    }

    /**
     * The view id is overwritten with the item index (0, 1 or 2) so onClick can look up the entry.
     * The entry's detail id is also kept in a tag.
     */
    private void bindItemView(TextView itemView, int index) {
        itemView.setText(this.detailBean.getList_().get(index).getName_());
        itemView.setTag(DetailIdRes.item_detail_id_tag, this.detailBean.getList_().get(index).getDetailId_());
        addExposureView(itemView);
        if (this.clickable)
            itemView.setOnClickListener(new SingleClickProxy(this));
        itemView.setId(index);
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCardBean(CardBean bean) {
        this.cardBean = bean;
        this.detailBean = (DetailClickBean)bean;
        // resetExposure runs before the item views are registered through addExposureView, and
        // refreshExposure runs after all of them are added.
        resetExposure();
        // A null bean or an absent or empty list leaves every view, including the title, as it
        // was.
        if (this.detailBean != null && this.detailBean.getList_() != null && this.detailBean.getList_().size() > 0) {
            TextView textView;
            this.titleView.setText(this.detailBean.getTitle_());
            int i = this.detailBean.getList_().size();
            // At most three items are shown. With five entries only indices 0 to 2 are bound. With
            // one entry only the first view is bound, and the other two keep their previous text
            // and visibility.
            for (int index = 0; index < i && index <= 2; index++) {
                switch (index) {
                    case 0:
                        textView = this.firstItemView;
                        bindItemView(textView, index);
                        break;
                    case 1:
                        textView = this.secondItemView;
                        bindItemView(textView, index);
                        break;
                    case 2:
                        textView = this.thirdItemView;
                        bindItemView(textView, index);
                        break;
                }
            }
            // The container tag holds the bean-level detail id, which is also the id the more area
            // opens.
            this.itemContainer.setTag(this.detailBean.getDetailId_());
            if (this.clickable) {
                this.actionArea.setOnClickListener(new SingleClickProxy(this));
            } else {
                this.moreView.setVisibility(View.INVISIBLE);
                this.arrowImage.setVisibility(View.INVISIBLE);
            }
            refreshExposure();
        }
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The more area is recognized by its resource id and opens the bean's own detail id. Any
        // other view id is treated as an item index, and an id outside the list yields no detail
        // id.
        String detailId = null;
        int index = view.getId();
        if (view.getId() == DetailIdRes.click_more_layout) {
            detailId = this.detailBean.getDetailId_();
        } else if (index >= 0 && index < this.detailBean.getList_().size()) {
            detailId = this.detailBean.getList_().get(index).getDetailId_();
        }
        // A missing or empty detail id makes the tap do nothing.
        if (TextUtils.isEmpty(detailId))
            return;
        // A minimal bean with just the detail id and the app id is offered to the dispatcher. If
        // the dispatcher handles it, no activity is launched.
        BaseCardBean cardBean = new BaseCardBean();
        cardBean.setDetailId_(detailId);
        cardBean.setAppid_(this.detailBean.getAppid_());
        Context context = view.getContext();
        if (CardActionDispatcher.getInstance().handleCard(context, cardBean))
            return;
        AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
        // The fallback opens the app detail activity for the detail id and passes the bean's
        // package name.
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId, null);
        request.setPkgName(this.detailBean.getPackage_());
        appDetailActivityProtocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", appDetailActivityProtocol);
        Launcher2.getInstance().start(context, launchRequest);
    }

    /**
     * Must run before setCardBean, which writes into these views without null checks. The item
     * container and the three item rows get start and end padding from ScreenUiHelper.
     */
    @Override
    public DetailClickGeneralCard bindCard(View view) {
        this.itemContainer = (LinearLayout)view.findViewById(DetailIdRes.click_item_container);
        ScreenUiHelper.addStartEndPadding(this.itemContainer);
        this.titleView = (TextView)view.findViewById(DetailIdRes.click_title);
        this.firstItemView = (TextView)view.findViewById(DetailIdRes.click_item_first);
        ScreenUiHelper.addStartEndPadding(this.firstItemView);
        this.secondItemView = (TextView)view.findViewById(DetailIdRes.click_item_second);
        ScreenUiHelper.addStartEndPadding(this.secondItemView);
        this.thirdItemView = (TextView)view.findViewById(DetailIdRes.click_item_third);
        ScreenUiHelper.addStartEndPadding(this.thirdItemView);
        this.moreView = (TextView)view.findViewById(DetailIdRes.click_more_text);
        this.arrowImage = (ImageView)view.findViewById(DetailIdRes.click_more_arrow);
        this.actionArea = view.findViewById(DetailIdRes.click_more_layout);
        setRootView(view);
        return this;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
