package com.huawei.flexiblelayout.imageloader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ViewBinder2;
import com.tortetia.litegames.ViewConfig;
import com.bumptech.glide.request.target.CustomViewTarget;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 基于 Glide 的图片加载器 <br>
 */
public class GlideImageLoader implements ViewBinder2 {

  private Context context;

  public GlideImageLoader(Context context) {
    try {
      this.context = context;
    } catch (NoClassDefFoundError ignore) {
      throw new RuntimeException("Not found library glide.");
    }

  }

  private RequestBuilder<Drawable> resolveImageRequest(
      RequestBuilder<Drawable> request, @NonNull String text) {
    try {
      // res://drawable、res://raw 与 res://assets 从本地资源加载，其余按普通地址加载
      URI uri = new URI(text);
      final String host = uri.getHost();
      String scheme = uri.getScheme();
      // Any other scheme, or none at all, goes to Glide as the raw string.
      if (!TextUtils.equals(scheme, "res")) {
        return request.load(text);
      } else {
          String path = uri.getPath();
          // A path of "/" or empty leaves no resource name once the leading slash is stripped.
          if (path == null || path.length() <= 1) {
            return null;
          }
          path = path.substring(1);
          if (TextUtils.equals(host, "drawable")
              || TextUtils.equals(host, "raw")
          ) {
            String name = path.split("\\.")[0];
            int resId = context.getResources().getIdentifier(name, host, context
                .getPackageName());
            // getIdentifier returns 0 when no such resource exists in this package.
            if (resId > 0) {
              Logger4.debug("GlideImageLoader", "load res success!");
              return request.load(resId);
            } else {
              Logger4.warn("GlideImageLoader", "Load image error , resource not found:" + name);
            }
          } else if (TextUtils.equals(host, "assets")) {
            return request.load(Uri.parse("file:///android_asset/" + path));
          }
      }
    } catch (URISyntaxException e) {
      Logger4.error("GlideImageLoader", "Failed to convert parameters:" + text);
    }
    return null;
  }

  private static ViewConfig.ClickInfo toCallbackResult(Drawable drawable) {
    return new ViewConfig.ClickInfo() {
    };
  }

  private static CustomViewTarget<View, Drawable> createViewTarget(
      @NonNull View view, final ViewConfig.ClickListener clickListener) {
    return new CustomViewTarget<View, Drawable>(view) {
      @Override
      protected void onResourceCleared(@Nullable Drawable errorDrawable) {
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
      }

      @Override
      public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable>
          transition) {
        // With a click listener the drawable goes only to the listener and the background stays
        // unchanged.
        if (clickListener != null) {
          clickListener.onClick(view, toCallbackResult(resource));
        } else {
          view.setBackground(resource);
        }
      }
    };
  }

  private void loadIntoImageView(
      @NonNull final ViewConfig viewConfig, @NonNull final ImageView view) {
    RequestOptions requestOptions = GlideOptionsUtil.buildDefaultOptions(viewConfig);
    String path = viewConfig.getText();
      try {
        // 加载
        RequestBuilder<Drawable> requestBuilder
            = resolveImageRequest(
            Glide.with(view).asDrawable(),
            path);
        // Null means the source could not be resolved, so nothing is loaded and the view keeps its
        // current content.
        if (requestBuilder == null) {
          return;
        }
        requestBuilder
            .apply(requestOptions)
            .addListener(new LoggingRequestListener())
            .into(new CustomTarget<Drawable>() {
              @Override
              public void onResourceReady(
                  @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Bitmaps are rescaled to the view's measured size and scale type before use.
                Drawable result = GlideOptionsUtil.scaleDrawable(context, resource, view);
                if (viewConfig.getClickListener() != null) {
                  viewConfig.getClickListener().onClick(view, toCallbackResult(result));
                } else {
                  view.setImageDrawable(result);
                }
              }

              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {
              }
            });
      } catch (Exception e) {
        // Failures while building or starting the request are logged, not passed to the binding
        // caller.
        Logger4.error("GlideImageLoader", "Exception when loading image.", e);
      }
  }

  private void loadIntoView(@NonNull final ViewConfig viewConfig, @NonNull final View view) {
    RequestOptions requestOptions = GlideOptionsUtil.buildOptions(context, viewConfig);
    try {
      // 加载
      RequestBuilder<Drawable> requestBuilder
          = resolveImageRequest(Glide.with(view).asDrawable(), viewConfig.getText());
      if (requestBuilder == null) {
        return;
      }
      requestBuilder
          .apply(requestOptions)
          .addListener(new LoggingRequestListener())
          .into(createViewTarget(view, viewConfig.getClickListener()));
    } catch (Exception e) {
      Logger4.error("GlideImageLoader", "Exception when loading image.", e);
    }
  }


  @Override
  public void onBindView(@NonNull View view, @NonNull ViewConfig viewConfig) {
    // Null or empty text starts no request.
    if (TextUtils.isEmpty(viewConfig.getText())) {
      Logger4.warn("GlideImageLoader", "Empty image url for View.");
      return;
    }
    loadIntoView(viewConfig, view);
  }

  @Override
  public void onBindImage(@NonNull ImageView view, @NonNull ViewConfig viewConfig) {
    if (TextUtils.isEmpty(viewConfig.getText())) {
      Logger4.warn("GlideImageLoader", "Empty image url for ImageView.");
      return;
    }
    loadIntoImageView(viewConfig, view);
  }

}
