/*
 * Serializable JSON bean describing which comments to load for an app: app id, version name,
 * filter type and star filter, sort type, and whether the comment tab should be fetched too.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class DetailCommentBean extends JsonBean implements Serializable{
	private static final long serialVersionUID = -5550757422894718965L;
	private String appid_;
	private String versionName_;
	/**
	 * A new bean starts with an empty filterType, filterStars 0, sortType 1 and isGetCommentTab
	 * false, so callers set only what differs.
	 */
	private String filterType = "";
	private int filterStars = 0;
	private int sortType = 1;
	private boolean isGetCommentTab = false;
	
	public String getAppid_() {
		return appid_;
	}
	public int getFilterStars() {
		return filterStars;
	}
	public String getFilterType() {
		return filterType;
	}
	public int getSortType() {
		return sortType;
	}
	public String getVersionName_() {
		return versionName_;
	}
	
	public boolean isGetCommentTab() {
		return isGetCommentTab;
	}

	public void setAppid_(String appid) {
		this.appid_ = appid;
	}
	public void setFilterStars(int filterStars) {
		this.filterStars = filterStars;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	public void setIsGetCommentTab(boolean isGetCommentTab) {
		this.isGetCommentTab = isGetCommentTab;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	public void setVersionName_(String versionName) {
		this.versionName_ = versionName;
	}
	
	
}
