/*
 * Static helpers for image cards. They read screenshot resolutions given as "width*height", derive
 * a scaled size, detect whether a screenshot's shape disagrees with a stated orientation, and load
 * a URL into an ImageView through the "ImageLoader" component. That component is looked up in the
 * component repository.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hmf.repository.ComponentRepository;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageResIds;

public class ImageCardUtils {

    /**
     * Returns width * originWidth / originHeight after the rotated swap. For "1080*1920", not
     * rotated, width 540 gives 540 / 1920 * 1080 = 303. With rotated = 1, the dimensions swap and
     * it gives 540 / 1080 * 1920 = 960.
     */
    public static int getScaledHeight(ImageCardData.GScreenShot screenShot, int width) {
        boolean rotated = 1 == screenShot.rotated;
        int[] resolution = parseResolution(screenShot.resolution);
        int originWidth = rotated ? resolution[1] : resolution[0];
        int originHeight = rotated ? resolution[0] : resolution[1];
        // The guard returns 0 for a resolution that parsed to zeros, avoiding a division by zero.
        return originHeight <= 0 ? 0 : (int) ((float) width / originHeight * originWidth);
    }

    // Parses a "width*height" resolution string; returns zeros if it has no two parts.
    private static int[] parseResolution(String resolution) {
        // "1080*" splits into one part and yields zeros. Non-numeric parts make Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        String[] split = resolution.split("\\*");
        int width = 0;
        int height = 0;

        if (split.length == 2) {
            width = Integer.parseInt(split[0]);
            height = Integer.parseInt(split[1]);
        }

        return new int[]{width, height};
    }

    /**
     * Orientation 0 with a wider-than-tall resolution, or 1 with a taller-than-wide one, counts as
     * a mismatch. For example, "1920*1080" with 0 gives true. Square images and other orientation
     * values give false.
     */
    public static boolean isOrientationMismatch(String resolution, int screenshotOrientation) {
        int[] resolutionArray = parseResolution(resolution);
        int screenShotWidth = resolutionArray[0];
        int screenShotHeight = resolutionArray[1];
        return screenshotOrientation == 0 && screenShotWidth > screenShotHeight
                || 1 == screenshotOrientation && screenShotWidth < screenShotHeight;
    }

    public static void loadImage(ImageView imageView, boolean isCircle, String backgroundUrl) {
        if (imageView == null) {
            return;
        }
        // The tag holds the last requested URL, so asking again for the same non-empty URL skips a
        // reload.
        Object tagUrl = imageView.getTag();
        if (tagUrl instanceof String) {
            String sTagUrl = (String) tagUrl;
            if (!TextUtils.isEmpty(sTagUrl) && sTagUrl.equals(backgroundUrl)) {
                return;
            }
        }
        imageView.setVisibility(View.VISIBLE);
        // The tag is set before loading so that a repeat call with this URL returns early.
        imageView.setTag(backgroundUrl);
        ImageCache loader = ComponentRepository.getRepository().lookup("ImageLoader")
                .create(ImageCache.class);
        ImageLoadOptions.Builder2 builder = new ImageLoadOptions.Builder2().setImageView(imageView)
                .setPlaceholderRes(ImageResIds.iconPlaceholder)
                .setTransformations(isCircle ? new CircleCrop() : null);
        loader.loadImage(backgroundUrl, builder.build());
    }
}
