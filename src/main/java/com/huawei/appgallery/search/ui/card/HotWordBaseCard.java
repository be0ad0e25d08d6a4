/*
 * bindCard caches the inflater and label layout, registers the card as the layout's line-count
 * listener and reads serviceType from the hosting activity. setCardBean hides the card when the
 * list is empty or maxRows is not positive; otherwise showLabel renders one view per word, each
 * tagged with its index. Each layout pass reports displayCount to onLineCountChanged, which
 * registers that many word views for exposure. The first callback after bind or reset starts
 * exposure, which posts a delayed ReportRunnable. reportedTags is shared across these calls so
 * each word is reported once until resetExposure clears it.
 */
package com.huawei.appgallery.search.ui.card;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appgallery.search.ui.bean.HotWordInfo;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ViewVisibilityUtil;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchCategory;
import com.huawei.appgallery.search.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Shows hot words in a MultiLineLabelLayout capped at maxRows. The layout reports how many words
 * fit through onLineCountChanged, and that count drives exposure registration and analytics.
 * Subclasses hook in through isClickHandled, decorateWordView and inflateWordView.
 */
public class HotWordBaseCard extends BaseDistCard implements MultiLineLabelLayout.LineCountListener {
	/**
	 * Set in bindCard from the hosting activity, and sent with the analytics parameters and click
	 * reports.
	 */
	protected int serviceType;
	protected CardDataSource cardEventListener;
	private List<HotWordInfo> hotWordList = null;
	private String labelTitle;
	private LayoutInflater inflater;
	/**
	 * Written only by onLineCountChanged.
	 */
	protected int displayCount = 0;
	/**
	 * True until the first onLineCountChanged after bind or resetExposure, so exposure starts once
	 * per pass.
	 */
	private boolean reportPending = true;
	MultiLineLabelLayout labelLayout;
	/**
	 * When non-null, replaces hotWordList for rendering, reporting and getVisibleDetailIds.
	 */
	List<HotWordInfo> displayList = null;
	/**
	 * True between onExposureStart and onExposureStop, and also set by resetExposure.
	 */
	private boolean isShowing;
	/**
	 * Keys are child view tags (the Integer indices from renderWords); values are the reported
	 * word names.
	 */
	Map<Object, String> reportedTags = new HashMap();
	/**
	 * Holds the ToggleButton of each word in render order until removeExtraViews registers and
	 * clears them.
	 */
	List<View> wordViews = new ArrayList();

	public HotWordBaseCard(Context context) {
		super(context);
	}

	private void removeExtraViews(int displayCount) {
		// Example: with 10 rendered and 6 fitting, toggles 0 to 5 are registered and the list is
		// emptied, so a repeat callback with 6 registers nothing.
		if (wordViews.size() >= displayCount) {
			resumeExposure();
			for (int i = 0; i < displayCount; i++) {
				addExposureView(wordViews.get(i));
			}

			wordViews.clear();
			refreshExposure();
		}
	}

	// Lets accessibility services announce a hot word as a plain button.
	private static class ButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
		@Override
		public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
			super.onInitializeAccessibilityNodeInfo(v, info);
			info.setClassName(Button.class.getName());
			info.setCheckable(false);
			info.setClickable(true);
		}
	}

	private View createWordView(HotWordInfo info) {
		View wordView = inflateWordView(inflater);
		wordView.setLayoutParams(buildLayoutParams(wordView));
		// A fallback view without a hot_word child gets no text and is not added to wordViews.
		ToggleButton wordToggleView = (ToggleButton) wordView.findViewById(R.id.hot_word);
		if (wordToggleView != null) {
			ViewCompat.setAccessibilityDelegate(wordToggleView, new ButtonAccessibilityDelegate());
			wordToggleView.setText(info.getName_());
			wordToggleView.setTextOn(info.getName_());
			wordToggleView.setTextOff(info.getName_());
			wordToggleView.setClickable(false);
			decorateWordView(wordView, wordToggleView, info);
			// The detail id goes on the toggle because that is the view later passed to
			// addExposureView.
			wordToggleView.setTag(R.id.exposure_detail_id_tag, info.getDetailId_());
			wordViews.add(wordToggleView);
		}
		return wordView;
	}

	// Reports the shown hot words that have not been reported yet.
	private void reportExposure3() {
		// Skips the report when nothing is displayed or every displayed word is already reported;
		// for example, with 5 displayed and 3 reported, only the unreported words among 0 to 4 are
		// checked.
		if ((this.displayCount > 0) && (this.displayCount != this.reportedTags.size())) {
			List<HotWordInfo> list = this.displayList != null ? this.displayList : this.hotWordList;
			// displayCount may not exceed the list, because the list is indexed by child position.
			if ((this.labelLayout != null) && (list != null) && (this.displayCount <= list.size())) {
				StringBuilder builder = new StringBuilder();
				for (int j = 0; j < this.displayCount; j++) {
					View child = this.labelLayout.getChildAt(j);
					// A word is reported only if it is on screen and its child tag is not yet in
					// reportedTags.
					if ((list.get(j) != null) && (ViewVisibilityUtil.isVisibleOnScreen(child)) && (!this.reportedTags.containsKey(child.getTag()))) {
						this.reportedTags.put(child.getTag(), list.get(j).getName_());
						builder.append("\"").append(list.get(j).getName_()).append("\"").append(",");
					}
				}
				if (builder.length() > 0) {
					// The trailing comma is cut off, so "a","b", becomes "a","b".
					AnalyticsUtils.onEventWithMap("250302", buildReportParams(SafeString.substring(builder.toString(), 0, builder.length() - 1), this.labelTitle));
				}
			}
		} else {
			SearchCategory.SEARCH.w("HotWordBaseCard", "BI data no need to report. displayCount: " + this.displayCount);
		}
	}

	private LinkedHashMap<String, String> buildReportParams(String joinWords, String labelTitle) {
		// A LinkedHashMap keeps the three keys in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap();
		params.put("hotwordlist", joinWords);
		params.put("labeltitle", labelTitle);
		params.put("serviceType", String.valueOf(this.serviceType));
		return params;
	}

	private android.widget.FrameLayout.LayoutParams buildLayoutParams(View view) {
		android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.topMargin = ((int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(R.dimen.label_vertical_margin));
		return layoutParams;
	}

	@Override
	public void onExposureStart() {
		this.isShowing = true;
		super.onExposureStart();
		// The report runs 200 ms later on the Looper of the calling thread.
		new Handler().postDelayed(new ReportRunnable(this), 200L);
	}

	@Override
	public void onExposureStop() {
		this.isShowing = false;
		super.onExposureStop();
	}

	@Override
	public void setCardBean(CardBean cardBean) {
		// Without a root view there is nothing to bind, so even the base bean is not set.
		if (createView() == null) {
			return;
		}
		super.setCardBean(cardBean);
		if ((cardBean instanceof HotWordCardBean)) {
			HotWordCardBean bean = (HotWordCardBean) cardBean;
			this.hotWordList = bean.getList_();
			this.labelTitle = bean.getLabelTitle_();
			// The card is hidden when there are no words or maxRows is not positive.
			if ((CollectionUtils.isEmpty(this.hotWordList)) || (bean.getMaxRows_() <= 0)) {
				hideLabel();
			} else {
				showLabel(bean);
			}
		}
	}

	@Override
	public void bindData(CardDataSource cardDataSource) {
		this.cardEventListener = cardDataSource;
	}

	@Override
	public BaseCard bindCard(View view) {
		this.inflater = ((LayoutInflater) view.getContext().getSystemService("layout_inflater"));
		this.labelLayout = ((MultiLineLabelLayout) view.findViewById(R.id.hot_word_layout));
		labelLayout.setLineCountListener(this);
		setRootView(view);
		// serviceType is read from the activity that hosts the label layout.
		serviceType = AppInfoUtils.getActivityType(ActivityUtil.findActivity(labelLayout.getContext()));
		// Exposure does not count as showing until onExposureStart or resetExposure.
		isShowing = false;
		return this;
	}

	void renderWords(List<HotWordInfo> hotWordList) {
		// An empty list leaves the current views in place.
		if (CollectionUtils.isEmpty(hotWordList)) {
			return;
		}
		labelLayout.removeAllViews();
		labelLayout.setFirstLineTopOffset(0);
		wordViews.clear();
		if ((getCardBean() instanceof HotWordCardBean)) {
			((HotWordCardBean) getCardBean()).setAvalibleList(hotWordList);
		}
		for (int i = 0; i < hotWordList.size(); i++) {
			HotWordInfo keywordInfo = hotWordList.get(i);
			final View wordView = createWordView(keywordInfo);
			// The index tag is read back by WordClickListener and used as a key in reportedTags.
			wordView.setTag(Integer.valueOf(i));
			labelLayout.addView(wordView);

			wordView.setOnClickListener(new WordClickListener(this, keywordInfo));
		}
	}

	public ArrayList<String> getVisibleDetailIds() {
		if (labelLayout == null) {
			return new ArrayList();
		}
		List<HotWordInfo> list = this.displayList != null ? this.displayList : this.hotWordList;
		// Returns an empty list when the layout has more children than list entries, because child
		// i is matched to list entry i.
		if ((CollectionUtils.isEmpty(list)) || (labelLayout.getChildCount() > list.size())) {
			return new ArrayList();
		}
		ArrayList<String> detailIds = new ArrayList();
		for (int i = 0; i < labelLayout.getChildCount(); i++) {
			if ((ViewVisibilityUtil.isVisibleOnScreen(labelLayout.getChildAt(i))) && (list.get(i) != null)) {
				String detailId = list.get(i).getDetailId_();
				if (!TextUtils.isEmpty(detailId)) {
					detailIds.add(detailId);
				}
			}
		}
		return detailIds;
	}

	/**
	 * Subclasses return true to skip the listener call; the analytics in WordClickListener still
	 * run.
	 */
	protected boolean isClickHandled(HotWordInfo hotWord) {
		return false;
	}

	public void resetExposure() {
		// Forgets reported words so the next layout pass reports again. onExposureStop clears
		// isShowing, so it is set back to true for onLineCountChanged to restart exposure.
		reportPending = true;
		reportedTags.clear();
		onExposureStop();

		isShowing = true;
		if ((this.cardBean != null) && (this.cardBean.getCardShowTime() == 0L)) {
			this.cardBean.setCardShowTime(System.currentTimeMillis());
		}
	}

	/**
	 * Called after the text is set and before the detail-id tag; the default does nothing.
	 */
	protected void decorateWordView(@NonNull View wordContainerView, @NonNull ToggleButton wordView, HotWordInfo hotWord) {
	}

	protected void hideLabel() {
		// Collapses the card by making it GONE and giving it zero height; the root's params must
		// be LinearLayout params.
		createView().setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) createView().getLayoutParams();
		layoutParams.height = 0;
		createView().setLayoutParams(layoutParams);
	}

	protected View inflateWordView(LayoutInflater inflater) {
		// If bindCard has not run, an empty View is returned and nothing is rendered for that
		// word.
		if (inflater == null) {
			SearchCategory.SEARCH.e("HotWordBaseCard", "get LayoutInflater error.");
			return new View(this.context);
		}
		return inflater.inflate(R.layout.hot_word, null);
	}

	protected void showLabel(HotWordCardBean bean) {
		createView().setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) createView().getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		createView().setLayoutParams(layoutParams);
		// Capping the rows makes the layout report how many words fit through onLineCountChanged.
		labelLayout.setMaxLineCount(bean.getMaxRows_());

		labelLayout.horizontalSpacing = ((int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(R.dimen.label_horizontal_spacing));
		renderWords(this.displayList != null ? this.displayList : this.hotWordList);
	}

	@Override
	public void onLineCountChanged(int displayCount) {
		this.displayCount = displayCount;
		// Exposure views are registered on every callback, but exposure starts only on the first
		// one after reportPending is set.
		removeExtraViews(displayCount);
		if (reportPending) {
			reportPending = false;
			if (isShowing) {
				onExposureStart();
			}
		}
	}

	@Override
	public boolean isExposureEnabled() {
		return true;
	}

	@Override
	public void stopExposure2() {
		// Stops and re-reports only while showing, using the same 200 ms delay as onExposureStart.
		if (isShowing) {
			super.stopExposure2();
			new Handler().postDelayed(new ReportRunnable(this), 200L);
		}
	}

	private static class ReportRunnable implements Runnable {
		/**
		 * Keeps a strong reference to the card until the posted run executes.
		 */
		private HotWordBaseCard card;

		private ReportRunnable(HotWordBaseCard card) {
			this.card = card;
		}

		@Override
		public void run() {
			if (card == null) {
				return;
			}
			card.reportExposure3();
		}
	}

	private static class WordClickListener extends ThrottledClickListener {
		private HotWordInfo info;
		private HotWordBaseCard card;

		private WordClickListener(HotWordBaseCard card, HotWordInfo info) {
			this.card = card;
			this.info = info;
		}

		@Override
		public void onThrottledClick(View view) {
			if (view == null) {
				return;
			}

			// The bean's selected index comes from the index tag set in renderWords.
			if ((card != null) && ((card.getCardBean() instanceof HotWordCardBean))) {
				HotWordCardBean bean = (HotWordCardBean) card.getCardBean();
				bean.setSelectedIndex((Integer) view.getTag());
				if (!card.isClickHandled(info)) {
					card.cardEventListener.onLoadResult(7, card);
				}
				AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), R.string.hot_word_click_event).setSubtitle("02|" + bean.getKeyWord()).build());
				Context context = view.getContext();
				// The remaining reports need an Activity context and a non-empty keyword.
				if ((!(context instanceof Activity)) || (TextUtils.isEmpty(bean.getKeyWord()))) {
					return;
				}
				Utils.startBiClickEvent("250301", bean.getKeyWord(), bean.getSelectedIndex(), bean.getLabelTitle_(), (Activity) context);
				// The exposure and operation reports need the keyword's detail id.
				if (TextUtils.isEmpty(bean.getKeywordDetailId())) {
					SearchCategory.SEARCH.i("HotWordBaseCard", "The keyword detailId is empty.");
					return;
				}
				// The click is reported under the keyword's detail id, then the card's own id is restored.
				String originalDetailId = bean.getDetailId_();
				bean.setDetailId_(bean.getKeywordDetailId());
				ExposureManager2.getInstance().addClickExposure(card.serviceType, bean);
				ServerAgent.invokeServer(OperReportRequest.newInstance("13", bean.getKeywordDetailId(), card.serviceType), null);
				bean.setDetailId_(originalDetailId);
			}
		}
	}
}
