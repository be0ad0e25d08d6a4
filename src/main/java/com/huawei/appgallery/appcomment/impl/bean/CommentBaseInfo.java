/*
 * Common author and timestamp data for a comment card. Account id, account name, nickname, phone
 * and photo URL are tagged PRIVACY through jsonkit's FieldSecurity. getNickName_ is the only
 * accessor with logic: it substitutes the account name for a missing nickname.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CommentBaseInfo extends BaseCardBean
{

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String accountId_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String accountName_;
  private String id_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String nickName_;
  /**
   * operTime_ and operTimeStamp_ are kept as two separate strings; nothing here converts one into
   * the other or keeps them consistent.
   */
  private String operTime_;
  private String operTimeStamp_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String phone_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String photoUrl_;

  public String getAccountId_()
  {
    return this.accountId_;
  }

  public String getAccountName_()
  {
    return this.accountName_;
  }

  public String getId_()
  {
    return this.id_;
  }

  // falls back to the account name when no nickname is set
  public String getNickName_()
  {
    if (TextUtils.isEmpty(this.nickName_))
      return this.accountName_;
    return this.nickName_;
  }

  public String getOperTimeStamp_()
  {
    return this.operTimeStamp_;
  }

  public String getOperTime_()
  {
    return this.operTime_;
  }

  public String getPhone_()
  {
    return this.phone_;
  }

  public String getPhotoUrl_()
  {
    return this.photoUrl_;
  }

  public void setAccountId_(String accountId)
  {
    this.accountId_ = accountId;
  }

  public void setAccountName_(String accountName)
  {
    this.accountName_ = accountName;
  }

  public void setId_(String id)
  {
    this.id_ = id;
  }

  public void setNickName_(String nickName)
  {
    this.nickName_ = nickName;
  }

  public void setOperTimeStamp_(String operTimeStamp)
  {
    this.operTimeStamp_ = operTimeStamp;
  }

  public void setOperTime_(String operTime)
  {
    this.operTime_ = operTime;
  }

  public void setPhone_(String phone)
  {
    this.phone_ = phone;
  }

  public void setPhotoUrl_(String photoUrl)
  {
    this.photoUrl_ = photoUrl;
  }
}
