/*
 * Shows the recent play records as a grid section with a header and a "more" link. setData first
 * copies every record from PlayRecordManager into each RecordGridCardBean, then calls the base
 * setData, which runs initHeader on each bean, so the header sees the fresh list size. The grid
 * has eight columns on a landscape pad outside multi-window mode and four otherwise, with at most
 * eight items. The "more" link appears only when there are more than eight records, and it opens
 * the more-games activity.
 */
package com.huawei.gamebox.service.playrecord.node;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.uikit.ActivityLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.gamebox.DensityUtil;
import com.huawei.gamebox.Logger3;
import com.huawei.gamebox.PlayRecordItem;
import com.huawei.gamebox.PlayRecordManager;
import com.huawei.gamebox.service.playrecord.bean.RecentPlayRecordBean;
import com.huawei.gamebox.service.playrecord.bean.RecordGridCardBean;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

public class RecordGridNode extends BaseGridNode {
    private static final String TAG = "RecordGridNode";
    private static final int ITEM_COUNT = 4;
    private static final int MAX_COUNT = 8;
    private LinearLayout moreLinearLayout;
    RecyclerView mRecyclerView;
    TextView title;
    Context mContext;

    public RecordGridNode(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup viewGroup1) {
        // The base call inflates the container and adds it, so grid_list_container can only be
        // found after it.
        boolean isChildrenCreated = super.createChildNode(viewGroup, viewGroup1);
        mRecyclerView = viewGroup.findViewById(R.id.grid_list_container);
        int bottomPadding = DensityUtil.dpToPx(mContext, 1);
        // setPadding sets all four sides, so left, top and right become 0 and only a 1dp bottom
        // padding remains.
        mRecyclerView.setPadding(0, 0, 0, bottomPadding);

        return isChildrenCreated;
    }

    @Override
    protected int getMaxItemCount() {
        return MAX_COUNT;
    }

    @Override
    protected int getSpanSize() {
        // wider grid on a landscape pad outside multi-window mode
        return isLandScapePad() && !ScreenUiHelper.isInMultiWindow((Activity) mContext) ? MAX_COUNT : ITEM_COUNT;
    }

    @Override
    protected void initHeader(CardBean cardBean, View headerView) {
        // Made visible again on every bind, so a header hidden for an earlier empty list comes
        // back.
        headerView.setVisibility(View.VISIBLE);
        String headerText = cardBean.getTitle();
        title = headerView.findViewById(R.id.hiappbase_subheader_title_left);
        // A null title leaves the previous text in place.
        if (headerText != null) {
            title.setText(headerText);
        }
        title.setAllCaps(false);
        if (cardBean instanceof RecordGridCardBean) {
            int rsize = ((RecordGridCardBean) cardBean).getList().size();
            if (rsize <= 0) {
                headerView.setVisibility(View.GONE);
            }
            moreLinearLayout = headerView.findViewById(R.id.hiappbase_subheader_more_layout);
            // Example: 9 records show the link, while 8 or fewer hide it, matching the eight-item
            // limit.
            moreLinearLayout.setVisibility(rsize > MAX_COUNT ? View.VISIBLE : View.GONE);
            moreLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchRequest launchRequest = new LaunchRequest("more.play.game.activity", null);
                    // A missing target activity is only logged, so the click then has no visible
                    // effect.
                    try {
                        ActivityLauncher.getInstance().startActivity(mContext, launchRequest);
                    } catch (ActivityNotFoundException e) {
                        Logger3.i(TAG, "startActivity error");
                    }
                }
            });
        }

    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        List<CardBean> cards = cardChunk.cards;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            if (cards.get(i) instanceof RecordGridCardBean) {
                RecordGridCardBean appBeans = (RecordGridCardBean) cards.get(i);
                // A fresh list is built on each call and replaces the bean's earlier list rather
                // than adding to it; each record keeps only its name, icon and package.
                List<RecentPlayRecordBean> list = new ArrayList<>();
                List<PlayRecordItem> rlist = PlayRecordManager.getInstance().getRecords();
                for (PlayRecordItem item : rlist) {
                    RecentPlayRecordBean bnode = new RecentPlayRecordBean();
                    bnode.setAppName(item.getAppName());
                    bnode.setImageIcon(item.getImageIcon());
                    bnode.setPackageName(item.getPackageName());
                    list.add(bnode);
                }
                appBeans.setList(list);
            }
        }
        // Must come after the lists are set, because the base setData triggers initHeader, which
        // reads their size.
        return super.setData(cardChunk, viewGroup);

    }

}
