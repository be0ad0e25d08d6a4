/*
 * Standard personal grid with a titled header and a "More" link. After the base inflation,
 * createChildNode finds the recycler view and container and pads the list by 16 dp at the sides
 * and 8 dp at top and bottom. The card shows at most eight items, in 8 columns on a landscape
 * tablet outside multi-window mode and 4 columns otherwise. initHeader fills the title, shows
 * "More" only when the list has more than eight entries and a URI, and hands the more layout and
 * URI to the card. setData clears the clickable flags on the container and root view before each
 * bind.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import com.tortetia.litegames.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.protocol.CommonlyUsedServiceActivityProtocol;
import com.tortetia.litegames.CardUtils;
import com.tortetia.litegames.ViewIds;

public class PersonalGridNode extends BaseGridNode {

    private static final int MAX_COUNT = 8;

    /**
     * These fields are package-private so that PersonalGridNoTitleNode can read mRecyclerView and
     * mContext.
     */
    RecyclerView mRecyclerView;

    TextView title;

    Context mContext;

    private LinearLayout moreLinearLayout;
    private ViewGroup container;

    private ViewGroup personalRootView;


    public PersonalGridNode(Context context) {
        super(context);
        // mContext is set in the constructor, so it is ready when getSpanSize runs inside
        // createChildNode.
        mContext = context;
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup childGroup) {
        boolean result = super.createChildNode(nodeGroup, childGroup);

        // The lookups search nodeGroup, which by now holds the grid layout that the base class
        // added.
        mRecyclerView = nodeGroup.findViewById(ViewIds.recyclerView);
        container = nodeGroup.findViewById(ViewIds.container);
        container.setClickable(false);
        // The root is kept so that setData can turn off clicks and long clicks on it each time
        // data is bound.
        personalRootView = nodeGroup;

        int paddingLeft = UiHelper.dpToPx(mContext, 16);
        int paddingVertical = UiHelper.dpToPx(mContext, 8);
        mRecyclerView.setPadding(paddingLeft, paddingVertical, paddingLeft, paddingVertical);

        return result;
    }

    @Override
    protected int getMaxItemCount() {
        return MAX_COUNT;
    }

    @Override
    protected int getSpanSize() {
        // The Activity cast is reached only when isLandScapePad is true, because &&
        // short-circuits. On a full-screen tablet this gives 8 columns, so eight items fit in one
        // row; otherwise it gives 4 columns, so the same eight items fill two rows.
        if (isLandScapePad() && !ScreenUiHelper.isInMultiWindow((Activity) mContext)) {
            return MAX_COUNT;
        } else {
            return 4;
        }
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup parent) {
        // Clickability is cleared again on every bind, not only once at creation. This needs
        // createChildNode to have run first so that container and personalRootView are set.
        container.setClickable(false);
        personalRootView.setClickable(false);
        personalRootView.setLongClickable(false);
        return super.setData(cardChunk, parent);
    }

    @Override
    protected void initHeader(CardBean cardBean, View headerView) {
        headerView.setVisibility(View.VISIBLE);
        String name = cardBean.getName_();
        String uri = CardUtils.stripQueryFromDetailId(cardBean);

        // title is looked up again on every call, so it always points to the current header's text
        // view.
        title = headerView.findViewById(ViewIds.title);
        // A null name keeps whatever text the title already shows.
        if (name != null) {
            title.setText(name);
        }
        title.setAllCaps(false);
        if (cardBean instanceof BaseGridCardBean) {
            BaseGridCardBean baseCardBean = (BaseGridCardBean) cardBean;
            // "More" is shown only when there are more items than fit in the grid
            boolean showMore = (baseCardBean.getList().size() > MAX_COUNT && null != uri);
            moreLinearLayout = headerView.findViewById(ViewIds.moreLayout);
            moreLinearLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
            // The listener captures this bean's name and URI, so a later bind replaces it with the
            // new bean's values.
            moreLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonlyUsedServiceActivityProtocol protocol =
                            new CommonlyUsedServiceActivityProtocol();
                    CommonlyUsedServiceActivityProtocol.Request request =
                            new CommonlyUsedServiceActivityProtocol.Request();
                    request.setCardName(name);
                    request.setUri(uri);
                    protocol.setRequest(request);
                    // The target screen is chosen by the string key passed to Launcher2, with the
                    // protocol carrying the card name and URI.
                    LaunchRequest request2 =
                            new LaunchRequest("commonly.used.service.activity",
                                    protocol);
                    Launcher2.getInstance().start(mContext, request2);
                }
            });
            // The card gets the same layout and URI even when "More" is hidden.
            if (baseGridCard != null) {
                baseGridCard.setMoreLayout(moreLinearLayout);
                baseGridCard.setMoreUri(uri);
            }
        }
    }
}
