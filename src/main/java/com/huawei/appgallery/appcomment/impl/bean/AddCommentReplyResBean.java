/*
 * Holds the server's answer to a reply post, registered by AddCommentReplyReqBean, with named
 * return codes to compare against getRtnCode_ and a description text.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class AddCommentReplyResBean extends BaseResponseBean
{
  /**
   * Return codes against which getRtnCode_ is compared; SUCC (0) is the only success value defined
   * here.
   */
  public static final int REAL_NAME_FAILED = 400026;
  public static final int REPLY_FREQUENCY_OVER = 400023;
  public static final int REPLY_MAXTIME_OVER = 400025;
  public static final int REPLY_WORDS_LIMIT = 400024;
  public static final int SUCC = 0;
  public String rtnDesc_;

  /**
   * Builds a log string from the description and the inherited return code, e.g. "ResultResponse
   * [rtnDesc_=null, rtnCode_=400023]" for a frequency rejection with no description.
   */
  @Override
  public String toString()
  {
    int rtnCode = getRtnCode_();
    return "ResultResponse [rtnDesc_=" + this.rtnDesc_ + ", rtnCode_=" + rtnCode + "]";
  }
}
