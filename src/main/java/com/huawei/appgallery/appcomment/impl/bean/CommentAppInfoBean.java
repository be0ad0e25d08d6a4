/*
 * Card data for the app shown with a comment: its name, developer, icons and an optional animated
 * icon. getIcon_ merges the two icon fields, so readers of the icon get the animated one whenever
 * it is set.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class CommentAppInfoBean extends BaseCardBean
{
  private String appName_;
  private String developerName_;
  private String fastAppIcon_;

  @NetworkTransmission
  private String gifIcon;
  private String icon_;

  public String getAppName_()
  {
    return this.appName_;
  }

  public String getDeveloperName_()
  {
    return this.developerName_;
  }

  @Override
  public String getFastAppIcon_()
  {
    return this.fastAppIcon_;
  }

  public String getGifIcon()
  {
    return this.gifIcon;
  }

  // prefers the animated icon when one is set
  @Override
  public String getIcon_()
  {
    if (TextUtils.isEmpty(getGifIcon()))
      return this.icon_;
    return getGifIcon();
  }

  public void setAppName_(String appName)
  {
    this.appName_ = appName;
  }

  public void setDeveloperName_(String developerName)
  {
    this.developerName_ = developerName;
  }

  @Override
  public void setFastAppIcon_(String fastAppIcon)
  {
    this.fastAppIcon_ = fastAppIcon;
  }

  public void setGifIcon(String gifIcon)
  {
    this.gifIcon = gifIcon;
  }

  @Override
  public void setIcon_(String icon)
  {
    this.icon_ = icon;
  }
}
