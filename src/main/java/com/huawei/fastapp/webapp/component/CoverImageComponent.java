/*
 * Shows a cover image in an ImageView that is stretched to fill its bounds. Parsing the "src"
 * attribute records the new source and marks the CoverImageAttributeAction for update, and only
 * when the source has changed. updateAttribute then loads it with Glide. Sources that start with
 * "http" are loaded as they are, and all others are first turned into a file path. The load result
 * goes back to script as a "load" event on success or an "error" event on failure.
 */
package com.huawei.fastapp.webapp.component;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.utils.LogUtils;

import java.util.Locale;

/**
 * The implement of cover-image component.
 */
public class CoverImageComponent extends Component<ImageView> {
    private static final String TAG = "CoverImageComponent";

    /**
     * bindLoad
     */
    private static final String BIND_LOAD = "load";

    /**
     * bindError
     */
    private static final String BIND_ERROR = "error";


    /**
     * COVER_IMAGE_SRC
     */
    private static final String COVER_IMAGE_SRC = "src";

    /**
     * imageSrc
     */
    private String imageSrc = null;

    /**
     * createAttributeAction
     *
     * @return CoverImageAttributeAction
     */
    @Override
    protected AttributeAction createAttributeAction() {
        return new CoverImageAttributeAction();
    }

    /**
     * Clears the image source.
     */
    @Override
    public void destroy() {
        LogUtils.d(TAG, "Destroy cover-image component instance.");
        imageSrc = null;
    }

    /**
     * onParseAttribute
     *
     * @param name   name
     * @param value  value
     * @param action action
     * @return boolean
     */
    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction action) {
        // Base-class attributes win; only names the parent does not handle are checked here.
        if (super.onParseAttribute(name, value, action)) {
            return true;
        }

        // A different action class cannot hold the updateSrc flag, so the attribute is logged and
        // reported as not handled.
        if (!(action instanceof CoverImageAttributeAction)) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Wrong attributeAction class(%s).",
                    action.getClass().getSimpleName()));
            return false;
        }

        CoverImageAttributeAction attributeAction = (CoverImageAttributeAction) action;
        switch (name) {
            case COVER_IMAGE_SRC: {
                // The flag is set only when the value differs from the current source or no source
                // is set yet, so repeating the same src does not reload the image.
                if (TextUtils.isEmpty(imageSrc) || !imageSrc.equals(value)) {
                    imageSrc = value;
                    attributeAction.updateSrc = true;
                }
                break;
            }
            default: {
                LogUtils.e(TAG, String.format(Locale.ENGLISH, "Unknown attribute(%s), ignore it.", name));
                // Every attribute other than "src" is logged and reported as not handled.
                return false;
            }
        }

        return true;
    }

    /**
     * Update the attributes.
     *
     * @param action attributeAction
     */
    @Override
    protected void updateAttribute(AttributeAction action) {
        super.updateAttribute(action);

        if (action instanceof CoverImageAttributeAction) {
            CoverImageAttributeAction attributeAction = (CoverImageAttributeAction) action;
            // The image loads only in a round where src changed, and after the base update has
            // run.
            if (attributeAction.updateSrc) {
                setImageResource();
            }
        } else {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Wrong attributeAction class(%s).",
                    action.getClass().getSimpleName()));
        }
    }

    /**
     * Creates the java view instance: ImageView.
     * Set the scaleType of ImageView to <code>ScaleType.FIT_XY</code>.
     *
     * @return ImageView
     */
    @Override
    public ImageView createInstance() {
        LogUtils.d(TAG, "Create cover-image component instance.");
        ImageView imageView = new ImageView(instance.getContext());
        // FIT_XY stretches the image to the view bounds and does not keep the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * CoverImageAttributeAction
     */
    private static class CoverImageAttributeAction extends AttributeAction {
        /**
         * updateSrc
         */
        boolean updateSrc = false;

        /**
         * reset
         */
        @Override
        public void reset() {
            // Clears this class's flag before the base reset, so each new round starts with no
            // pending src update.
            updateSrc = false;
            super.reset();
        }
    }

    /**
     * setImageResource
     */
    private void setImageResource() {
        LogUtils.e(TAG, "setImageResource: " + imageSrc);
        // An empty source is skipped, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(imageSrc)) {
            return;
        }
        String filePath = imageSrc;
        // Any source beginning with "http", which includes "https", is passed straight to Glide;
        // anything else goes through FileUtil.transformToPath with the app instance.
        boolean exsitNetUrl = (filePath.startsWith("http") || filePath.startsWith("https"));
        if (!exsitNetUrl) {
            filePath = FileUtil.transformToPath(instance, imageSrc);
        }
        LogUtils.e(TAG, String.format(Locale.ENGLISH, "filePath: %s", filePath));
        Glide.with(getContext())
                .load(filePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // onError
                        JSONObject jsonObject = new JSONObject();
                        // The error detail is the Glide message, or an empty string when Glide
                        // gives no exception.
                        jsonObject.put(BIND_ERROR, e == null ? "" : e.getMessage());
                        handleEvent(BIND_ERROR, jsonObject);
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // onload
                        handleEvent(BIND_LOAD, null);
                        // Returning false lets Glide still set the drawable on the ImageView after
                        // the load event is sent.
                        return false;
                    }
                }).into(getHost());
    }
}
