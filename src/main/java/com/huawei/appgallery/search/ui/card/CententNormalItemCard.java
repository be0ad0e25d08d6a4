/*
 * Binds one search-result item view: icon, title, description, an optional score, up to three
 * extra description lines, and a divider that is hidden on the last item. bindCard must run before
 * setCardBean, because setCardBean writes to the views that bindCard looks up. Only
 * ContentNormalCardItemBean data is shown; any other bean type leaves the view as it was.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.cardbean.ContentNormalCardItemBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class CententNormalItemCard extends BaseCompositeItemCard {

    private HwTextView score;

    private ImageView itemDivider;

    private List<HwTextView> itemDescList;

    private View scoreLayout;

    public CententNormalItemCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        ImageView image = (ImageView) view.findViewById(R.id.icon);
        this.setIconView(image);
        // title
        HwTextView itemTitle = (HwTextView) view.findViewById(R.id.item_title);
        this.setNameView(itemTitle);
        // desc
        HwTextView itemDesc = (HwTextView) view.findViewById(R.id.item_desc);
        this.setIntroView(itemDesc);
        // score
        score = (HwTextView) view.findViewById(R.id.ScoreText);
        itemDivider = (ImageView) view.findViewById(R.id.item_divider_line);
        scoreLayout = view.findViewById(R.id.score_layout);
        // List index i matches index i of the bean's description lines, so the adds must keep this
        // order.
        itemDescList = new ArrayList<HwTextView>(3);
        itemDescList.add(0, (HwTextView) view.findViewById(R.id.item_desc_0));
        itemDescList.add(1, (HwTextView) view.findViewById(R.id.item_desc_1));
        itemDescList.add(2, (HwTextView) view.findViewById(R.id.item_desc_2));

        this.setRootView(view);
        return this;
    }

    @Override
	public void setCardBean(CardBean cardBean) {
		// Returning before super.setCardBean means the inherited bean and its name, intro and icon
		// are not updated for a wrong bean type.
		if (!(cardBean instanceof ContentNormalCardItemBean)) {
			return;
		}
		super.setCardBean(cardBean);
		ContentNormalCardItemBean bean = (ContentNormalCardItemBean) cardBean;

		// score
		if (StringUtils.isNull(bean.getScore_())) {
			// A null score hides the whole score layout, not only the text view.
			scoreLayout.setVisibility(View.GONE);
		} else {
			scoreLayout.setVisibility(View.VISIBLE);
			score.setText(bean.getScore_());
		}

		if (!ListUtils.isEmpty(bean.getDescLines_())) {
			for (int i = 0; i < bean.getDescLines_().size() && i < itemDescList.size(); i++) {
				if (!StringUtils.isNull(bean.getDescLines_().get(i))) {
					itemDescList.get(i).setText(bean.getDescLines_().get(i));
				}
			}
		}
		// isLastItem is inherited; it keeps a divider from being drawn below the final item.
		if (isLastItem()) {
			itemDivider.setVisibility(View.GONE);
		} else {
			itemDivider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void updateIcon() {
		// Reads the icon URL from the bean stored by super.setCardBean and loads it asynchronously
		// into the view set in bindCard.
		String url = cardBean.getIcon_();
		ImageView imageView = this.getIconView();
		ImageUtils.asynLoadImage(imageView, url, "image_default_icon");
	}
}
