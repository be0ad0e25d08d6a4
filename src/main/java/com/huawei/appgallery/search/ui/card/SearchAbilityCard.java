/*
 * Shows up to three search "ability" items in a non-scrolling vertical RecyclerView, plus a header
 * and a "more" link that opens the bean's detail id as a URI. bindCard builds the views and sets
 * needRefresh, so the first setCardBean after binding always rebinds. Later binds only run when
 * the package named in the check is not installed. When the bean has no initialised SDK or an
 * empty list, the container's children are parked in removedViews and the container is hidden.
 * They are put back when usable data arrives. getVisibleDetailIds reads the adapter's items to
 * report which rows are visible enough.
 */
package com.huawei.appgallery.search.ui.card;

import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;

import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.huawei.appgallery.search.ui.widget.fastapp.AbilityItemAdapter;
import com.huawei.appgallery.search.ui.widget.fastapp.AbilityItemListener;
import com.huawei.appgallery.search.ui.widget.fastapp.ConsistencyLinearLayoutManager;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.tortetia.litegames.LiteGameUtils;
import com.tortetia.litegames.DeviceFeatureUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchAbilityCard extends BaseDistCard implements AbilityItemListener
{

    private static final String TAG = "SearchAbilityCard";
    private LinearLayout itemsContainer;
    private View headerView;
    private View moreView;
    private int topInset;
    private RecyclerView recyclerView;
    private AbilityItemAdapter adapter;
    private List<SearchAbilityItemBean> itemList = new LinkedList<>();
    /**
     * Holds the container's child views while it is emptied, so the same views can be re-added
     * later. Nothing else owns them in between.
     */
    private final List<View> removedViews = new ArrayList<>();
    private String detailId = "";
    private boolean needRefresh;

    /**
     * Constructor
     */
    public SearchAbilityCard(Context context)
    {
        super(context);
    }

    private void initViews(View root)
    {
        // The cast requires the root view's context to be an Activity. The stored service type is
        // later passed to the click exposure.
        this.topInset = AppFrameworkUtils.getServiceType((Activity)root.getContext());
        this.itemsContainer = (LinearLayout)root.findViewById(SearchIds.ability_container);
        this.headerView = root.findViewById(SearchIds.ability_header);
        setNameView((TextView)root.findViewById(SearchIds.title));
        this.moreView = root.findViewById(SearchIds.more_layout);
        this.adapter = new AbilityItemAdapter(this);
        // Passes a maximum of three items to the adapter; items past that limit are governed by
        // AbilityItemAdapter.
        this.adapter.setMaxCount(3);
        this.adapter.setListener(this);

        this.recyclerView = (RecyclerView)root.findViewById(SearchIds.ability_list);
        // Builds a vertical, non-reversed layout manager of the scroll-disabling kind, so the rows
        // lay out as a fixed list inside the card.
        LinearLayoutManager layoutManager = new
                ConsistencyLinearLayoutManager.DisableScrollLinearLayoutManager(
                        this.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Bind data to the card
     */
    @Override
    public void setCardBean(CardBean cardBean)
    {
        // Rebinds only when bindCard has just set needRefresh, or when the package is not
        // installed. Otherwise the call is logged and the current content stays.
        if (this.needRefresh || !DeviceFeatureUtils.isAppInstalled(this.context, "com.huawei.fastapp"))
        {
            // The base bean is stored before the type check. A bean of another type is therefore
            // still kept, but no views change.
            super.setCardBean(cardBean);
            if (!(cardBean instanceof SearchAbilityCardBean))
            {
                return;
            }
            SearchAbilityCardBean cardBean1 = (SearchAbilityCardBean)cardBean;
            if (!cardBean1.isSdkInited() || ListUtils.isEmpty(cardBean1.getList_()))
            {
                // Children are stashed only when there are some. Two empty binds in a row leave
                // the earlier stash intact instead of clearing it.
                if (this.itemsContainer.getChildCount() > 0)
                {
                    this.removedViews.clear();
                    for (int i = 0; i < this.itemsContainer.getChildCount(); i++)
                    {
                        this.removedViews.add(this.itemsContainer.getChildAt(i));
                    }
                }
                this.itemsContainer.removeAllViews();
                this.itemsContainer.setVisibility(View.GONE);
            }
            else
            {
                // Restores the stashed views only into an empty container, so no view is added
                // twice. The stash is then cleared whether or not views were added.
                if (this.itemsContainer.getChildCount() == 0)
                {
                    for (View removed : this.removedViews)
                    {
                        this.itemsContainer.addView(removed);
                    }
                }
                this.removedViews.clear();
                this.itemsContainer.setVisibility(View.VISIBLE);
                this.detailId = cardBean1.getDetailId_();
                // The pending-init flag is set before the items are added, so the adapter sees it
                // when it takes the new list.
                this.adapter.setPendingInit(true);
                this.adapter.addItems(cardBean1.getList_());
                this.adapter.setDetailId(cardBean1.getLayoutID());
            }
            // Clearing the flag means later binds run only when the install check fails.
            this.needRefresh = false;
        }
        else
        {
            SearchLog.LOG.i(TAG, "Needn't to refresh.");
        }
    }

    /**
     * Add listener to the card
     */
    @Override
    public void bindData(CardDataSource cardEventListener)
    {
        if (this.moreView != null)
        {
            BaseNode.CardClickListener clickListener = new BaseNode.CardClickListener(cardEventListener, this)
            {
                /**
                 * On click logic
                 */
                @Override
                public void onThrottledClick(View v)
                {
                    // A null view or a bean of another type ends the click without reporting or
                    // launching anything.
                    if (v == null)
                    {
                        return;
                    }
                    else if (!(SearchAbilityCard.this.cardBean instanceof SearchAbilityCardBean))
                    {
                        return;
                    }
                    else
                    {
                        try
                        {
                            // Records the click exposure under the service type read in initViews,
                            // then reports the click with the bean's detail id.
                            ExposureManager2.getInstance().addClickExposure(SearchAbilityCard.this.topInset,
                                (SearchAbilityCardBean)SearchAbilityCard.this.cardBean);
                            CardReportData detailEvent = new CardReportData.Builder()
                                .detailId(SearchAbilityCard.this.cardBean.getDetailId_()).build();
                            CardReportClickHelper.onCardClicked(SearchAbilityCard.this.context, detailEvent);
                            Intent intent = new Intent();
                            // The detail id is used as the intent's data URI, and the intent is
                            // limited to one package. Any failure, such as a malformed id or no
                            // matching activity, is caught and logged so the click never throws.
                            intent.setData(Uri.parse(SearchAbilityCard.this.cardBean.getDetailId_()));
                            intent.setPackage("com.huawei.fastapp");
                            SearchAbilityCard.this.context.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            SearchLog.LOG.e(TAG, "start activity error");
                        }
                    }
                }
            };
            this.moreView.setOnClickListener(clickListener);
        }
    }

    /**
     * Initialize the card with the view
     * @return the initialized card
     */
    @Override
    public BaseCard bindCard(View view)
    {
        super.bindCard(view);
        setRootView(view);
        initViews(view);
        // Forces the next setCardBean to rebind even when the install check alone would skip it.
        this.needRefresh = true;
        return this;
    }

    /**
     * Pairs each RecyclerView child with the adapter item at the same index. Only children that
     * pass isViewVisibleEnough and have a non-empty detail id are collected. It returns an empty
     * list when the bean, list view or adapter is missing, and stops at the first child index with
     * no matching item.
     */
    public ArrayList<String> getVisibleDetailIds()
    {
        ArrayList<String> detailIds = new ArrayList();
        if (!(cardBean instanceof SearchAbilityCardBean) || recyclerView == null)
        {
            return detailIds;
        }
        if (adapter == null)
        {
            return detailIds;
        }
        CopyOnWriteArrayList<SearchAbilityItemBean> items = adapter.getItems();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
        {
            if (i >= items.size())
            {
                return detailIds;
            }
            View currentView = recyclerView.getChildAt(i);
            if (currentView == null)
            {
            }
            else if (!LiteGameUtils.isViewVisibleEnough(currentView))
            {
            }
            else
            {
                // A null item yields an empty id, which the check below drops.
                String detailId = items.get(i) == null ? "" : items.get(i).getDetailId_();
                if (!TextUtils.isEmpty(detailId))
                {
                    detailIds.add(detailId);
                }
            }
        }
        return detailIds;
    }

    /**
     * Releases the adapter's holders and empties the container. Unlike the empty-data path in
     * setCardBean, the removed views are not stashed, so they cannot be restored later.
     */
    public void clearList()
    {
        if (adapter != null)
        {
            adapter.releaseHolders();
        }
        if (itemsContainer != null)
        {
            itemsContainer.removeAllViews();
        }
    }

    /**
     * Always opts this card into exposure tracking.
     */
    @Override
    public boolean isExposureEnabled()
    {
        return true;
    }

}
