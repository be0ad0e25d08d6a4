/*
 * Builds the request that marks or unmarks a review as a favorite, under
 * "client.jfas.forum.review.favorite". Both constructors run init first, for the method, routing,
 * review id and operation. They then run initCollectCommentPublicParam for the shared client
 * fields. The three-argument constructor also stores detailId between the two calls. The static
 * block maps the method to CollectCommentResBean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.util.UUID;

public class CollectCommentReqBean extends BaseRequestBean
{
  private static final String APIMETHOD = "client.jfas.forum.review.favorite";
  private String clientVersionCode_;
  private String clientVersionName_;
  private String deliverRegion_;

  /**
   * Null when the two-argument constructor is used. It is the only field here marked
   * NetworkTransmission.
   */
  @NetworkTransmission
  private String detailId;
  private String locale_;
  private int oper_;

  /**
   * Values for oper_: 1 adds the favorite and 0 removes it. The constructors store whatever int
   * they receive without checking it.
   */
  public static final int OPER_CANCEL_COLLECT = 0;
  public static final int OPER_COLLECT = 1;
  private String requestId_;
  private String reviewId_;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String serviceToken_;

  public CollectCommentReqBean(String reviewId, int oper)
  {
    init(reviewId, oper);
    initCollectCommentPublicParam();
  }

  /**
   * detailId is assigned after init and before the public parameters, but neither helper reads it,
   * so its position in this order does not matter.
   */
  public CollectCommentReqBean(String reviewId, int oper, String detailId)
  {
    init(reviewId, oper);
    this.detailId = detailId;
    initCollectCommentPublicParam();
  }

  /**
   * Shared by both constructors so that the method, target server and store API are set the same
   * way in each. They use the same route as AddCommentReplyReqBean.
   */
  private void init(String reviewId, int oper)
  {
    setMethod_("client.jfas.forum.review.favorite");
    this.targetServer = "jgw.url";
    setStoreApi("/apigateway/client-appgallery");
    this.reviewId_ = reviewId;
    this.oper_ = oper;
  }

  /**
   * Unlike AddCommentReplyReqBean, this writes the fields directly instead of going through the
   * setters, which matters if a subclass overrides those setters.
   */
  private void initCollectCommentPublicParam()
  {
    this.locale_ = VersionInfoManager.getVersionInfo();
    // A new random UUID for each bean, so every favorite or unfavorite request built gets its own
    // id.
    this.requestId_ = UUID.randomUUID().toString();
    this.clientVersionName_ = CommentUtil.getVersionName();
    this.deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
    UserSession userSession = UserSession.getInstance();
    this.clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
    // No session leaves serviceToken_ null, and construction still completes.
    if (userSession != null)
      this.serviceToken_ = userSession.getServiceToken();
  }

  public String getClientVersionCode_()
  {
    return this.clientVersionCode_;
  }

  public String getClientVersionName_()
  {
    return this.clientVersionName_;
  }

  public String getDeliverRegion_()
  {
    return this.deliverRegion_;
  }

  public String getDetailId()
  {
    return this.detailId;
  }

  @Override
  public String getLocale_()
  {
    return this.locale_;
  }

  public int getOper_()
  {
    return this.oper_;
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

  public void setClientVersionCode_(String clientVersionCode)
  {
    this.clientVersionCode_ = clientVersionCode;
  }

  public void setClientVersionName_(String clientVersionName)
  {
    this.clientVersionName_ = clientVersionName;
  }

  public void setDeliverRegion_(String deliverRegion)
  {
    this.deliverRegion_ = deliverRegion;
  }

  public void setDetailId(String detailId)
  {
    this.detailId = detailId;
  }

  @Override
  public void setLocale_(String locale)
  {
    this.locale_ = locale;
  }

  public void setOper_(int oper)
  {
    this.oper_ = oper;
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

  /**
   * Runs at class load, so the response type is registered before the first instance is sent.
   */
  static
  {
    ServerReqRegister.registerResponse("client.jfas.forum.review.favorite", CollectCommentResBean.class);
  }
}
