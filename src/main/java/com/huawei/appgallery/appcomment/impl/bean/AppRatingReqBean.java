/*
 * Builds a request for an app's rating summary, sent to the "ges.url" target server with the
 * "gbClientApi" store API. The app id comes from the caller. The device category and home country
 * code are read once, when the bean is created. The static block maps the method to
 * AppRatingResBean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.HomeCountryUtils;

public class AppRatingReqBean extends BaseRequestBean
{
  private static final String APIMETHOD = "client.gs.app.getAppRating";
  private static final String GB_API = "gbClientApi";
  private static final String GES_URL = "ges.url";

  @NetworkTransmission
  private String appId;

  /**
   * Field initializers run before the constructor body, so this reads the ApplicationWrapper
   * context as the bean is created. The context must already be available at that point. The value
   * stored is the device category, not a version number.
   */
  @NetworkTransmission
  private int clientVersionCode = DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext());

  @FieldSecurity(security=SecurityLevel.PRIVACY)
  @NetworkTransmission
  private String deliverRegion;

  public AppRatingReqBean(String appId)
  {
    setMethod_("client.gs.app.getAppRating");
    // Same literals as GB_API and GES_URL above.
    setStoreApi("gbClientApi");
    this.targetServer = "ges.url";
    this.appId = appId;
    this.deliverRegion = HomeCountryUtils.getHomeCountryCode();
  }

  public String getAppId()
  {
    return this.appId;
  }

  public int getClientVersionCode()
  {
    return this.clientVersionCode;
  }

  public String getDeliverRegion()
  {
    return this.deliverRegion;
  }

  /**
   * Only delegates to the superclass and adds nothing.
   */
  @Override
  protected void onSetValue()
  {
    super.onSetValue();
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public void setClientVersionCode(int clientVersionCode)
  {
    this.clientVersionCode = clientVersionCode;
  }

  public void setDeliverRegion(String deliverRegion)
  {
    this.deliverRegion = deliverRegion;
  }

  static
  {
    ServerReqRegister.registerResponse("client.gs.app.getAppRating", AppRatingResBean.class);
  }
}
