/*
 * Card bean for one entry in a comment list: avatar, comment text, nick name, star rating and
 * time, all held as strings. Only getters are declared, so this class itself offers no way to set
 * them, and three fields are marked at privacy security level.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 评论列表中的单个评论信息
 * 
 */
public class DetailCommentLItemCardBean extends BaseCardBean {
	@FieldSecurity(security = SecurityLevel.PRIVACY)
	private String avatar_;
	@FieldSecurity(security = SecurityLevel.PRIVACY)
	private String commentInfo_;
	@FieldSecurity(security = SecurityLevel.PRIVACY)
	private String nickName_;
	private String stars_;
	private String commentTime_;

	public String getAvatar_() {
		return avatar_;
	}

	public String getCommentInfo_() {
		return commentInfo_;
	}

	public String getCommentTime_() {
		return commentTime_;
	}

	public String getNickName_() {
		return nickName_;
	}

	public String getStars_() {
		return stars_;
	}

}
