package com.huawei.appgallery.search.ui.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.bean.CommonReqInfo;

/**
 * Plain public fields; each stays null until the caller assigns it.
 */
public class SearchResultTabReqInfo extends CommonReqInfo {
	public String keyWord;
	public String inputWord;
	public String keywordDetailId;
	public String domainId;
}
