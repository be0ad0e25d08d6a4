/*
 * Runs one CanvasSetTransForm through CanvasDrawHolder on a 100 by 100 bitmap canvas, then checks
 * where the canvas matrix sends the point (0, 0).
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasSetTransFormTest {

    /** setTransform(2, 0, 0, 2, 10, 20) puts the origin at device point (10, 20), not (20, 40). */
    @Test
    public void scaledSetTransformMovesTheOriginByTheGivenOffset() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        CanvasDrawHolder holder = new CanvasDrawHolder(null, new View(RuntimeEnvironment.getApplication()));
        // The action draws on the canvas set here.
        holder.setCurrentCanvas(canvas);

        holder.drawActions(Collections.<IBaseCanvasAction>singletonList(
                new CanvasSetTransForm(2, 0, 0, 2, 10, 20)));

        // Mapping (0, 0) through the matrix gives the translation. With scale 2 and offset (10,
        // 20), the origin lands at (10, 20); a scaled offset would put it at (20, 40).
        float[] origin = {0, 0};
        canvas.getMatrix().mapPoints(origin);
        // The 0.01 tolerance absorbs float rounding in the mapping.
        assertArrayEquals(new float[] {10, 20}, origin, 0.01f);
    }
}
