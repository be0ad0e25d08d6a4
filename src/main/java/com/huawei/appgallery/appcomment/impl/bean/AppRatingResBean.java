/*
 * Holds the answer to the app rating request: an AppInfo block describing the app and a RatingInfo
 * block with its scores. Both nested objects are JsonBean types with plain getters and setters,
 * and either one stays null if it is never set. Callers should therefore check each one before
 * reading its fields.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class AppRatingResBean extends BaseResponseBean
{

  @NetworkTransmission
  private AppInfo appInfo;

  @NetworkTransmission
  private RatingInfo ratingInfo;

  public AppInfo getAppInfo()
  {
    return this.appInfo;
  }

  public RatingInfo getRatingInfo()
  {
    return this.ratingInfo;
  }

  public void setAppInfo(AppInfo appInfo)
  {
    this.appInfo = appInfo;
  }

  public void setRatingInfo(RatingInfo ratingInfo)
  {
    this.ratingInfo = ratingInfo;
  }

  /**
   * App identity and display data. The version code is a String here, unlike the int
   * clientVersionCode carried by the request.
   */
  public static class AppInfo extends JsonBean
  {

    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String appName;

    @NetworkTransmission
    private String icon;

    @NetworkTransmission
    private String versionCode;

    @NetworkTransmission
    private String versionName;

    public String getAppId()
    {
      return this.appId;
    }

    public String getAppName()
    {
      return this.appName;
    }

    public String getIcon()
    {
      return this.icon;
    }

    public String getVersionCode()
    {
      return this.versionCode;
    }

    public String getVersionName()
    {
      return this.versionName;
    }

    public void setAppId(String appId)
    {
      this.appId = appId;
    }

    public void setAppName(String appName)
    {
      this.appName = appName;
    }

    public void setIcon(String icon)
    {
      this.icon = icon;
    }

    public void setVersionCode(String versionCode)
    {
      this.versionCode = versionCode;
    }

    public void setVersionName(String versionName)
    {
      this.versionName = versionName;
    }
  }

  /**
   * Score summary for the app, made of two strings and an int count.
   */
  public static class RatingInfo extends JsonBean
  {

    /**
     * Held as strings, so a caller that needs numbers must parse them and handle null or malformed
     * text.
     */
    @NetworkTransmission
    private String averageScore;

    @NetworkTransmission
    private String stars;

    /**
     * Primitive int, so an absent value reads as 0, which cannot be told apart from a real count
     * of zero.
     */
    @NetworkTransmission
    private int totalReviews;

    public String getAverageScore()
    {
      return this.averageScore;
    }

    public String getStars()
    {
      return this.stars;
    }

    public int getTotalReviews()
    {
      return this.totalReviews;
    }

    public void setAverageScore(String averageScore)
    {
      this.averageScore = averageScore;
    }

    public void setStars(String stars)
    {
      this.stars = stars;
    }

    public void setTotalReviews(int totalReviews)
    {
      this.totalReviews = totalReviews;
    }
  }
}
