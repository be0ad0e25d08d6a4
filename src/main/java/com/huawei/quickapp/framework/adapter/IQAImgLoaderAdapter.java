package com.huawei.quickapp.framework.adapter;

import android.widget.ImageView;

import com.huawei.quickapp.framework.common.QAImageQuality;
import com.huawei.quickapp.framework.common.QAImageStrategy;

/**
 * Interface to hold ImageLoader handle
 */

public interface IQAImgLoaderAdapter {

  /**
   * Load the image into the view
   *
   * @param url Image url
   * @param view view
   * @param quality image quality param
   * @param strategy strategy
   */
  void setImage(String url, ImageView view, QAImageQuality quality, QAImageStrategy strategy);
}
