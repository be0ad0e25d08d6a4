/*
 * Handles screenshot images for image cards. It parses "W*H" resolution strings, checks them
 * against a declared orientation, and scales a dimension by the resolution's aspect ratio.
 * loadImage sends a URI to the image loader module with a placeholder and uses the view's tag to
 * skip repeat loads of the same URI.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tortetia.litegames.IImageLoader;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageRes;
import com.tortetia.litegames.ImageTransformation;
import com.tortetia.litegames.ModuleRepository;

public class ImageCardScreenShotUtils {

    public static final int LANDSCAPE = 1;
    public static final int PORTRAIT = 0;

    /**
     * "1080*1920" gives [1080, 1920], any other number of "*"-separated parts gives [0, 0], and
     * non-numeric parts make Integer.parseInt throw, uncaught here.
     */
    private static int[] parseResolution(String resolution) {
        String[] splitResolution = resolution.split("\\*");
        int resolutionWidth = 0;
        int resolutionHeight = 0;
        if (splitResolution.length == 2) {
            resolutionWidth = Integer.parseInt(splitResolution[0]);
            resolutionHeight = Integer.parseInt(splitResolution[1]);
        }
        return new int[]{resolutionWidth, resolutionHeight};
    }

    /**
     * A mismatch means PORTRAIT with width greater than height, or LANDSCAPE with height greater
     * than width; square or [0, 0] resolutions and any other orientation value never mismatch.
     */
    public static boolean isOrientationMismatch(String resolution, int Orientation) {
        int[] splitResolution = parseResolution(resolution);
        int resolutionWidth = splitResolution[0];
        int resolutionHeight = splitResolution[1];
        boolean mismatch = false;
        mismatch = mismatch || (PORTRAIT == Orientation && resolutionWidth > resolutionHeight);
        mismatch = mismatch || (LANDSCAPE == Orientation && resolutionWidth < resolutionHeight);
        return mismatch;
    }

    /**
     * When rotated equals LANDSCAPE the parsed sides are swapped. The result is imageWidth /
     * height * width, for example "1080*1920" unrotated with 960 gives 540, rotated gives 960 /
     * 1080 * 1920 = 1706, and a zero height gives 0.
     */
    public static int scaleByResolution(ImageCardData.GScreenShot gScreenShot, int imageWidth) {
        boolean isLandscapeImg = LANDSCAPE == gScreenShot.rotated;
        int[] splitResolution = parseResolution(gScreenShot.resolution);
        int resolutionWidth = isLandscapeImg ? splitResolution[1] : splitResolution[0];
        int resolutionHeight = isLandscapeImg ? splitResolution[0] : splitResolution[1];
        return resolutionHeight <= 0 ? 0 : (int) ((float) imageWidth / resolutionHeight * resolutionWidth);
    }

    public static void loadImage(ImageView imageView, boolean alreadyShow, String uri) {
        if (imageView == null) {
            return;
        }
        // The tag holds the last requested URI, so a repeat call with the same non-empty URI
        // returns without reloading.
        Object tag = imageView.getTag();
        if (tag instanceof String) {
            String radiusStr = (String) tag;
            if (!TextUtils.isEmpty(radiusStr) && radiusStr.equals(uri)) {
                return;
            }
        }

        imageView.setVisibility(View.VISIBLE);
        // The tag is set before loading so the next call can detect a duplicate request.
        imageView.setTag(uri);
        // A transformation is attached only when alreadyShow is true; otherwise the loader gets
        // null.
        ImageLoadOptions.Builder builder = new ImageLoadOptions.Builder()
                .setImageView(imageView).setPlaceholder(ImageRes.drawable.placeholder)
                .setTransformation(alreadyShow ? new ImageTransformation() : null);
        // The loader is looked up by the name "ImageLoader" from the module repository on every
        // call.
        ModuleRepository.getRepository().lookup("ImageLoader").create(IImageLoader.class).load(uri, builder.build());
    }
}
