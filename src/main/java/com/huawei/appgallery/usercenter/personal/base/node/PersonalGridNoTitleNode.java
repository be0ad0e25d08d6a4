/*
 * Grid variant with no header and no item cap, which adds an 8 dp gap under every item of the
 * recycler view.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import com.tortetia.litegames.UiHelper;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class PersonalGridNoTitleNode extends PersonalGridNode {
    private int paddingBottom;

    public PersonalGridNoTitleNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup childGroup) {
        boolean flag = super.createChildNode(nodeGroup, childGroup);
        // This runs after super.createChildNode so that mContext and mRecyclerView are already
        // set; the decoration reads this field each time items are laid out.
        paddingBottom = UiHelper.dpToPx(mContext, 8);
        BottomOffsetDecoration decoration = new BottomOffsetDecoration();
        mRecyclerView.addItemDecoration(decoration);
        return flag;
    }

    @Override
    protected void initHeader(CardBean cardBean, View headerView) {
        // Does not call super, so no title, More link, more layout or more URI is ever given to
        // the card.
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected int getMaxItemCount() {
        // Integer.MAX_VALUE means every item in the list is shown.
        return Integer.MAX_VALUE;
    }

    class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
            // Only the bottom offset is set, so each item gets its gap below it, including the
            // last one.
            outRect.bottom = paddingBottom;
        }
    }

}
