/*
 * Related-words node with a tappable footer. It reuses the hot-word build through
 * super.createChildNode with a RelatedWordsAddWishCard, then resets the container's vertical
 * padding and appends a footer whose message highlights a link phrase. setOnClickListener must run
 * after createChildNode, because the footer field is set only there. Tapping the footer reports
 * back to the data source with the node's first card.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.card.HotWordBaseCard;
import com.huawei.appgallery.search.ui.card.RelatedWordsAddWishCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.SearchColors;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.tortetia.litegames.SearchStrings;

public class RelatedWordsAddWishNode extends HotWordBaseNode {
    /**
     * Null until createChildNode has run; setOnClickListener skips the footer while it is null.
     */
    View footer;

    public RelatedWordsAddWishNode(Context context) {
        super(context);
    }

    @Override
    protected HotWordBaseCard getBaseCard(Context context) {
        return new RelatedWordsAddWishCard(context);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        boolean res = super.createChildNode(linearLayout, backgroundLinearLayout);
        // Works because super has already added the hot-word view to linearLayout, so the
        // container can be found inside it.
        LinearLayout hotWord = (LinearLayout) linearLayout.findViewById(SearchIds.hotWordContainer);
        int topMargin = context.getResources().getDimensionPixelSize(SearchDimens.relatedWordsPadding);
        int bottomMargin = context.getResources().getDimensionPixelSize(SearchDimens.addWishPaddingBottom);
        // Left and right padding are kept; top and bottom come from two different dimension
        // resources.
        hotWord.setPadding(hotWord.getPaddingLeft(), topMargin, hotWord.getPaddingRight(), bottomMargin);
        addFooter(hotWord);
        return res;
    }

    private void addFooter(LinearLayout hotWord) {
        footer = LayoutInflater.from(context).inflate(SearchLayouts.relatedWordsAddWishFooter, null);
        ScreenUiHelper.addStartEndPadding(footer);
        TextView footerText = (TextView) footer.findViewById(SearchIds.footerText);
        // Added after the title and content, so the footer becomes the container's last child.
        hotWord.addView(footer);
        String srcText = context.getString(SearchStrings.addWishLink);
        // The hint string is formatted with the link text as its argument, which places the link
        // phrase inside the message; indexOf then finds where.
        String desText = context.getString(SearchStrings.addWishHint, srcText);
        SpannableString spName = new SpannableString(desText);
        int indexOf = spName.toString().indexOf(srcText);
        // Both spans cover indexOf up to indexOf plus the link length, end exclusive; for example,
        // link text of length 4 found at index 10 is coloured and given the highlight font over
        // characters 10 to 13. The range relies on desText containing srcText, since indexOf
        // returns -1 otherwise.
        spName.setSpan(new ForegroundColorSpan(context.getResources().getColor(SearchColors.addWishHighlight)), indexOf,
            indexOf + srcText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spName.setSpan(new TypefaceSpan(context.getResources().getString(SearchStrings.highlightFontFamily)), indexOf,
            indexOf + srcText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerText.setText(spName);
    }

    @Override
    public void setOnClickListener(
        CardDataSource cardDataSource) {
        super.setOnClickListener(cardDataSource);
        if (footer != null) {
            // The footer uses a ThrottledClickListener. On click, the data source receives event
            // code 8 together with the first registered card, but only if the source is not null.
            footer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (cardDataSource != null) {
                        cardDataSource.onLoadResult(8, getCard(0));
                    }
                }
            });
        }
    }

}
