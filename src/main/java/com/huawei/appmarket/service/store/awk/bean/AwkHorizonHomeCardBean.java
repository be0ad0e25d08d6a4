/*
 * Horizontal home card bean whose total horizontal margin is the shared start margin plus the
 * shared end margin, and which returns null for its display config class.
 */
package com.huawei.appmarket.service.store.awk.bean;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardSpacing;

public class AwkHorizonHomeCardBean extends HorizonHomeCardBean
{
  @Override
  protected int getTotalMargin(Context paramContext)
  {
    return CardSpacing.getCardMarginStart() + CardSpacing.getCardMarginEnd();
  }
  
  @Override
  public Class<? extends IDisplayConfig> getDisplayConfigClass()
  {
    return null;
  }
}
