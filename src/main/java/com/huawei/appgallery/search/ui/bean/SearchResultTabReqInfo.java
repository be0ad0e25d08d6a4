/*
 * Adds keyword, input word, keyword detail id and domain id to the inherited tab parameters.
 */
package com.huawei.appgallery.search.ui.bean;

import com.tortetia.litegames.TabNodeParams;

public class SearchResultTabReqInfo extends TabNodeParams {
	public String keyWord;
	public String inputWord;
	public String keywordDetailId;
	public String domainId;
}
