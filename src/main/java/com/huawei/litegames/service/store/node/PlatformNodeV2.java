/*
 * Lays out one row of platform cards and fills them from a platform bean. createChildNode pads the
 * parent, then inflates getCardNumberPreLine cards with fixed-width spacers between them, sizing
 * each card from the column content width. setData sorts the bean's child items by sort index,
 * flags the first two and swaps them so the lowest index lands in slot 1. It then binds each item
 * to the card holder at the same index and hides holders that get no item. setData looks holders
 * up with getCard by index and skips any index that has none.
 */
package com.huawei.litegames.service.store.node;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.litegames.service.store.bean.PlatformBeanV2;
import com.huawei.litegames.service.store.bean.PlatformItemBeanV2;
import com.huawei.litegames.service.store.card.PlatformCardV2;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatformNodeV2 extends BaseDistNode
{
    /**
     * Width fraction for the card in slot 1. With three cards, 0.311 + 0.378 + 0.311 = 1.0, so the
     * row exactly fills itemWidth.
     */
    private static final float FIRST_HW_RAT = 0.378F;

    /**
     * Width fraction for every card other than slot 1. It is also the base of the minimum-height
     * test in getHeight.
     */
    private static final float SEC_HW_RAT = 0.311F;

    /**
     * Multiplier applied together with SEC_HW_RAT in getHeight's threshold test.
     */
    private static final float THIRD_RAT = 1.333F;

    /**
     * Share of the content width used when the column count is not 4, which narrows the row.
     */
    private static final float COLUMN_8_W_RAT = 0.8F;

    /**
     * Height threshold in dp, converted with UiHelper.dpToPx before getHeight compares against it.
     */
    private static final int MIN_HEIGHT = 118;

    /**
     * The card count handed to the base node comes from the same integer resource that
     * getCardNumberPreLine reads.
     */
    public PlatformNodeV2(Context context)
    {
        super(context, context.getResources().getInteger(R.integer.minigame_platform_card_number_pre_line));
    }

    /**
     * Keeps the passed height unless a side card's width times THIRD_RAT falls below MIN_HEIGHT,
     * in which case the minigame_platform_card_first_item_width dimension is returned instead.
     * Example: itemWidth 1000 gives 1000 × 0.311 × 1.333 ≈ 414.6, which is compared with the
     * converted 118 dp; only when 414.6 is the smaller value is the dimension used.
     */
    private int getHeight(int newWidth, int height)
    {
        int afterHeight = height;
        if (newWidth * SEC_HW_RAT * THIRD_RAT < (float) UiHelper.dpToPx(context, MIN_HEIGHT))
        {
            afterHeight = (int) context.getResources().getDimension(R.dimen.minigame_platform_card_first_item_width);
        }
        return afterHeight;
    }

    private int getLayout()
    {
        return R.layout.minigame_platform_card_v2_layout;
    }

    @Override
    public boolean createChildNode(ViewGroup parentView, ViewGroup childView)
    {
        // The same start margin is used on both sides. Bottom padding is zero because the gap
        // below the row comes from the bottom margin set next.
        int startMargin = ScreenUiHelper.getDefaultStartMargin(this.context);
        int paddingTop = (int) this.context.getResources().getDimension(R.dimen.minigame_platform_card_margin_top);
        // parentView must be a LinearLayout, because the following line casts it; any other
        // ViewGroup throws ClassCastException.
        parentView.setPadding(startMargin, paddingTop, startMargin, 0);
        ((LinearLayout) parentView).setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0,
            (int) this.context.getResources().getDimension(R.dimen.minigame_platform_card_margin_bottom));
        parentView.setLayoutParams(layoutParams);
        int space = (int) this.context.getResources().getDimension(R.dimen.minigame_platform_card_space_width);
        // One params object is shared by every spacer: fixed width, full row height.
        LinearLayout.LayoutParams paramsSpace = new LinearLayout.LayoutParams(space, ViewGroup.LayoutParams.MATCH_PARENT);
        int number = getCardNumberPreLine();
        // Two spacer widths are subtracted because a three-card row has two gaps; the loop adds a
        // spacer before every card except the first.
        int itemWidth = ColumnUtils.getContentWidth(this.context, 0) - 2 * space;
        // Example: content width 1000 and space 16 give itemWidth 968 with 4 columns, otherwise
        // (int)(1000 × 0.8 − 32) = 768.
        if (ColumnUtils.getColumnCount(this.context) != 4)
        {
            itemWidth = (int) (ColumnUtils.getContentWidth(this.context, 0) * COLUMN_8_W_RAT - 2 * space);
        }
        for (int i = 0; i < number; i++)
        {
            if (i != 0)
            {
                SpaceEx spaceEx = new SpaceEx(this.context);
                parentView.addView(spaceEx, paramsSpace);
            }
            // Example for itemWidth 968: side cards get (int)(968 × 0.311) = 301 and slot 1 gets
            // (int)(968 × 0.378) = 365.
            int width = (int) (itemWidth * SEC_HW_RAT);
            // the middle card is wider than the side cards
            if (i == 1)
            {
                width = (int) (itemWidth * FIRST_HW_RAT);
            }
            // All cards get the same height whatever their width. Example: itemWidth 968 gives
            // (int)(968 × 0.38 × 1.375) = 505. getHeight may then replace this value, and the top
            // margin dimension is added to the result.
            int height = (int) (itemWidth * 0.38F * 1.375F);
            int heightAfter = getHeight(itemWidth, height) + (int) this.context.getResources()
                .getDimension(R.dimen.minigame_platform_top_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heightAfter);
            // Inflated without a parent, so the card's size comes only from the params passed to
            // addView below.
            View layout = LayoutInflater.from(this.context).inflate(getLayout(), null);
            BaseCard card = new PlatformCardV2(this.context);
            card.bindCard(layout);
            // Cards are added in slot order, so index 1 is the wider middle card.
            addCard(card);
            parentView.addView(layout, params);
        }
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so the row container itself is not reported to
        // accessibility services.
        parentView.setImportantForAccessibility(2);
        return true;
    }

    @Override
    public int getCardNumberPreLine()
    {
        return this.context.getResources().getInteger(R.integer.minigame_platform_card_number_pre_line);
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup)
    {
        // A null chunk reports failure without touching any card.
        if (cardChunk == null)
        {
            return false;
        }

        // Chunks whose first item is not a PlatformBeanV2 fall back to the base node's binding.
        if (!(cardChunk.getItem(0) instanceof PlatformBeanV2))
        {
            return super.setData(cardChunk, viewGroup);
        }

        int number = getCardNumberPreLine();
        this.layoutId = cardChunk.id;
        String layoutName = cardChunk.getName();
        PlatformBeanV2 platformBean = (PlatformBeanV2) cardChunk.getItem(0);
        List<PlatformItemBeanV2> list;
        // A null bean or an empty child list becomes an empty list. The binding loop then leaves
        // every holder untouched, keeping its previous content and visibility.
        if (platformBean == null || CollectionUtils.isEmpty(platformBean.getChildList()))
        {
            list = new ArrayList<>();
        }
        else
        {
            list = platformBean.getChildList();
        }

        // With a single item nothing is sorted or flagged, and that item is bound to slot 0.
        if (list != null && list.size() > 1)
        {
            // Sorts the list returned by getChildList in place, ascending by sort index.
            Collections.sort(list,
                (cardBean1, cardBean2) -> cardBean1.getSortIndex() - cardBean2.getSortIndex());
            // Example: sort indexes 3, 1, 2 become 1, 2, 3. Item 1 is flagged middle and item 2
            // left, and the swap gives 2, 1, 3, so slot 1 shows item 1. Only these two items get a
            // flag here.
            PlatformItemBeanV2 item0 = list.get(0);
            item0.setMiddle(true);
            PlatformItemBeanV2 item1 = list.get(1);
            item1.setLeft(true);
            // move the first item into the middle slot
            Collections.swap(list, 0, 1);
        }

        // Items beyond getCardNumberPreLine are never bound.
        for (int i = 0; i < number; i++)
        {
            BaseCardHolder cardHolder = getCard(i);
            if (cardHolder == null)
            {
                continue;
            }

            if (list != null && list.size() > 0)
            {
                // Slots past the end of the list get null and are made INVISIBLE rather than GONE,
                // so they still take up space in the row.
                PlatformItemBeanV2 details = i < list.size() ? list.get(i) : null;
                if (details != null)
                {
                    // Page and chunk context is copied onto the item before bindCard, so the card
                    // already has it while binding.
                    details.setPageSelected(fragmentSelected);
                    details.setLayoutID(String.valueOf(this.layoutId));
                    details.setLayoutName(layoutName);
                    details.setPageUri(cardChunk.getSourceUri());
                    details.setFirstChunk(cardChunk.isFirstChunk());
                    cardHolder.bindCard(details, viewGroup);
                    cardHolder.setCardListener(cardChunk);
                    cardHolder.createView().setVisibility(View.VISIBLE);
                }
                else
                {
                    cardHolder.createView().setVisibility(View.INVISIBLE);
                }
            }
        }
        return true;
    }
}
