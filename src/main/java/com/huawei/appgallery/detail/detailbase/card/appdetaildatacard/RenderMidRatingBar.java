/*
 * Restyles the rating bar's stars from a CSS fontColor rule. When rendering is ready, the star
 * drawable is tinted in a faded and a full version and each version is flattened to a bitmap. The
 * three bitmaps become the background, secondary-progress and progress layers of a new progress
 * drawable. Without a mono color, the existing progress drawable stays.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetaildatacard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.ColorUtils2;

public class RenderMidRatingBar extends RatingBar
  implements RenderListener
{
  public RenderMidRatingBar(Context paramContext)
  {
    super(paramContext);
  }

  public RenderMidRatingBar(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public RenderMidRatingBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Expects at least three bitmaps, in layer order: background, secondary progress, progress.
   */
  private Drawable createProgressDrawable(Bitmap[] paramArrayOfBitmap) {
    int[] arrayOfInt = new int[3];
    arrayOfInt[0] = android.R.id.background;
    arrayOfInt[1] = android.R.id.secondaryProgress;
    arrayOfInt[2] = android.R.id.progress;

    float f = 5.0F;
    float[] arrayOfFloat = { f, f, f, f, f, f, f, f };
    Drawable[] arrayOfDrawable = new Drawable[3];
    for (int i = 0; i < 3; i++)
    {
      ShapeDrawable localShapeDrawable = new ShapeDrawable(new RoundRectShape(arrayOfFloat, null, null));

      // REPEAT tiles the star horizontally across the bar's width, and CLAMP extends the edge
      // pixels vertically.
      BitmapShader localBitmapShader = new BitmapShader(paramArrayOfBitmap[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

      localShapeDrawable.getPaint().setShader(localBitmapShader);

      // Gravity 3 is LEFT and orientation 1 is HORIZONTAL, so the bar's level reveals the layer
      // from the left in proportion to the rating.
      ClipDrawable localClipDrawable = new ClipDrawable(localShapeDrawable, 3, 1);

      // The background layer is left unclipped so that the faded stars always show in full.
      if (i == 0)
        arrayOfDrawable[i] = localShapeDrawable;
      else {
        arrayOfDrawable[i] = localClipDrawable;
      }
    }
    LayerDrawable localLayerDrawable = new LayerDrawable(arrayOfDrawable);
    for (int i = 0; i < 3; i++)
    {
      // RatingBar finds its layers by these ids, so the id order must match the bitmap order.
      localLayerDrawable.setId(i, arrayOfInt[i]);
    }

    return localLayerDrawable;
  }

  private Bitmap drawableToBitmap(Drawable paramDrawable) {
    int i = paramDrawable.getIntrinsicWidth();
    int j = paramDrawable.getIntrinsicHeight();

    // -1 is PixelFormat.OPAQUE. Opaque drawables get RGB_565, and anything else gets ARGB_8888 to
    // keep transparency. A drawable with no intrinsic size reports -1, which createBitmap rejects.
    Bitmap localBitmap = Bitmap.createBitmap(i, j, paramDrawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

    Canvas localCanvas = new Canvas(localBitmap);

    // Bounds must be set before draw, or the drawable paints into an empty rectangle.
    paramDrawable.setBounds(0, 0, i, j);

    paramDrawable.draw(localCanvas);

    return localBitmap;
  }

  @Override
  public boolean onRenderReady(CSSViewProxy paramCSSViewProxy)
  {
    CSSRule localCSSRule = paramCSSViewProxy.getRule();

    // Returns false on every path, including when the rule has no style declaration.
    if (localCSSRule.getStyleDeclaration() == null) {
      return false;
    }
    CSSValue localCSSValue = localCSSRule.getStyleDeclaration().getPropertyValue("fontColor");
    if ((localCSSValue != null) && ((localCSSValue instanceof CSSMonoColor))) {
      int i = ((CSSMonoColor)localCSSValue).getColor();

      // The background and secondary layers share this faded tint (alpha argument 0.3). The full
      // color goes to the progress layer.
      Drawable localDrawable = DrawableTintUtil.tint(getResources().getDrawable(DetailDrawableIds.rating_star), ColorUtils2.withAlpha(i, 0.3F));

      Drawable localDrawable1 = DrawableTintUtil.tint(getResources().getDrawable(DetailDrawableIds.rating_star), i);

      setProgressDrawable(createProgressDrawable(new Bitmap[] { drawableToBitmap(localDrawable), drawableToBitmap(localDrawable), drawableToBitmap(localDrawable1) }));
    }

    return false;
  }
}
