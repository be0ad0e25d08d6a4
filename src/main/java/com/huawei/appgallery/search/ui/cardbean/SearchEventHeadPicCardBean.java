/*
 * Distribution card bean for a head picture that adds a subtitle string.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SearchEventHeadPicCardBean extends BaseDistCardBean {

	String subTitle_;

	public String getSubTitle_() {
		return subTitle_;
	}

	public void setSubTitle_(String subTitle_) {
		this.subTitle_ = subTitle_;
	}
	
}
