/*
 * Builds the request that posts a rating and review for an app or a course, under
 * "client.jfas.forum.review.post". App id handling comes from JfasReqBean through super(appId).
 * The method name is supplied by overriding method() rather than by calling setMethod_. The static
 * block maps that same string to AddCommentResBeanJfas.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class AddCommentReqBeanJfas extends JfasReqBean
{
  public static final String APIMETHOD = "client.jfas.forum.review.post";
  /**
   * Values for entityType; the constructor accepts any int and does not check it against these
   * two.
   */
  public static final int APP_ENTITYTYPE = 1;
  public static final int COURSE_ENTITYTYPE = 2;

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private String content_;

  @NetworkTransmission
  private String courseId;

  @NetworkTransmission
  private int entityType;

  /**
   * Stays null unless setExtData is called; when set, it carries a stage id in a nested JSON
   * object.
   */
  @NetworkTransmission
  private CommentExtDataBean extData;
  private int rating_;
  private String reviewAppVersion_;
  /**
   * Null until setUpdateReviewId_ is called; nothing in this class sets it.
   */
  private String updateReviewId_;

  public AddCommentReqBeanJfas(int entityType, String appId, String courseId, int rating)
  {
    super(appId);
    this.entityType = entityType;
    this.courseId = courseId;
    this.rating_ = rating;
    // Every instance gets the CommentOption.ZERO domain, whatever entityType is.
    setDomain(CommentOption.ZERO);
  }

  public String getContent_()
  {
    return this.content_;
  }

  public String getCourseId()
  {
    return this.courseId;
  }

  public int getEntityType()
  {
    return this.entityType;
  }

  public CommentExtDataBean getExtData()
  {
    return this.extData;
  }

  public int getRating_()
  {
    return this.rating_;
  }

  public String getReviewAppVersion_()
  {
    return this.reviewAppVersion_;
  }

  public String getUpdateReviewId_()
  {
    return this.updateReviewId_;
  }

  /**
   * Must return the same string as the one registered in the static block, or the response type
   * looked up for it will not match.
   */
  @Override
  public String method()
  {
    return "client.jfas.forum.review.post";
  }

  public void setContent_(String content)
  {
    this.content_ = content;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public void setEntityType(int entityType)
  {
    this.entityType = entityType;
  }

  public void setExtData(CommentExtDataBean extData)
  {
    this.extData = extData;
  }

  public void setRating_(int rating)
  {
    this.rating_ = rating;
  }

  public void setReviewAppVersion_(String reviewAppVersion)
  {
    this.reviewAppVersion_ = reviewAppVersion;
  }

  public void setUpdateReviewId_(String updateReviewId)
  {
    this.updateReviewId_ = updateReviewId;
  }

  static
  {
    ServerReqRegister.registerResponse("client.jfas.forum.review.post", AddCommentResBeanJfas.class);
  }

  /**
   * Small nested JSON object whose only field is stageId.
   */
  public static class CommentExtDataBean extends JsonBean
  {

    @NetworkTransmission
    private String stageId;

    public CommentExtDataBean(String stageId)
    {
      this.stageId = stageId;
    }

    public String getStageId()
    {
      return this.stageId;
    }

    public void setStageId(String stageId)
    {
      this.stageId = stageId;
    }
  }
}
