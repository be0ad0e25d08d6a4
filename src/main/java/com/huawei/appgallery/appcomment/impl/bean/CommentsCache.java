/*
 * Database record for the cachedComment table, holding a cached comment string with its app id and
 * version; app id and version can only be written here, and only the comment has a getter.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class CommentsCache extends RecordBean {
	private String cachedComment_;
	private String appId_;
	private String version_;

	@Override
	public String getDefaultTableName() {
		return "cachedComment";
	}

	public String getCachedComment_() {
		return cachedComment_;
	}

	public void setCachedComment_(String cachedComment_) {
		this.cachedComment_ = cachedComment_;
	}

	public void setAppId_(String appId) {
		this.appId_ = appId;
	}

	public void setVersion_(String version) {
		this.version_ = version;
	}
}
