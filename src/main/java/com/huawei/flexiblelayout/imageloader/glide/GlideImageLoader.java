/*
 * Loads images with Glide from a url kept in a ViewConfig's text, into plain views, ImageViews or
 * a Task. onBindView and onBindImage reject an empty url. resolveImageRequest then turns the url
 * into a Glide request, and GlideOptionsUtil adds placeholder, cache, crop and size options. A
 * target either shows the result on the view or, when the config carries a click listener, hands
 * it to that listener instead. The ImageLoader2 methods first map a ButtonBar onto a ViewConfig
 * and then take the same path, while loadDrawable reports the outcome through a Task.
 */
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
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.ButtonBar;
import com.tortetia.litegames.ImageLoader2;
import com.tortetia.litegames.LengthSpec;
import com.tortetia.litegames.LengthValueBox;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ViewBinder2;
import com.tortetia.litegames.ViewConfig;
import com.bumptech.glide.request.target.CustomViewTarget;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 基于 Glide 的图片加载器 <br>
 */
public class GlideImageLoader implements ViewBinder2, ImageLoader2 {

  /**
   * Used for resource id lookup and the package name in resolveImageRequest, and by scaleDrawable
   * on the ImageView path; it is set once in the constructor.
   */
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
      // TextUtils.equals treats a null scheme as unequal to res, so https urls and scheme-less
      // strings alike are passed to Glide unchanged.
      if (!TextUtils.equals(scheme, "res")) {
        return request.load(text);
      } else {
          String path = uri.getPath();
          if (path == null || path.length() <= 1) {
            return null;
          }
          path = path.substring(1);
          if (TextUtils.equals(host, "drawable")
              || TextUtils.equals(host, "raw")
          ) {
            // Only the part before the first dot becomes the resource name, because Android
            // resource names carry no extension; a.b.png looks up a.
            String name = path.split("\\.")[0];
            int resId = context.getResources().getIdentifier(name, host, context
                .getPackageName());
            // getIdentifier returns 0 when nothing matches, so such a name falls through to the
            // null return.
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

  /**
   * A loaded drawable becomes the view background, or goes to the click listener when one is
   * given; with a listener, clearing leaves the background alone as well.
   */
  private static CustomViewTarget<View, Drawable> createViewTarget(
      @NonNull View view, final ViewConfig.ClickListener clickListener) {
    return new CustomViewTarget<View, Drawable>(view) {
      @Override
      protected void onResourceCleared(@Nullable Drawable errorDrawable) {
        if (clickListener == null) {
          view.setBackground(errorDrawable);
        }
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
      }

      @Override
      public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable>
          transition) {
        if (clickListener != null) {
          clickListener.onClick(view, toCallbackResult(resource));
        } else {
          view.setBackground(resource);
        }
      }
    };
  }

  /**
   * Unlike loadIntoView, this path first rescales the loaded drawable to the ImageView's measured
   * size and scale type with scaleDrawable. Placeholders are set on the view only when there is no
   * click listener. Exceptions thrown while building or starting the request are logged and
   * swallowed.
   */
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
        // Null means the url could not be mapped to a load, so nothing is requested.
        if (requestBuilder == null) {
          return;
        }
        requestBuilder
            .apply(requestOptions)
            .addListener(new LoggingRequestListener())
            .into(new CustomTarget<Drawable>() {
              @Override
              public void onLoadStarted(@Nullable Drawable placeholder) {
                if (viewConfig.getClickListener() == null) {
                  view.setImageDrawable(placeholder);
                }
              }

              @Override
              public void onResourceReady(
                  @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Drawable result = GlideOptionsUtil.scaleDrawable(context, resource, view);
                if (viewConfig.getClickListener() != null) {
                  viewConfig.getClickListener().onClick(view, toCallbackResult(result));
                } else {
                  view.setImageDrawable(result);
                }
              }

              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {
                if (viewConfig.getClickListener() == null) {
                  view.setImageDrawable(placeholder);
                }
              }
            });
      } catch (Exception e) {
        Logger4.error("GlideImageLoader", "Exception when loading image.", e);
      }
  }

  /**
   * Applies the same option rules as the ImageView path but sets the drawable as the background
   * without rescaling.
   */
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


  /**
   * TextUtils.isEmpty also catches a null url, so no Glide request is created for it.
   */
  @Override
  public void onBindView(@NonNull View view, @NonNull ViewConfig viewConfig) {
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

  /**
   * ButtonBar carries the same options as ViewConfig: url in title, no-cache in enabled,
   * placeholder in icon, size, and the clip rect in buttons.
   */
  private static ViewConfig toViewConfig(@NonNull ButtonBar options) {
    // For example, size {120, 80} becomes setSize(120, 80). A size array needs at least two
    // entries and a buttons array at least four, or the indexing below throws.
    ViewConfig viewConfig = new ViewConfig();
    viewConfig.setText(options.getTitle());
    viewConfig.setSelected(options.isEnabled());
    viewConfig.setIcon(options.getIcon());
    int[] size = options.getSize();
    if (size != null) {
      viewConfig.setSize(size[0], size[1]);
    }
    LengthValueBox[] clip = options.getButtons();
    if (clip != null) {
      viewConfig.setItems(toLengthSpec(clip[0]), toLengthSpec(clip[1]), toLengthSpec(clip[2]),
          toLengthSpec(clip[3]));
    }
    return viewConfig;
  }

  private static LengthSpec toLengthSpec(LengthValueBox box) {
    if (box == null) {
      // A missing box becomes a zero-length inset, which ScaleCropTransform treats as no crop on
      // that side.
      return LengthSpec.of(0.0f, LengthSpec.LengthUnitType.DEFAULT);
    }
    // Only PERCENT carries over; every other unit becomes DEFAULT, which the crop transform reads
    // as bitmap pixels.
    return LengthSpec.of(box.value, box.unit == LengthValueBox.Unit.PERCENT
        ? LengthSpec.LengthUnitType.PERCENT : LengthSpec.LengthUnitType.DEFAULT);
  }

  @Override
  public void loadImage(@NonNull ImageView iv, @NonNull ButtonBar options) {
    onBindImage(iv, toViewConfig(options));
  }

  @Override
  public void loadInto(@NonNull View v, @NonNull ButtonBar options) {
    onBindView(v, toViewConfig(options));
  }

  /**
   * The task succeeds with the loaded drawable and fails when the url is empty, can't be
   * resolved or the load fails.
   */
  @Override
  public Task<Drawable> loadDrawable(@NonNull Context context, @NonNull ButtonBar options) {
    final TaskCompletionSource<Drawable> source = new TaskCompletionSource<>();
    ViewConfig viewConfig = toViewConfig(options);
    // An empty url short-circuits to null, so empty and unresolvable urls both fail the task with
    // the same IllegalArgumentException.
    RequestBuilder<Drawable> requestBuilder = TextUtils.isEmpty(viewConfig.getText()) ? null
        : resolveImageRequest(Glide.with(context).asDrawable(), viewConfig.getText());
    if (requestBuilder == null) {
      source.setException(new IllegalArgumentException("Unresolved image url: " + viewConfig.getText()));
      return source.getTask();
    }
    // Glide.with and buildOptions use the context parameter here, while resolveImageRequest still
    // uses the field for resource lookups.
    requestBuilder
        .apply(GlideOptionsUtil.buildOptions(context, viewConfig))
        .addListener(new LoggingRequestListener())
        .into(new CustomTarget<Drawable>() {
          @Override
          public void onResourceReady(
              @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            source.setResult(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            source.setException(new IllegalStateException("Failed to load image."));
          }

          // Clearing completes nothing; only a ready resource or a failure settles the task.
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
          }
        });
    return source.getTask();
  }

}
