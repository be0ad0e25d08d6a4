/*
 * Creates toasts through the support-library Toast and returns each one wrapped in a ToastImpl.
 * Callers only ever see IToast.
 */
package com.huawei.appgallery.forum.base.impl;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.appgallery.forum.base.api.IToast;
import com.huawei.appgallery.forum.base.api.IToastMaker;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@Singleton
@ApiDefine(uri = IToastMaker.class)
public class ToastMaker implements IToastMaker {
  @Override
  public IToast makeText(Context context, CharSequence text, int duration) {
    return new ToastImpl(Toast.makeText(context, text, duration));
  }

  /**
   * Resolves the text from a resource id, and the signature declares Resources.NotFoundException.
   */
  @Override
  public IToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
    return new ToastImpl(Toast.makeText(context, resId, duration));
  }
}
