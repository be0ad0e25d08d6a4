/*
 * Builds the request that posts a reply to a comment, sent under the method
 * "client.jfas.forum.reply.post". The constructor sets the method, the routing values and the
 * reply fields from its arguments. It then calls initPublicParam, which fills the shared client
 * fields: version, request id, region, locale and session token. The static block registers
 * AddCommentReplyResBean for the same method string, so the literal passed to setMethod_ and the
 * one registered must stay identical.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.util.UUID;

public class AddCommentReplyReqBean extends BaseRequestBean
{
  private static final String APIMETHOD = "client.jfas.forum.reply.post";
  private String clientVersionCode_;
  private String clientVersionName_;

  /**
   * Reply text, tagged PRIVACY through jsonkit's FieldSecurity annotation, as serviceToken_ is.
   */
  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String content_;
  private String deliverRegion_;
  private String locale_;
  private String requestId_;
  private String reviewId_;
  private String toReplyId_;
  /**
   * Stays null unless the constructor receives a non-empty id or setUpdateReplyId_ is called
   * later.
   */
  private String updateReplyId_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String serviceToken_;

  public AddCommentReplyReqBean(String content, String reviewId, String toReplyId, String updateReplyId)
  {
    setMethod_("client.jfas.forum.reply.post");
    // Same targetServer key and store API path as CollectCommentReqBean, so both requests take the
    // same route.
    this.targetServer = "jgw.url";
    setStoreApi("/apigateway/client-appgallery");
    this.content_ = content;
    this.reviewId_ = reviewId;
    this.toReplyId_ = toReplyId;
    // only set when editing an existing reply
    if (!TextUtils.isEmpty(updateReplyId))
      this.updateReplyId_ = updateReplyId;
    // Runs last, but it reads none of the fields set above, so the order of these steps does not
    // change the result.
    initPublicParam();
  }

  /**
   * Fills fields that do not depend on the constructor arguments, reading each source once, at
   * construction time.
   */
  private void initPublicParam()
  {
    setClientVersionCode_(String.valueOf(CommentUtil.getVersionCode()));
    // A fresh random UUID per instance, so two beans never share a request id, while resending the
    // same bean object repeats its id.
    setRequestId_(UUID.randomUUID().toString());
    setDeliverRegion_(HomeCountryUtils.getHomeCountryCode());
    setClientVersionName_(CommentUtil.getVersionName());
    setLocale_(VersionInfoManager.getVersionInfo());
    UserSession userSession = UserSession.getInstance();
    // With no UserSession instance the token stays null; the bean is still built and nothing here
    // fails.
    if (userSession != null)
      setServiceToken_(userSession.getServiceToken());
  }

  public String getClientVersionCode_()
  {
    return this.clientVersionCode_;
  }

  public String getClientVersionName_()
  {
    return this.clientVersionName_;
  }

  public String getContent_()
  {
    return this.content_;
  }

  public String getDeliverRegion_()
  {
    return this.deliverRegion_;
  }

  @Override
  public String getLocale_()
  {
    return this.locale_;
  }

  public String getRequestId_()
  {
    return this.requestId_;
  }

  public String getReviewId_()
  {
    return this.reviewId_;
  }

  public String getServiceToken_()
  {
    return this.serviceToken_;
  }

  public String getToReplyId_()
  {
    return this.toReplyId_;
  }

  public String getUpdateReplyId_()
  {
    return this.updateReplyId_;
  }

  public void setClientVersionCode_(String clientVersionCode)
  {
    this.clientVersionCode_ = clientVersionCode;
  }

  public void setClientVersionName_(String clientVersionName)
  {
    this.clientVersionName_ = clientVersionName;
  }

  public void setContent_(String content)
  {
    this.content_ = content;
  }

  public void setDeliverRegion_(String deliverRegion)
  {
    this.deliverRegion_ = deliverRegion;
  }

  @Override
  public void setLocale_(String locale)
  {
    this.locale_ = locale;
  }

  public void setRequestId_(String requestId)
  {
    this.requestId_ = requestId;
  }

  public void setReviewId_(String reviewId)
  {
    this.reviewId_ = reviewId;
  }

  public void setServiceToken_(String serviceToken)
  {
    this.serviceToken_ = serviceToken;
  }

  public void setToReplyId_(String toReplyId)
  {
    this.toReplyId_ = toReplyId;
  }

  public void setUpdateReplyId_(String updateReplyId)
  {
    this.updateReplyId_ = updateReplyId;
  }

  /**
   * Runs once when the class is loaded, before any instance exists, so the response mapping is in
   * place before the first request.
   */
  static
  {
    ServerReqRegister.registerResponse("client.jfas.forum.reply.post", AddCommentReplyResBean.class);
  }
}
