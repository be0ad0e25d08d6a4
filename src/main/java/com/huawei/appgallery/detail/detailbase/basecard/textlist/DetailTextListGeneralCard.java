/*
 * Renders a titled text-list card. setCardBean turns each list item into a row view inside the
 * container found by bindCard, reusing existing rows and removing surplus ones. Each row's id
 * encodes its position in the bean's list, so onClick can map a tapped row back to its item and
 * open web items. lastLayout remembers the last row built, so hideLastLine, called from the node,
 * can remove its divider. bindCard must run before setCardBean, because setCardBean uses the
 * container without a null check.
 */
package com.huawei.appgallery.detail.detailbase.basecard.textlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.ResIds3;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;

/**
 * Details page expansion information card
 */

public class DetailTextListGeneralCard extends BaseDistCard implements View.OnClickListener {
    private LinearLayout container;
    private EnterLayout lastLayout;
    private DetailTextListBean textListBean;

    public DetailTextListGeneralCard(Context context) {
        super(context);
    }

    /**
     * Applies the chunk's CSS rule to the list container only once bindCard has set it; the
     * superclass receives the chunk either way.
     */
    @Override
    public void setCardListener(CardChunk cardChunk) {
        super.setCardListener(cardChunk);
        if (container != null && cardChunk.getRule() != null) {
            CSSView.wrap(container, cardChunk.getRule()).render();
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;

        textListBean = (DetailTextListBean) cardBean;
        // A missing bean, an empty list or an empty title returns before lastLayout is reset,
        // leaving the rows from any earlier bean untouched.
        if (textListBean == null || CollectionUtils.isEmpty(textListBean.getList_())
                || StringUtils.isEmpty(textListBean.getTitle_())) {
            return;
        }

        List<DetailTextListBean.TextListItem> textListItems = textListBean.getList_();
        int maxSize = textListItems.size();
        int childIndex = 0;
        lastLayout = null;
        // childIndex counts the rows actually shown, while i is the position in the list, so the
        // two drift apart when items are skipped. Example: types NORMAL, EMAIL, WEB, TELEPHONE
        // give two rows with ids base+0 and base+2, and childIndex ends at 2.
        for (int i = 0; i < maxSize; i++) {
            DetailTextListBean.TextListItem item = textListItems.get(i);
            int itemType = item.getType_();
            // e-mail and telephone items are not shown
            if (itemType == DetailTextListBean.EMAIL || itemType == DetailTextListBean.TELEPHONE) {
                continue;
            }
            EnterLayout view;
            // A new row is created only when no child exists at childIndex yet; otherwise the
            // existing child is reused and only its id is rewritten to the current list position.
            if (childIndex > container.getChildCount() - 1) {
                view = new EnterLayout(container.getContext());
                view.setId(ResIds3.text_list_item_base + i);
                view.setBackgroundResource(DetailDrawableIds.item_background);
                container.addView(view);
            } else {
                view = (EnterLayout) container.getChildAt(childIndex);
                view.setId(ResIds3.text_list_item_base + i);
            }
            childIndex++;

            // lastLayout tracks the view of the last shown entry so hideLastLine can remove its
            // divider.
            lastLayout = view;
            view.setTitle(item.getName_());
            // The memo line is hidden when the text is empty or hide_ equals HIDE, even for
            // clickable items, so a web row can show just its title and arrow.
            if (StringUtils.isEmpty(item.getText_()) || item.getHide_() == DetailTextListBean.HIDE) {
                view.setMemoVisibility(View.GONE);
            } else {
                view.setMemoVisibility(View.VISIBLE);
                view.setMemo(item.getText_());
            }

            // Only rows that are not NORMAL get the arrow and a throttled listener that routes
            // clicks to onClick.
            if (itemType == DetailTextListBean.NORMAL) {
                view.setArrorVisibility(View.GONE);
            } else {
                view.setArrorVisibility(View.VISIBLE);
                view.setOnClickListener(new ThrottledClickListener(this));
            }
        }
        // Rows past the last shown one are left over from a longer earlier list; removing them
        // keeps the number of children equal to childIndex.
        if (container.getChildCount() > childIndex) {
            container.removeViews(childIndex, container.getChildCount() - childIndex);
        }
    }

    @Override
    public DetailTextListGeneralCard bindCard(View root) {
        container = (LinearLayout) root.findViewById(ResIds3.text_list_container);
        setRootView(root);
        return this;
    }

    /**
     * Does nothing while lastLayout is null, which is the case until setCardBean has built at
     * least one row.
     */
    public void hideLastLine(){
        EnterLayout lastLayout = this.lastLayout;
        if(lastLayout != null) {
            lastLayout.hideDivider();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Recovers the list position from the id written in setCardBean; ids outside base to
        // base+size-1 are ignored. Example: id base+2 with a four-item list gives index 2. Only
        // WEB items act on a click.
        int size = textListBean.getList_().size();
        int viewId = view.getId();
        int listItemIndex = viewId - ResIds3.text_list_item_base;
        if (listItemIndex < 0 || listItemIndex >= size) {
            return;
        }
        DetailTextListBean.TextListItem item = textListBean.getList_().get(listItemIndex);
        int itemType = item.getType_();
        String url = item.getText_();
        if (itemType == DetailTextListBean.WEB) {
            Activity activity = ActivityUtil.findActivity(view.getContext());
            openUrl(activity, url);
        }
    }

    private void openUrl(Activity activity, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // An empty url returns silently; if starting the view intent throws, for example because
        // no app can handle it, the exception is logged as a warning and not propagated.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            DetailBaseLogger.instance.w("DetailTextListCard", " There is no browser." + e.toString());
        }
    }
}
