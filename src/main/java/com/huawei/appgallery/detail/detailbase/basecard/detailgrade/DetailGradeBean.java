/*
 * Carries the rating card data: a title, an icon value and three optional description texts.
 * filter rejects any bean whose title is null or empty before the base rule applies.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailgrade;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class DetailGradeBean extends BaseDistCardBean {

	/**
	 * The card passes this value to the image loader together with a preset resource key.
	 */
	private String gradeIcon_;

	private String title_;

	private String gradeDesc_;

	private String gradeContentDesc_;

	private String gradeInteractiveDesc_;

	
	/**
	 * 如果没有标题直接返回过滤.
	 */
	@Override
	public boolean filter(int flag) {
		// A title is required because the card binds nothing for a bean without one.
		return TextUtils.isEmpty(getTitle()) ? true : super.filter(flag);
	}
	
	public String getGradeInteractiveDesc() {
		return gradeInteractiveDesc_;
	}

	public void setGradeInteractiveDesc(String gradeInteractiveDesc_) {
		this.gradeInteractiveDesc_ = gradeInteractiveDesc_;
	}

	public String getGradeIcon() {
		return gradeIcon_;
	}

	public void setGradeIcon(String gradeIcon_) {
		this.gradeIcon_ = gradeIcon_;
	}

	public String getGradeDesc() {
		return gradeDesc_;
	}

	public void setGradeDesc(String gradeDesc_) {
		this.gradeDesc_ = gradeDesc_;
	}

	public String getGradeContentDesc() {
		return gradeContentDesc_;
	}

	public void setGradeContentDesc(String gradeContentDesc_) {
		this.gradeContentDesc_ = gradeContentDesc_;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title_) {
		this.title_ = title_;
	}


}
