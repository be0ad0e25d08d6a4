/*
 * Shows one post image. It stores the url for ForumImageRequest to compare before delivering a
 * download, and setImage decodes the file through a region decoder at a power-of-two sample size
 * that keeps the decoded width at or above the target width.
 */
package com.huawei.appgallery.forum.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.appgallery.forum.base.ForumLog;
import com.tortetia.litegames.RegionDecoderProvider;

import java.io.IOException;

/**
 * Image of a post. It remembers the url it shows and decodes the downloaded file through a
 * region decoder, sampled down to the view's width.
 */
public class ForumPostImageView extends AppCompatImageView {
    private static final String TAG = "ForumPostImageView";

    private String imageUrl;

    public ForumPostImageView(Context context) {
        super(context);
    }

    public ForumPostImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumPostImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Decodes the whole image. A failure to open or decode the source leaves the view as it was.
     */
    public void setImage(RegionDecoderProvider provider) {
        // Starts null so the finally block recycles only a decoder that was actually created.
        BitmapRegionDecoder decoder = null;
        try {
            decoder = provider.createRegionDecoder();
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateSampleSize(width);
            // The region is the whole image, so this is a full decode with only the sampling
            // applied.
            Bitmap bitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } catch (IOException | RuntimeException e) {
            ForumLog.error(TAG, "decode image failed: " + e.getClass().getSimpleName());
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }

    /**
     * The target is the layout width when it is a positive pixel size, otherwise the screen width,
     * because MATCH_PARENT and WRAP_CONTENT are negative. Example: for an image 4000 wide and a
     * target of 1080, 4000/2=2000≥1080 gives 2, then 4000/4=1000<1080 stops, so the sample is 2
     * and the bitmap is 2000 wide.
     */
    private int calculateSampleSize(int imageWidth) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int targetWidth = (params != null && params.width > 0)
            ? params.width : getResources().getDisplayMetrics().widthPixels;
        int sampleSize = 1;
        while (targetWidth > 0 && imageWidth / (sampleSize * 2) >= targetWidth) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
