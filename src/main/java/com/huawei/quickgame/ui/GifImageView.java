/*
 * Plays an animated GIF by decoding it into a Movie and drawing the frame for the elapsed time on
 * each draw pass. A GIF comes from a raw resource given in XML attributes, from setImageResource
 * or from a file path, and each route goes through decodeMovie. decodeMovie also records the pixel
 * size that onMeasure applies. onDraw invalidates after every frame, so drawing repeats while a
 * Movie exists; without one, the view draws as a plain ImageView. Rendering is set to a software
 * layer.
 */
package com.huawei.quickgame.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.tortetia.litegames.StyleableIds2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class GifImageView extends AppCompatImageView {
    private static final String TAG = "GifImageView";

    private Movie movie;
    // Start time of the current animation cycle.
    private long startTime;
    // 视图大小
    private ImageSize size;
    private Context context;

    public GifImageView(Context context) {
        super(context);
        this.context = context;
    }

    public GifImageView(Context context, AttributeSet attrs) throws IOException {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) throws IOException {
        super(context, attrs, defStyle);
        this.context = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        loadResourceFromAttrs(context, attrs, defStyle);
    }

    private int getResourceId(TypedArray typedArray) {
        int resourceId = 0;
        String logString = "";
        try {
            // Reads the TypedArray's internal mValue field by reflection to get the resource id;
            // if that fails, the id stays 0.
            Field mValue = typedArray.getClass().getDeclaredField("mValue");
            mValue.setAccessible(true);
            TypedValue value = SystemUtils.cast(mValue.get(typedArray), TypedValue.class, false);
            resourceId = value.resourceId;
        } catch (NoSuchFieldException e) {
            logString = "getIdentifier fail cause NoSuchFieldException";
        } catch (IllegalAccessException e) {
            logString = "getIdentifier fail cause IllegalAccessException";
        }

        if (!TextUtils.isEmpty(logString)) {
            FastLogUtils.e(TAG, logString);
        }
        return resourceId;
    }

    private void loadResourceFromAttrs(Context context, AttributeSet attrs, int defStyle) throws IOException {
        InputStream is = null;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds2.attrSetLIX, defStyle,0);
        int resourceId = getResourceId(typedArray);
        try {
            is = this.context.getResources().openRawResource(resourceId);
            decodeMovie(is);
        } catch (IOException ioException) {
            FastLogUtils.e(TAG, "obtainStyledAttr openRawResource fail");
        } catch (Resources.NotFoundException notFoundException) {
            FastLogUtils.e(TAG, "obtainStyledAttr resource not found.");
        } finally {
            if (is != null) {
                is.close();
            }
        }
        typedArray.recycle();
    }

    /**
     * Use canvas to draw each frame of the GIF, which controls the repeated invocation cycle.
     *
     * @param canvas canvas to draw the current frame on
     */
    private void drawFrame(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // A zero startTime marks the start of a new animation cycle.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        if (duration == 0) {
            // A zero duration is treated as 1000 ms so the modulo below never divides by zero.
            duration = 1000;
        }
        // With a duration of 800 ms and 1000 ms elapsed, relTime is 200; because elapsed time has
        // reached the duration, startTime is then cleared and the next frame starts again at 0.
        int relTime = (int) ((now - startTime) % duration);
        movie.setTime(relTime);
        movie.draw(canvas, 0, 0);
        if ((now - startTime) >= duration) {
            startTime = 0;
        }
    }

    /*
     *   Decodes the GIF from the stream.
     */
    private void decodeMovie(InputStream is) throws IOException {
        movie = Movie.decodeStream(is);
        if (movie != null) {
            // The software layer is set here as well, since the single-argument constructor does
            // not set it.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            size = new ImageSize(movie.width(), movie.height());
            // reset rewinds the stream for a second decode. A FileInputStream has no mark support,
            // so here it throws IOException, and the Movie's own dimensions remain as the size.
            is.reset();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The bitmap's dimensions replace the Movie's, and the bitmap is used only for its
                // size.
                size = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
                bitmap.recycle();
            } catch (OutOfMemoryError outOfMemoryError) {
                FastLogUtils.e(TAG, "reset decodeStream OutOfMemoryError");
            }
        }
    }

    /**
     * Size of the decoded GIF, used as the measured size of the view.
     */
    static class ImageSize {
        private int width;
        private int height;

        ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            drawFrame(canvas);
            // Invalidating on every frame schedules the next draw, which keeps the animation
            // running.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // The GIF's pixel size overrides whatever the measure specs allowed.
            setMeasuredDimension(size.width, size.height);
        }
    }

    public void setImagePath(String path) {
        Uri uri = Uri.fromFile(new File(path));
        // Setting the URI first gives normal ImageView display if decoding produces no Movie.
        setImageURI(uri);
        File file = new File(path);
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            decodeMovie(is);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "setImagePath fail cause IOException");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "setImagePath close stream fail cause IOException");
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void setImageResource(int resId) {
        // The superclass call shows the resource the usual way, and a decoded Movie then takes
        // over drawing.
        super.setImageResource(resId);
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            decodeMovie(is);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "setImageResource fail cause IOException");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "setImagePath close stream fail cause IOException");
                }
            }
        }
    }
}
