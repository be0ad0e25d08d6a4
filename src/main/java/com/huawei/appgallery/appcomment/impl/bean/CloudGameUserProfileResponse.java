/*
 * Profile answer with two int values, the user's play duration and a minimum duration for review.
 * Being primitives, both read as 0 when the response does not carry them.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class CloudGameUserProfileResponse extends BaseJESResponseBean
{
  private int minDurationForReview_;

  /**
   * Tagged PRIVACY through jsonkit's FieldSecurity annotation.
   */
  @FieldSecurity(security=SecurityLevel.PRIVACY)
  private int playDuration_;

  public int getMinDurationForReview_()
  {
    return this.minDurationForReview_;
  }

  public int getPlayDuration_()
  {
    return this.playDuration_;
  }

  public void setMinDurationForReview_(int minDurationForReview)
  {
    this.minDurationForReview_ = minDurationForReview;
  }

  public void setPlayDuration_(int playDuration)
  {
    this.playDuration_ = playDuration;
  }
}
