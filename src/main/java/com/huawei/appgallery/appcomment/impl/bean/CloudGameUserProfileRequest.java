/*
 * Requests a user's cloud game profile for one app, sent under "client.gs.cg.user.profile.get".
 * The routing and client fields come from the BaseJESRequestBean constructor, which runs first.
 * The static block maps the method to CloudGameUserProfileResponse.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class CloudGameUserProfileRequest extends BaseJESRequestBean
{
  public static final String APIMETHOD = "client.gs.cg.user.profile.get";
  private String appId_;

  public CloudGameUserProfileRequest(String appId)
  {
    // appId_ has no setter, so the constructor argument is the only way it gets set.
    this.appId_ = appId;
    setMethod_("client.gs.cg.user.profile.get");
  }

  public String getAppId_()
  {
    return this.appId_;
  }

  static
  {
    ServerReqRegister.registerResponse("client.gs.cg.user.profile.get", CloudGameUserProfileResponse.class);
  }
}
