package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasPattern;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Applies a pattern image as the stroke shader. On any failure the shader already on the stroke
 * paint is left in place.
 */
public class CanvasSetStrokeStyleCanvasPattern extends BaseCanvasAction {
    private static final String logTag = "CanvasSetStrokeStyleCan";
    private final CanvasPattern pattern;

    public CanvasSetStrokeStyleCanvasPattern(CanvasPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // An empty URI is only logged, and the stroke keeps its earlier style.
        if (TextUtils.isEmpty(pattern.image)) {
            FastLogUtils.d(logTag, "op.mCanvasPattern.imageUri not right");
        } else {
            Bitmap decodeFile;
            try {
                // Out-of-memory is caught so that one oversized image skips only this action.
                decodeFile = BitmapFactory.decodeFile(pattern.image);
            } catch (OutOfMemoryError error) {
                FastLogUtils.e(logTag, "decodeFile OutOfMemoryError");
                return;
            }
            // The file may be missing or not decodable; a shader needs a bitmap.
            if (decodeFile == null) {
                FastLogUtils.e(logTag, "decodeFile returned null");
                return;
            }

            // mode1 tiles along x and mode2 along y. Any unlisted repetition value falls through
            // to repeat on both axes.
            Shader.TileMode mode1 = Shader.TileMode.REPEAT;
            Shader.TileMode mode2 = Shader.TileMode.REPEAT;
            switch (pattern.repetition) {
                case "repeat":
                    mode1 = Shader.TileMode.REPEAT;
                    mode2 = Shader.TileMode.REPEAT;
                    break;
                case "no-repeat":
                    mode1 = Shader.TileMode.CLAMP;
                    mode2 = Shader.TileMode.CLAMP;
                    break;
                case "repeat-x":
                    mode1 = Shader.TileMode.REPEAT;
                    mode2 = Shader.TileMode.CLAMP;
                    break;
                case "repeat-y":
                    mode1 = Shader.TileMode.CLAMP;
                    mode2 = Shader.TileMode.REPEAT;
                    break;
                default:
                    break;
            }
            BitmapShader bitmapShader = new BitmapShader(decodeFile, mode1, mode2);
            holder.strokePaint.setShader(bitmapShader);
        }
    }
}
