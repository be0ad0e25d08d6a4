/*
 * Card bean holding the list of comment entries; list_ starts as an empty ArrayList and getList_
 * hands out that same list, so changes made through it alter the bean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表信息
 *
 */
public class DetailCommentListCardBean extends BaseDistCardBean {
	private static final long serialVersionUID = -4560464255828989746L;

	private List<DetailCommentLItemCardBean> list_ = new ArrayList<DetailCommentLItemCardBean>();

	public List<DetailCommentLItemCardBean> getList_() {
		return list_;
	}

}
