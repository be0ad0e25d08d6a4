/*
 * Extends an AppCompat image view so it can play animated GIFs with the platform Movie decoder,
 * and falls back to normal image drawing when no movie is loaded. An image can come from the src
 * attribute at inflation, from a file path, or from a resource id. Each route opens a stream and
 * hands it to reset, which decodes the movie, rewinds the stream and decodes it again as a bitmap
 * to record its pixel size. onMeasure uses that size. onDraw draws the frame for the current time
 * and then invalidates, so drawing repeats for as long as a movie is set.
 */
package com.huawei.fastapp.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.fastapp.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * support gif
 */
public class GifImageView extends AppCompatImageView {
    private static final String TAG = "GifImageView";

    private Movie mMovie;

    /**
     * Uptime in milliseconds when the current loop started; 0 means the next draw starts a new
     * loop.
     */
    private long mMovieStart;

    private Context mContext;

    /**
     * Pixel size read from the decoded bitmap; used as the measured size while a movie is set.
     */
    private BitmapSize bitmapSize;


    public GifImageView(Context context) {
        super(context);
        mContext = context;
    }

    public GifImageView(Context context, AttributeSet attrs) throws IOException {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) throws IOException {
        super(context, attrs, defStyle);
        mContext = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // load the gif given by the src attribute
        obtainStyledAttr(context, attrs, defStyle);
    }

    /**
     * Reads the private mValue field of the TypedArray by reflection and returns its resourceId,
     * or 0 when the field is missing or cannot be accessed, which the caller treats as no image.
     */
    private int getIdentifier(TypedArray array) {
        try {
            //reflect to get AttrId
            Field tv = array.getClass().getDeclaredField("mValue");
            tv.setAccessible(true);
            TypedValue typedValue = CommonUtils.checkedCast(tv.get(array), TypedValue.class, false);
            return typedValue.resourceId;
        } catch (NoSuchFieldException e) {
            FastLogUtils.e(TAG, "getIdentifier fail cause NoSuchFieldException");
        } catch (IllegalAccessException e1) {
            FastLogUtils.e(TAG, "getIdentifier fail cause IllegalAccessException");
        }
        return 0;
    }

    private void obtainStyledAttr(Context context, AttributeSet attrs, int defStyle) throws IOException {
        // Attributes are resolved through the theme against the GitImageView styleable; the array
        // is recycled after loading.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GitImageView, defStyle, 0);
        int resourceId = getIdentifier(a);
        InputStream is = null;
        try {
            // A resource id of 0 means there is no src image, so nothing is decoded and the view
            // draws as a plain image view.
            if (resourceId != 0) {
                is = mContext.getResources().openRawResource(resourceId);
                reset(is);
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, "obtainStyledAttr openRawResource fail");
        } finally {
            if (is != null) {
                is.close();
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mMovie == null) {
            super.onDraw(canvas);
        } else {
            playMovie(canvas);
            // Requesting another draw right away keeps the animation advancing frame after frame
            // while a movie is set.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMovie != null) {
            // Replaces the measured size with the decoded image size in pixels, so the measure
            // specs do not limit it.
            setMeasuredDimension(bitmapSize.width, bitmapSize.height);
        }
    }

    private void playMovie(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A zero duration would make the modulo below divide by zero, so one second is used
        // instead.
        if (duration == 0) {
            duration = 1000;
        }
        // 计算进度
        int relTime = (int) ((now - mMovieStart) % duration);
        // 设置让进度对应的帧图片
        mMovie.setTime(relTime);
        mMovie.draw(canvas, 0, 0);
        // Example: with duration 2000 and start 10000, a draw at 12500 shows time 500; since 2500
        // >= 2000 the start is cleared, and the next draw begins again at time 0.
        if ((now - mMovieStart) >= duration) {
            mMovieStart = 0;
        }
    }

    private void reset(InputStream inputStream) throws IOException {
        mMovie = Movie.decodeStream(inputStream);
        if (mMovie != null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // rewind the stream consumed by the movie decoder
            inputStream.reset();
            try {
                // Decodes the rewound stream as a bitmap only to read its width and height, then
                // recycles it; on OutOfMemoryError the earlier size stays.
                Bitmap bmStrm = BitmapFactory.decodeStream(inputStream);
                bitmapSize = new BitmapSize(bmStrm.getWidth(), bmStrm.getHeight());
                bmStrm.recycle();
            } catch (OutOfMemoryError e) {
                FastLogUtils.e(TAG, "reset decodeStream OutOfMemoryError");
            }
        }
    }

    public void setImagePath(String path) {
        InputStream is = null;
        File imageFile = new File(path);
        // Sets the image through the normal path first, so onDraw can still show it when reset
        // leaves mMovie null.
        setImageURI(Uri.fromFile(imageFile));

        try {
            is = new BufferedInputStream(new FileInputStream(imageFile));
            // Marking with the largest limit lets reset rewind to the start after the movie
            // decoder has read the whole file.
            is.mark(Integer.MAX_VALUE);
            reset(is);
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
        // Sets the drawable first, so super.onDraw has something to show when no movie is decoded
        // from the resource.
        super.setImageResource(resId);
        InputStream is = null;
        try {
            is = mContext.getResources().openRawResource(resId);
            reset(is);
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

    /**
     * Holds the width and height recorded by reset.
     */
    static class BitmapSize {

        private int width;

        private  int height;

        BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

    }

}
