/*
 * Holds the data for a video item card on top of the base distribution card bean: poster image,
 * video id and URL, resolution, videoDirct_, videoTag_, iswideasscreen_, and a log id and source.
 * Each private field is reached through a plain getter and setter that do no checks, so unset
 * fields keep Java's defaults of null or zero.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SubstanceVideoCardBean extends BaseDistCardBean
{
  /**
   * Pins the serialization version id, so editing the field list does not change it by itself.
   */
  private static final long serialVersionUID = -6329152023184862943L;
  private int iswideasscreen_;
  private String logId_;
  private String logSource_;
  private String posterImg_;
  private String resolution_;
  /**
   * Public, with no getter or setter, unlike every other field here.
   */
  public String sp_;
  private String videoDirct_;
  private String videoId_;
  private int videoTag_;
  private String videoUrl_;
  
  public int getIswideasscreen()
  {
    return this.iswideasscreen_;
  }
  
  public String getLogId()
  {
    return this.logId_;
  }
  
  public String getLogSource()
  {
    return this.logSource_;
  }
  
  public String getPosterImg()
  {
    return this.posterImg_;
  }
  
  public String getResolution()
  {
    return this.resolution_;
  }
  
  public String getVideoDirct()
  {
    return this.videoDirct_;
  }
  
  public String getVideoId()
  {
    return this.videoId_;
  }
  
  public int getVideoTag()
  {
    return this.videoTag_;
  }
  
  public String getVideoUrl()
  {
    return this.videoUrl_;
  }
  
  public void setLogId(String paramString)
  {
    this.logId_ = paramString;
  }
  
  public void setLogSource(String paramString)
  {
    this.logSource_ = paramString;
  }
  
  public void setPosterImg(String paramString)
  {
    this.posterImg_ = paramString;
  }
  
  public void setResolution(String paramString)
  {
    this.resolution_ = paramString;
  }
  
  public void setVideoDirct(String paramString)
  {
    this.videoDirct_ = paramString;
  }
  
  public void setVideoId(String paramString)
  {
    this.videoId_ = paramString;
  }
  
  public void setVideoUrl(String paramString)
  {
    this.videoUrl_ = paramString;
  }
  
  public void setIswideasscreen(int paramInt)
  {
    this.iswideasscreen_ = paramInt;
  }
  
  public void setVideoTag(int paramInt)
  {
    this.videoTag_ = paramInt;
  }
}
