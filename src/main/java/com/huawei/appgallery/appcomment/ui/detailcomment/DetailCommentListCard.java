package com.huawei.appgallery.appcomment.ui.detailcomment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.appcomment.impl.bean.DetailCommentLItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentListCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ResourceIds19;

import java.util.List;

/**
 * Comment List Card, used for display the
 * comment content data. Every entry refers to one item in {@link DetailCommentItemView}.
 */
public class DetailCommentListCard extends BaseDistCard
{
    /**
     * Root view for display all comments on {@link DetailCommentItemView}.
     */
    LinearLayout listContainer = null;

    /**
     * Once this footer is gone, the divider of the last item is gone too.
     */
    private View footerView;

    private boolean hideDivider = false;

    private CSSRule cssRule;

    public DetailCommentListCard(Context context)
    {
        super(context);
    }

    /**
     * Intentionally empty: all item views are built in setCardBean.
     */
    @Override
    public void bindData(CardDataSource dataSource)
    {
        // Do nothing
    }

    @Override
    public BaseCard bindCard(View view)
    {
        super.bindCard(view);

        // Both views must be found here before setCardBean runs, since setCardBean dereferences
        // listContainer.
        listContainer = view.findViewById(ResourceIds19.listContainerId);
        footerView = view.findViewById(ResourceIds19.footerId);

        setRootView(view);
        return this;
    }

    public void setCssRule(CSSRule cssRule)
    {
        this.cssRule = cssRule;
    }

    /**
     * Set data for the list.
     * Data will only be loaded while the list is still empty.
     *
     * @param cardBean Data source
     */
    @Override
    public void setCardBean(CardBean cardBean)
    {
        // The base class always receives the bean, even when it is not a list bean and nothing
        // else is done.
        super.setCardBean(cardBean);
        if (!(cardBean instanceof DetailCommentListCardBean))
        {
            return;
        }

        List<DetailCommentLItemCardBean> dataSource = ((DetailCommentListCardBean) cardBean).getList_();

        // Items are created only once; when the container already has children, later beans are
        // ignored even if their list differs.
        if (CollectionUtils.isEmpty(dataSource) || listContainer.getChildCount() > 0)
        {
            return;
        }

        // If there are fewer than three comments, do not show the footer.
        if (footerView != null)
        {
            // With fewer than three comments the footer and the last item's divider are hidden
            // together; with 2 comments both are gone, with 3 both show. If there is no footer
            // view, hideDivider keeps its earlier value.
            if (dataSource.size() < 3)
            {
                footerView.setVisibility(View.GONE);
                hideDivider = true;
            }
            else
            {
                footerView.setVisibility(View.VISIBLE);
                hideDivider = false;
            }
        }

        for (int i = 0; i < dataSource.size(); ++i)
        {
            DetailCommentItemView detailCommentItemView = new DetailCommentItemView(context);
            detailCommentItemView.bindData(dataSource, i, hideDivider);
            listContainer.addView(detailCommentItemView);

            // The rule comes from DetailCommentListNode.setData, which sets it before calling
            // super.setData; without a rule the items render unstyled.
            if (cssRule != null)
            {
                CSSView.wrap(detailCommentItemView, cssRule).render();
            }
        }
    }
}
