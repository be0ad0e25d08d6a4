/*
 * Builds one link card with a full-width image whose height follows a portrait aspect ratio.
 * createChildNode inflates getLayoutId(), sizes the SearchIds.bannerImage view and pads the sides.
 * It then binds the card from createCard and attaches the view full-width with wrapped height.
 * Subclasses such as SearchEventHeadPicNode override only those two hooks.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.search.ui.card.SearchWapLinkCard;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.huawei.appgallery.search.utils.Utils;
import com.tortetia.litegames.UiHelper;

public class SearchWapLinkNode extends BaseNode {

    private static final int CARD_NUM_PER_LINE = 1;

    public SearchWapLinkNode(Context context) {
        super(context, CARD_NUM_PER_LINE);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
                                   ViewGroup backgroundLinearLayout) {
        View resultView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        resultView = layoutInflater.inflate(getLayoutId(), null);
        View imageView = resultView.findViewById(SearchIds.bannerImage);
        setImageSize(imageView);
        ScreenUiHelper.addStartEndPadding(resultView);
        BaseCard baseCard = createCard();
        baseCard.bindCard(resultView);
        addCard(baseCard);
        linearLayout.addView(resultView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    /**
     * Factory hook: whatever card it returns is bound to the inflated view and registered with
     * addCard.
     */
    protected BaseCard createCard() {
        return new SearchWapLinkCard(context);
    }

    protected int getLayoutId() {
        return SearchLayouts.searchWapLink;
    }

    private void setImageSize(View bannerView) {
        int viewWidth = Utils.getColumnSystemContentWidth();
        // Height is the width times the ratio, truncated; for example, a width of 1000 with a
        // ratio of 0.5 gives 500.
        int viewHeight = (int) (viewWidth * UiHelper.getPortraitAspectRatio());
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // Reassigning the params applies the new width and height to the image view.
        bannerView.setLayoutParams(layoutParams);
    }
}
