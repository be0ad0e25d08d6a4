/*
 * Builds a bitmap shader from an image pattern and installs it on the renderer's stroke paint. The
 * pair's first value is a file path decoded into a bitmap, and the second sets how the image
 * repeats on each axis. An empty path, a decode failure or an out-of-memory error is logged and
 * leaves the stroke paint as it was.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.StringPair;
import com.huawei.fastapp.utils.FastLogUtils;

public class CanvasPatternStrokeOp extends DefaultEnabledItem {
    private final StringPair pattern;

    public CanvasPatternStrokeOp(StringPair pattern) {
        this.pattern = pattern;
    }

    @Override
    public void apply(CanvasRenderer renderer) {
        // A null or empty path is rejected before any decoding, so decodeFile never sees it.
        if (TextUtils.isEmpty(pattern.first)) {
            FastLogUtils.d("CanvasSetStrokeStyleCan", "op.mCanvasPattern.imageUri not right");
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(pattern.first);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e("CanvasSetStrokeStyleCan", "decodeFile OutOfMemoryError");
            return;
        }
        if (bitmap == null) {
            FastLogUtils.e("CanvasSetStrokeStyleCan", "decodeFile returned null");
            return;
        }
        // REPEAT on both axes is the default, so any repeat value not matched below, such as
        // "repeat-xy", tiles in both directions.
        Shader.TileMode tileX = Shader.TileMode.REPEAT;
        Shader.TileMode tileY = Shader.TileMode.REPEAT;
        // The repeat value must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (pattern.second) {
            case "repeat":
                tileX = Shader.TileMode.REPEAT;
                tileY = Shader.TileMode.REPEAT;
                break;
            case "no-repeat":
                // CLAMP stretches the image's edge pixels past its bounds instead of tiling it.
                tileX = Shader.TileMode.CLAMP;
                tileY = Shader.TileMode.CLAMP;
                break;
            case "repeat-x":
                tileX = Shader.TileMode.REPEAT;
                tileY = Shader.TileMode.CLAMP;
                break;
            case "repeat-y":
                tileX = Shader.TileMode.CLAMP;
                tileY = Shader.TileMode.REPEAT;
                break;
            default:
                break;
        }
        BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
        // Only the stroke paint receives the shader, and any shader it held before is replaced.
        renderer.strokePaint.setShader(shader);
    }
}
