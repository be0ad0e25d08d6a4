/*
 * Base for requests sent to the "jxs.url" target server through the "gbClientApi" store API. Its
 * constructor runs before each subclass constructor body and presets the routing values, version
 * code and name, locale and time zone. A subclass such as CloudGameUserProfileRequest then adds
 * only its method and its own fields. directory_ and domainId_ stay null unless a caller sets
 * them.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;

public class BaseJESRequestBean extends BaseRequestBean
{
  public static final String GB_API = "gbClientApi";
  public static final String JES_URL = "jxs.url";
  /**
   * An int here, whereas the jfas reply and collect beans store the version code as a String.
   */
  private int clientVersionCode_;
  private String clientVersionName_;
  private String directory_;
  private String domainId_;
  private String timeZone_;

  public BaseJESRequestBean()
  {
    setStoreApi("gbClientApi");
    this.targetServer = "jxs.url";
    setClientVersionCode_(CommentUtil.getVersionCode());
    setClientVersionName_(CommentUtil.getVersionName());
    // setLocale_ is inherited from BaseRequestBean, and the value comes from VersionInfoManager.
    setLocale_(VersionInfoManager.getVersionInfo());
    // Fixed at construction, so a device time zone change after this point does not reach the
    // bean.
    setTimeZone_(getTimeZone());
  }

  /**
   * Returns the Java time zone ID of the JVM default, e.g. "Asia/Shanghai", not an offset such as
   * "+08:00".
   */
  private String getTimeZone()
  {
    return TimeZone.getDefault().getID();
  }

  public int getClientVersionCode_()
  {
    return this.clientVersionCode_;
  }

  public String getClientVersionName_()
  {
    return this.clientVersionName_;
  }

  public String getDirectory_()
  {
    return this.directory_;
  }

  public String getDomainId_()
  {
    return this.domainId_;
  }

  public String getTimeZone_()
  {
    return this.timeZone_;
  }

  public void setClientVersionCode_(int clientVersionCode)
  {
    this.clientVersionCode_ = clientVersionCode;
  }

  public void setClientVersionName_(String clientVersionName)
  {
    this.clientVersionName_ = clientVersionName;
  }

  public void setDirectory_(String directory)
  {
    this.directory_ = directory;
  }

  public void setDomainId_(String domainId)
  {
    this.domainId_ = domainId;
  }

  public void setTimeZone_(String timeZone)
  {
    this.timeZone_ = timeZone;
  }
}
