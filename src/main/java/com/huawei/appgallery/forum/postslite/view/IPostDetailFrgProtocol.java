package com.huawei.appgallery.forum.postslite.view;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

/**
 * 帖子详情Fragment的协议
 */
public interface IPostDetailFrgProtocol extends IJGWTabProtocol {

	/**
	 * 获取列表视图上padding的top
	 *
	 * @return padding top
	 */
	int getPaddingTop();

}
