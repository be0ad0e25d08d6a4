/*
 * Renders a DetailDescBean as a title, an optional icon, a body folded to a character limit with
 * an arrow, and an optional container of sub-items; a click toggles between folded and full text.
 * The node calls bindCard first to look up views and create the inflater, then setCardBean, which
 * runs bindBean: bindTitle, then addSubItems, then updateBodyText. foldedBody and subContainer are
 * set during binding and read later by onClick. Each toggle click sends analytics, and each expand
 * also reports exposure of rootView3.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detaildesc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.basecard.detailappintro.DetailAppIntroBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailprize.DetailPrizeBean;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.DetailStringRes;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description 应用内通用介绍或描述卡片
 */
public class DetailDescGeneralCard extends BaseDistCard implements View.OnClickListener{
	
	protected TextView titleView;

	protected FoldingTextView bodyView;
	
	protected TextView subTitleView;
	
	/**
	 * subTitleView and subBodyView hold the views of the last inflated sub-item only, so only that
	 * row gets click listeners.
	 */
	protected TextView subBodyView;
	
	protected ArrowImageView arrowView;	// 箭头

	/**
	 * Non-null only while the bound bean has valid sub-items. Being non-null is enough to make the
	 * card clickable even when the body is short.
	 */
	protected ViewGroup subContainer;
	
	protected DetailDescBean detailBean;

	/**
	 * The text shown while collapsed: the whole body, or its first N characters plus "...".
	 * onClick restores it on collapse.
	 */
	protected String foldedBody;
	protected boolean isExpanded = false; // 文本是否展开

	protected RefreshListener cardListener;

	/**
	 * Kept for later lookups of the icon and the sub container, and for exposure reports.
	 */
	protected View rootView3;
	
	private LayoutInflater inflater;
	
	public DetailDescGeneralCard(Context context) {
		super(context);
	}
	
	private void applyStyles(View view) {
		ScreenUiHelper.setDefaultStartMarginById(view, ResIds3.detail_desc_margin_start);
		ScreenUiHelper.setDefaultEndMarginById(view, ResIds3.detail_desc_margin_end);
		ScreenUiHelper.setDefaultSideMarginsById(view, ResIds3.detail_desc_side_margin);
	}
	
	@Override
	public void setCardBean(CardBean cardBean) {
		// Stores the bean on the base field before binding. The boolean result of bindBean is not
		// used here.
		super.cardBean = cardBean;
		bindBean(cardBean);
	}

	@Override
	public void setEventListener(RefreshListener listener) {
		this.cardListener = listener;
	}

	@Override
	public DetailDescGeneralCard bindCard(View rootView) {
		applyStyles(rootView);
		this.rootView3 = rootView;
		titleView = (TextView) rootView
				.findViewById(ResIds3.detail_desc_title);
		arrowView = (ArrowImageView) rootView
				.findViewById(ResIds3.detail_desc_arrow);
		bodyView = (FoldingTextView) rootView
				.findViewById(ResIds3.detail_desc_body);
		bodyView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		setRootView(rootView);
		// addSubItems needs this inflater, so bindCard must run before any bean is bound.
		inflater = LayoutInflater.from(context);
		return this;
	}

	/**
	 * Always sends a click event with title, service type and layout id. A second prompt event
	 * with subtitle "01" follows only for prize beans that have an icon URL, or for app-intro
	 * beans.
	 */
	protected void reportIntroClick() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("title", detailBean.getTitle_());
		map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(
				ActivityUtil.findActivity(bodyView.getContext()))));
		map.put("layoutid", detailBean.getLayoutID());
		AnalyticsUtils.onEventWithMap("detail_updateintro_click", map);
		PromptInfo.PromptBuilder builder = null;
		// Prize beans without an icon URL return here, after the click event above has already
		// been sent.
		if (detailBean instanceof DetailPrizeBean) {
			if (TextUtils.isEmpty(((DetailPrizeBean) detailBean).getDescIconUrl_())) {
				return ;
			}
			builder = new PromptInfo.PromptBuilder(
				ApplicationWrapper.getInstance().getContext(), DetailStringRes.detail_prize_desc);

		} else if (detailBean instanceof DetailAppIntroBean) {
			builder = new PromptInfo.PromptBuilder(
				ApplicationWrapper.getInstance().getContext(), DetailStringRes.detail_app_intro);
		} else {
			return ;
		}
		AnalyticsUtils.onEventInfo(builder.setSubtitle("01").build());
	}

	protected void reportExposure2() {
		final String uri = detailBean.getPageUri();
		ExposureManager.getInstance().notifyExposure(uri, rootView3);
	}

	/**
	 * Example: bodyMaxLength 32 and a 50-character body. In portrait the body is cut to 32
	 * characters plus "...". In landscape the limit doubles to 64, which is not below 50, so the
	 * full body stays and the arrow shows only if sub-items exist.
	 */
	protected void updateBodyText() {
		// With folding off, the full text is shown and the arrow hidden. No listeners are set, and
		// foldedBody keeps its earlier value.
		if (!detailBean.isFolding()) {
			bodyView.setText(detailBean.getBody_());
			arrowView.setVisibility(View.GONE);
			return;
		}
		foldedBody = detailBean.getBody_();
		if (detailBean.getBody_().length() > detailBean.getBodyMaxLength()) {
			int tmp = detailBean.getBodyMaxLength();
			if (DeviceUtil.isLandscape(context)) {
				tmp = tmp + tmp;
			}
			if (tmp < detailBean.getBody_().length()) {
				foldedBody = SafeString.substring(detailBean.getBody_(), 0, tmp);
				foldedBody = foldedBody + "...";
			}
		}
		// The arrow and listeners are enabled only when text or sub-items are hidden. bindBean has
		// already hidden the arrow and cleared the body listener, so otherwise the body stays
		// static.
		if (!foldedBody.equals(detailBean.getBody_()) || subContainer != null) {
			setClickListeners();
			arrowView.setVisibility(View.VISIBLE);
		}
		bodyView.setVisibility(View.VISIBLE);
		bodyView.setText(foldedBody);
	}

	// 绑定信息
	protected boolean bindBean(CardBean cardBean) {
		DetailDescBean bean = (DetailDescBean) cardBean;
		if (bean == null) {
			return false;
		}
		detailBean = bean;
		if (!bindTitle()) {
			return false;
		}
		if (bodyView == null || TextUtils.isEmpty(bean.getBody_())) {
			return false;
		}
		arrowView.setVisibility(View.GONE);
		bodyView.setOnClickListener(null);
		isExpanded = false;
		arrowView.setArrowUp(false);
		addSubItems();
		updateBodyText();
		return true;
	}

	// 设置点击监听
	protected void setClickListeners() {
		bodyView.setOnClickListener(this);
		arrowView.setOnClickListener(this);

		if (subTitleView != null) {
			subTitleView.setOnClickListener(this);
		}

		if (subBodyView != null) {
			subBodyView.setOnClickListener(this);
		}
	}
	
	// 添加子项
	protected void addSubItems() {
		if (subContainer != null) {
			subContainer.removeAllViews();
			subContainer.setVisibility(View.GONE);
			subContainer = null;
		}
		List<String> subBodyList = detailBean.getSubBody();
		List<String> subTitleList = detailBean.getSubTitle();
		// Both lists must be non-null, non-empty and equal in size; otherwise no sub-items are
		// shown.
		if (subBodyList == null || subBodyList.isEmpty() || subTitleList == null || subTitleList.isEmpty() || subBodyList.size() != subTitleList.size()) {
			return;
		}
		
		subContainer = (ViewGroup) rootView3.findViewById(ResIds3.detail_desc_sub_container);
		for (int i = 0; i < subBodyList.size(); i++) {
			// Entries with an empty body are skipped. For example, bodies ["a","","c"] with three
			// titles add two rows.
			if (TextUtils.isEmpty(subBodyList.get(i))) {
				continue;
			}
			// Inflated without a parent; the row is attached by addView below.
			ViewGroup subItem = (ViewGroup) inflater.inflate(DetailLayoutRes.detail_desc_sub_item_layout, null);
			ScreenUiHelper.addStartEndPaddingById(subItem, ResIds3.detail_desc_sub_item_content);
			subTitleView = (TextView) subItem.findViewById(ResIds3.item_title);
			subBodyView = (TextView) subItem.findViewById(ResIds3.detail_desc_sub_body);
			subTitleView.setText(subTitleList.get(i));
			subBodyView.setText(subBodyList.get(i));
			subContainer.addView(subItem);
		}
	}

	// 绑定标题、图标
	protected boolean bindTitle() {
		if (titleView == null || TextUtils.isEmpty(detailBean.getTitle_())) {
			return false;
		}
		titleView.setText(detailBean.getTitle_());
		
		if (!TextUtils.isEmpty(detailBean.getDescIconUrl_())) {
			ImageView img = (ImageView) rootView3.findViewById(ResIds3.detail_desc_icon);
			img.setVisibility(View.VISIBLE);
			ImageUtils2.loadImage(img, detailBean.getDescIconUrl_());
		}
		return true;
	}

	// 处理展开/折叠点击事件
	@Override
	public void onClick(View paramView) {
		reportIntroClick();
		isExpanded = !isExpanded;
		if (isExpanded) {
			bodyView.setText(detailBean.getBody_());
			bodyView.setVisibility(View.VISIBLE);
			arrowView.setArrowUp(true);
			reportExposure2();
			if (subContainer != null) {
				subContainer.setVisibility(View.VISIBLE);
			}
		} else {
			bodyView.setText(foldedBody);
			arrowView.setArrowUp(false);
			if (subContainer != null) {
				subContainer.setVisibility(View.GONE);
			}
		}
	}
}
