/*
 * Response to the review post, holding the id the server gives the review.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class AddCommentResBeanJfas extends BaseResponseBean
{
  /**
   * Named return codes for this response; nothing in this class uses them.
   */
  public static final int FAIL = -1;
  public static final int SUCC = 0;

  @NetworkTransmission
  private String reviewId;

  public String getReviewId()
  {
    return this.reviewId;
  }

  public void setReviewId(String reviewId)
  {
    this.reviewId = reviewId;
  }
}
