/*
 * Contract for loading an image URL into an ImageView under a quality and strategy.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageQuality;
import com.taobao.weex.common.WXImageStrategy;

public interface IWXImgLoaderAdapter {
  void setImage(String url, ImageView view,
                WXImageQuality quality, WXImageStrategy strategy);
}
