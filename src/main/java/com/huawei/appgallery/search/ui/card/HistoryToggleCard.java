/*
 * Renders the stored search history as toggle-styled labels in a MultiLineLabelLayout, with a
 * title and a clear button. bindCard caches the views and the inflater, and setCardBean depends on
 * them. setCardBean casts the context to Activity and the bean to HistoryToggleCardBean, reloads
 * the history from preferences, hands the list to the bean and rebuilds the labels. Clicking a
 * label stores its index on the bean and calls the listener set in bindData. The clear button
 * wipes the history and collapses the root to zero height, remembering the earlier height so
 * showContainer can put it back.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appgallery.search.ui.cardbean.HistoryToggleCardBean;
import com.huawei.appgallery.search.ui.widget.SearchHistorySharedPreference;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.R;

import java.util.List;

public class HistoryToggleCard extends BaseDistCard {
	private CardDataSource cardEventListener;
	private View container;
	private TextView clearButton;
	private List<KeywordInfo> historyList = null;
	private LayoutInflater inflater;
	private MultiLineLabelLayout historyLayout;
	private View historyContainer;
	private TextView titleView;
	/**
	 * containerHidden and containerHeight work as a pair: the height is saved only on the first
	 * hide, so a second hide cannot overwrite it with 0.
	 */
	private boolean containerHidden = false;
	private int containerHeight;
	private View.OnClickListener clearClickListener = new ThrottledClickListener() {
		@Override
		public void onThrottledClick(View view) {

			// Nothing is cleared unless the context is an Activity.
			if ((context instanceof Activity)) {
				SearchHistorySharedPreference.getInstance().clearSearchHistory((Activity) context);
				if (!CollectionUtils.isEmpty(historyList)) {
					historyList.clear();
				}
				historyContainer.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
				// The title and button text are emptied, matching the empty branch of setCardBean.
				titleView.setText("");
				clearButton.setText("");

				hideContainer();
			}
		}
	};

	public HistoryToggleCard(Context context) {
		super(context);
	}

	private View createHistoryToggle(KeywordInfo info) {
		// Inflated with a null parent, so the view has no layout params and buildLayoutParams
		// creates fresh ones.
		View hisToggleView = inflater.inflate(R.layout.searchhistory_toggle, null);
		hisToggleView.setLayoutParams(buildLayoutParams(hisToggleView));
		ToggleButton toggleButton = (ToggleButton) hisToggleView.findViewById(R.id.toggle_button);
		toggleButton.setText(info.getKeyword_());
		toggleButton.setTextOn(info.getKeyword_());
		toggleButton.setTextOff(info.getKeyword_());
		// The toggle itself does not take clicks, leaving them to the listener on the inflated
		// view.
		toggleButton.setClickable(false);

		return hisToggleView;
	}

	private void addHistoryItems(MultiLineLabelLayout labelLayout, List<KeywordInfo> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			View hisToggleView = createHistoryToggle(list.get(i));
			// The tag is the list index, which the click handler stores as the selected index.
			hisToggleView.setTag(Integer.valueOf(i));
			hisToggleView.setOnClickListener(new ThrottledClickListener() {
				@Override
				public void onThrottledClick(View view) {
					if ((view != null) && ((getCardBean() instanceof HistoryToggleCardBean))) {
						((HistoryToggleCardBean) getCardBean()).setSelectedIndex((Integer) view.getTag());
						cardEventListener.onLoadResult(7, HistoryToggleCard.this);
					}
				}
			});
			labelLayout.addView(hisToggleView);
		}
	}

	private void hideContainer() {
		if (container != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
			if (!containerHidden) {
				containerHeight = layoutParams.height;
				containerHidden = true;
			}
			// The height is forced to 0 even when the card is already hidden.
			layoutParams.height = 0;
			container.setLayoutParams(layoutParams);
		}
	}

	private void showContainer() {
		// Restores only after a hide, using the height saved then.
		if (container != null && containerHidden) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
			layoutParams.height = containerHeight;
			container.setLayoutParams(layoutParams);
			containerHidden = false;
		}
	}

	@Override
	public void setCardBean(CardBean cardBean) {
		super.setCardBean(cardBean);
		// The cardBean must be a HistoryToggleCardBean and the context an Activity, or these casts
		// throw.
		HistoryToggleCardBean bean = (HistoryToggleCardBean) cardBean;
		historyList = SearchHistorySharedPreference.getInstance().getSearchHistory((Activity) context);
		bean.setHistoryList(historyList);
		// Old labels are removed first so that repeated binds do not stack duplicates.
		historyLayout.removeAllViews();
		if (!CollectionUtils.isEmpty(historyList)) {
			historyContainer.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
			showContainer();
			titleView.setText(R.string.search_history_title);
			clearButton.setText(R.string.search_history_clear);
			historyLayout.horizontalSpacing = ((int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(R.dimen.label_horizontal_spacing));
			addHistoryItems(historyLayout, historyList);
		} else {
			// With no history only historyContainer is hidden, and the root keeps its current
			// height.
			historyContainer.setVisibility(View.GONE);
			titleView.setText("");
			clearButton.setText("");
		}
	}

	@Override
	public void bindData(CardDataSource cardDataSource) {
		this.cardEventListener = cardDataSource;
	}

	@Override
	public BaseCard bindCard(View view) {
		container = view;
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = ((LayoutInflater) view.getContext().getSystemService("layout_inflater"));
		historyLayout = ((MultiLineLabelLayout) view.findViewById(R.id.searchhishistory_toggle_layout));
		historyContainer = view.findViewById(R.id.searchhishistory_container);
		titleView = ((TextView) view.findViewById(R.id.title));
		clearButton = ((TextView) view.findViewById(R.id.clearbutton));
		clearButton.setOnClickListener(clearClickListener);
		setRootView(view);
		return this;
	}

	public android.widget.FrameLayout.LayoutParams buildLayoutParams(View child) {
		// Reuses the child's existing params if it has any, and in either case sets the bottom
		// margin to label_vertical_margin.
		android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.bottomMargin = ((int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(R.dimen.label_vertical_margin));
		return layoutParams;
	}
}
