/*
 * Abstract gallery screen tied to a GalleryPresenter through BaseView. Subclasses decide how
 * titles, loading and refresh state, position and widget visibility are drawn. They report user
 * actions to a GalleryListener typed like the gallery items.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.app.gallery.GalleryListener;
import com.huawei.fastapp.album.mvp.BaseView;

public abstract class GalleryView<Data> extends BaseView<GalleryPresenter> {
  public GalleryView(Activity activity, GalleryPresenter presenter) {
    super(activity, presenter);
  }
  
  public abstract void setGalleryListener(GalleryListener<Data> listener);
  
  public abstract void setTitle(String title);
  
  public abstract void setSubtitle(String subtitle);
  
  public abstract void setEditable(boolean editable);
  
  public abstract void setLoading(boolean loading);
  
  public abstract void setRefreshEnabled(boolean enabled);
  
  public abstract void setCurrentIndex(int index);
  
  public abstract void setShowIndicator(boolean show);
  
  public abstract void setWidgetVisible(Widget widget, boolean visible);
}
