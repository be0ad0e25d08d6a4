/*
 * Holds the data for a foldable description card: a title, a body with its folding limits, an
 * optional icon URL and paired lists of sub-item titles and bodies. The card reads isFolding to
 * decide whether to cut the body at all, and bodyMaxLength to decide where to cut it. filter drops
 * any bean without a title before the base rule applies.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detaildesc;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldPrint;
import com.huawei.appgallery.jsonkit.api.annotation.PrintLevel;

import java.util.List;

public class DetailDescBean extends BaseDistCardBean {
	
	private static final long serialVersionUID = -3991430472138447285L;

	/**
	 * Marked NOPRINTABLE for the jsonkit field-printing annotation.
	 */
	@FieldPrint(print = PrintLevel.NOPRINTABLE)
	private String body_;	// 正文内容

	private int bodyMaxLine_		= 3;	// 正文默认显示行数
	
    /**
     * This is a character count, not a line count: the card cuts the folded body to this many
     * characters, and doubles the limit in landscape.
     */
    private int bodyMaxLength		= 32;	// 正文默认显示字符数

	private String title_;	// 标题

	private String descIconUrl_;	// 描述图标地址

	/**
	 * Pairs with subTitle by index. The card shows sub-items only when both lists are non-null,
	 * non-empty and of equal size.
	 */
	private List<String> subBody;	// 子项正文列表

	private List<String> subTitle;	// 子项标题列表

	/**
	 * When false, the card shows the full body and hides the arrow.
	 */
	private boolean isFolding = true; //是否折叠
	/**
	 * 翻译结果
	 */
	private String translateResult_ = "0";

	/**
	 * 如果没有标题直接返回过滤.
	 */
	@Override
	public boolean filter(int flag) {
		// Returns true (filtered out) for a null or empty title; otherwise defers to the base
		// class rule.
		return TextUtils.isEmpty(getTitle_()) ? true : super.filter(flag);
	}

	public int getBodyMaxLine_() {
		return bodyMaxLine_;
	}

    public int getBodyMaxLength() {
        return bodyMaxLength;
    }

    public void setBodyMaxLength(int bodyMaxLength) {
        this.bodyMaxLength = bodyMaxLength;
    }

	public String getBody_() {
		return body_;
	}

	public String getTitle_() {
		return title_;
	}

	public void setBodyMaxLine_(int bodyMaxLine_) {
		this.bodyMaxLine_ = bodyMaxLine_;
	}

	public void setBody_(String body_) {
		this.body_ = body_;
	}

	public void setTitle_(String title_) {
		this.title_ = title_;
	}

	public String getDescIconUrl_() {
		return descIconUrl_;
	}

	public void setDescIconUrl_(String descIconUrl_) {
		this.descIconUrl_ = descIconUrl_;
	}

	public List<String> getSubBody() {
		return subBody;
	}

	public void setSubBody(List<String> subBody) {
		this.subBody = subBody;
	}

	public List<String> getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(List<String> subTitle) {
		this.subTitle = subTitle;
	}

	public boolean isFolding() {
		return isFolding;
	}

	public void setFolding(boolean folding) {
		isFolding = folding;
	}

	public String getTranslateResult_() {
		return translateResult_;
	}

	public void setTranslateResult_(String translateResult_) {
		this.translateResult_ = translateResult_;
	}
}
