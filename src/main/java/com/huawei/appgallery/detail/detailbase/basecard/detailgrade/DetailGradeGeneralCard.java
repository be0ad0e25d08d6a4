/*
 * Shows a rating card with a title, an optional icon and up to three optional description lines.
 * Outside mini detail mode, a throttled click on the click area sends an analytics event and hands
 * the current activity to the DetailActivityHandler obtained from InterfaceBusManager.
 * setMiniDetail must be called before bindCard, which reads isMiniDetail once to set clickability
 * and arrow visibility. setCardBean binds only beans with a non-empty title.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailgrade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.ImageUtils2;

public class DetailGradeGeneralCard extends BaseDistCard implements View.OnClickListener{

	private ImageView gradeIconView;

	private TextView gradeDescView;

	private TextView gradeContentView;

	private TextView interactiveDescView;

	private View clickView;

	private TextView titleView;

	private boolean isMiniDetail = false;

	public DetailGradeGeneralCard(Context context) {
		super(context);
	}

	private void launchDependency(Activity activity){
		InterfaceBusManager.callMethod(DetailActivityHandler.class).handleActivity(activity);
	}

	/**
	 * Hides the view for null or empty text, so empty lines take no space; otherwise shows the
	 * view and sets the text.
	 */
	private void setOptionalText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/**
	 * Does nothing when the icon view is missing, and hides the view when the bean has no icon
	 * value.
	 */
	private void bindIcon(DetailGradeBean bean) {
		if (gradeIconView != null) {
			if (!TextUtils.isEmpty(bean.getGradeIcon())) {
				gradeIconView.setVisibility(View.VISIBLE);
				ImageUtils2.loadImageWithIconName(gradeIconView, bean.getGradeIcon(), "defaultPresetResourceKey");
			} else {
				gradeIconView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setCardBean(CardBean cardBean) {
		this.cardBean = cardBean;
		DetailGradeBean bean = (DetailGradeBean) cardBean;
		// Beans that are null or have no title are skipped entirely, so the views keep whatever
		// they showed before.
		if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
			bindIcon(bean);
			setOptionalText(gradeDescView, bean.getGradeDesc());
			setOptionalText(gradeContentView, bean.getGradeContentDesc());
			setOptionalText(interactiveDescView, bean.getGradeInteractiveDesc());
			titleView.setText(bean.getTitle());
		}
	}

	@Override
	public DetailGradeGeneralCard bindCard(View rootView) {
		ScreenUiHelper.addStartEndPaddingById(rootView, ResIds3.detail_grade_layout);

		gradeIconView = (ImageView) rootView.findViewById(ResIds3.detail_grade_icon);
		gradeDescView = (TextView) rootView.findViewById(ResIds3.detail_grade_desc);
		gradeContentView = (TextView) rootView.findViewById(ResIds3.detail_grade_content_desc);
		titleView = (TextView) rootView.findViewById(ResIds3.item_title);
		interactiveDescView = (TextView) rootView.findViewById(ResIds3.detail_grade_interactive_desc);

		clickView = rootView.findViewById(ResIds3.detail_grade_click_layout);
		ScreenUiHelper.addStartEndPadding(clickView);
		// In mini detail mode the area is not clickable and the arrow is hidden, so no click
		// reaches onClick.
		if (!isMiniDetail) {
			clickView.setClickable(true);
			clickView.setOnClickListener(new ThrottledClickListener(this));
		} else {
			clickView.setClickable(false);
		}

		ImageView rightArrowView = (ImageView)rootView.findViewById(ResIds3.detail_grade_arrow);

		rightArrowView.setVisibility(isMiniDetail? View.GONE: View.VISIBLE);

		setRootView(rootView);
		return this;
	}

	public void setMiniDetail(boolean isMiniDetail) {
		this.isMiniDetail = isMiniDetail;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the click layout are handled; the event key "091101" is sent before the
		// handler is called.
		if (v == clickView) {
			AnalyticsUtils.onEventWithKey("091101","action","click");
			launchDependency(ActivityUtil.findActivity(clickView.getContext()));
		}
	}

}
