package com.huawei.appmarket.service.store.awk.bean;

import android.content.Context;

import com.huawei.gamebox.AbstractJsonBean;
import com.huawei.gamebox.DensityUtil;

/**
 * Horizontal home bean whose margins come from global density settings.
 */
public class AwkHorizonHomeCardBean extends HorizonHomeCardBean
{
  @Override
  protected int getTotalMargin(Context paramContext)
  {
    // The context is ignored; the total is start plus end margin.
    return DensityUtil.getMarginStart() + DensityUtil.getMarginEnd();
  }
  
  @Override
  public Class<? extends AbstractJsonBean> getDisplayConfigClass()
  {
    // Returns null, so this bean declares no display config class.
    return null;
  }
}
