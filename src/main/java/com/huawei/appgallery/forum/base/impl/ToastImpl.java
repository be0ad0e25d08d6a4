/*
 * Wraps a support-library Toast behind IToast. Both methods do nothing when the wrapped toast is
 * null.
 */
package com.huawei.appgallery.forum.base.impl;

import com.huawei.appgallery.forum.base.api.IToast;
import com.huawei.appmarket.support.util.Toast;

public class ToastImpl implements IToast {
  /**
   * Set only by the package-private constructor, so instances come from this package.
   */
  private Toast mToast;

  ToastImpl(Toast toast) {
    mToast = toast;
  }

  @Override
  public void cancel() {
    if (mToast != null) {
      mToast.cancel();
    }
  }

  @Override
  public void show() {
    if (mToast != null) {
      mToast.show();
    }
  }
}
