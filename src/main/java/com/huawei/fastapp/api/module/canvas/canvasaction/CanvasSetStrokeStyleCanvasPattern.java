/*
 * Turns a canvas pattern into the stroke style. The image path is decoded into a bitmap and
 * wrapped in a BitmapShader whose tile modes come from the repetition string, and that shader is
 * set on the holder's stroke paint. If the path is empty, decoding runs out of memory or no bitmap
 * comes back, the stroke paint is left as it was and only a log line is written.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasPattern;
import com.huawei.fastapp.utils.FastLogUtils;

public class CanvasSetStrokeStyleCanvasPattern extends BaseCanvasAction {
    private static final String logTag = "CanvasSetStrokeStyleCan";
    private final CanvasPattern pattern;

    public CanvasSetStrokeStyleCanvasPattern(CanvasPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // A null path counts as empty here, so decoding is skipped for it too.
        if (TextUtils.isEmpty(pattern.image)) {
            FastLogUtils.d(logTag, "op.mCanvasPattern.imageUri not right");
        } else {
            Bitmap decodeFile;
            try {
                // The whole file is decoded at full size, so a large image can exhaust memory.
                // That error is caught so one bad pattern does not end the draw pass.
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

            // tileModeX tiles along x and tileModeY along y. Any unlisted repetition value falls through
            // to repeat on both axes.
            Shader.TileMode tileModeX = Shader.TileMode.REPEAT;
            Shader.TileMode tileModeY = Shader.TileMode.REPEAT;
            switch (pattern.repetition) {
                case "repeat":
                    tileModeX = Shader.TileMode.REPEAT;
                    tileModeY = Shader.TileMode.REPEAT;
                    break;
                case "no-repeat":
                    // CLAMP stretches the image's edge pixels beyond its bounds instead of tiling
                    // the image.
                    tileModeX = Shader.TileMode.CLAMP;
                    tileModeY = Shader.TileMode.CLAMP;
                    break;
                case "repeat-x":
                    tileModeX = Shader.TileMode.REPEAT;
                    tileModeY = Shader.TileMode.CLAMP;
                    break;
                case "repeat-y":
                    tileModeX = Shader.TileMode.CLAMP;
                    tileModeY = Shader.TileMode.REPEAT;
                    break;
                default:
                    break;
            }
            // The new shader takes the place of whatever pattern or gradient the stroke paint used
            // before.
            BitmapShader bitmapShader = new BitmapShader(decodeFile, tileModeX, tileModeY);
            holder.strokePaint.setShader(bitmapShader);
        }
    }
}
