/*
 * A composite card whose items are CententNormalItemCard instances built on the
 * content_normal_item layout. bindData makes the card's own view clickable. A click reports the
 * card to the data source through onLoadResult and then logs a "more" analytics event.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.cardbean.ContentNormalCardBean;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.SingleClickListener;

public class ContentNormalCard extends BaseCompositeCard {

	public ContentNormalCard(Context context) {
		super(context);
	}

	@Override
	public BaseCompositeItemCard createItemCard() {
		return new CententNormalItemCard(context);
	}

	@Override
	public View createItemView() {
		// Inflated with no parent, so no layout params come from a container.
		return LayoutInflater.from(context).inflate(R.layout.content_normal_item, null);
	}

	@Override
	public void bindData(final CardDataSource cardEventListener) {
		// The listener is stored for the base class and is also captured by the click handler
		// below.
		this.cardCallback = cardEventListener;
		View moreView = getCardView();
		if (moreView != null) {
			moreView.setOnClickListener(new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// With a null listener, or a bean that is not a ContentNormalCardBean, a click
					// does nothing, and no analytics event is sent.
					if (cardEventListener != null) {
						CardBean bean = ContentNormalCard.this.getCardBean();
						if (bean instanceof ContentNormalCardBean) {
							// The data source is notified before the event is logged. The event
							// value is the content type and keyword joined by "|", for example
							// "video|cat".
							cardEventListener.onLoadResult(0, ContentNormalCard.this);
							ContentNormalCardBean normalBean = (ContentNormalCardBean) bean;
							AnalyticsUtils.onEvent(new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(),
									R.string.bikey_content_fun_tab_more_click) .value(normalBean.getContentType_() + "|"
									+ normalBean.getKeyword_()) .build());
						}
					}
				}
			});
		}
	}
}
