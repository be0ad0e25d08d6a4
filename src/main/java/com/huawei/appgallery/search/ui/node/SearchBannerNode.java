/*
 * Builds one banner card whose image is sized from the column content width. createChildNode
 * inflates the banner layout and sets the image size before attaching. It then pads the banner,
 * binds and registers a SearchBannerCard, and adds the view full-width with wrapped height.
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
import com.huawei.appgallery.search.ui.card.SearchBannerCard;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.huawei.appgallery.search.utils.Utils;

public class SearchBannerNode extends BaseNode {

    private static final int CARD_NUM_PER_LINE = 1;

    /**
     * Height-to-width factor applied in setImageSize.
     */
    private static final float SCALE = 0.42857143F;

    public SearchBannerNode(Context context) {
        super(context, CARD_NUM_PER_LINE);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
                                   ViewGroup backgroundLinearLayout) {
        View bannerView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bannerView = layoutInflater.inflate(SearchLayouts.searchBanner, null);

        View imageView = bannerView.findViewById(SearchIds.bannerImage);
        // The size is set before the view is attached, so the first layout pass already uses it.
        setImageSize(imageView);
        ScreenUiHelper.addStartEndPadding(bannerView);
        BaseCard bannerBaseCard = new SearchBannerCard(context);
        bannerBaseCard.bindCard(bannerView);
        addCard(bannerBaseCard);
        linearLayout.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return true;
    }

    private void setImageSize(View bannerView) {
        int viewWidth = Utils.getColumnSystemContentWidth();
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = viewWidth;
        // Height is the width times SCALE, truncated by the int cast; for example, a width of 1000
        // gives 428.57 and so a height of 428.
        layoutParams.height = (int) (viewWidth * SCALE);
        // Reassigning the params makes the image view take the new width and height.
        bannerView.setLayoutParams(layoutParams);
    }

}
