/*
 * Shows an app icon inside an inflated frame, loading it either through Glide with rounded corners
 * or from a ready Bitmap. setIcon hands the work to ProcessManagerAgent, and postLoadIcon then
 * obtains Glide's singleton and posts the actual load to the main thread. loadIcon skips the load
 * when the context is missing or the activity is finishing or destroyed.
 */
package com.huawei.fastapp.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;

/**
 * The RpkLoadingIcon of the fast app.
 */
public class RpkLoadingIcon extends FrameLayout {
    /**
     * ImageView from the inflated layout that receives every icon.
     */
    ImageView iconView;

    /**
     * Creates the loading icon view.
     *
     * @param context context
     */
    public RpkLoadingIcon(Context context) {
        super(context);
        initView();
    }

    /**
     * Creates the loading icon view.
     *
     * @param context context
     * @param attrs attr
     */
    public RpkLoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates the loading icon view.
     *
     * @param context context
     * @param attrs attr
     * @param defStyle defaultStyle
     */
    public RpkLoadingIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        String logType = "LoadRpkProgressBar";
        FastLogUtils.i(logType, "initView");
        View.inflate(getContext(), LayoutIds2.rpkLoadingIcon, this);
        iconView = findViewById(ViewIds.loadingIcon);
    }

    private void loadIcon(int iconType, Object iconSrc) {
        String logType = "LoadRpkProgressBar";
        FastLogUtils.i(logType, "setIcon start");

        // Target size from dimension resources; the Glide request scales the image to it.
        int requiredWidth = (int) getResources().getDimension(DimenIds.rpkIconWidth);
        int requiredHeight = (int) getResources().getDimension(DimenIds.rpkIconHeight);

        Context context = getContext();
        if (context == null) {
            FastLogUtils.eF(logType, "setIcon error: context is null");
            return;
        }

        // Glide rejects loads for a destroyed activity, so finishing or destroyed activities are
        // skipped with a log.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                FastLogUtils.eF(logType, "setIcon error: load for a finishing or destroyed activity");
                return;
            }
        }
        // iconType 0 treats iconSrc as any source Glide accepts, shows the placeholder until it is
        // ready, and caches the transformed result on disk. Any other type needs iconSrc to be a
        // Bitmap, or the cast throws.
        if (iconType == 0) {
            Glide.with(context).load(iconSrc).
                    apply(new RequestOptions().transform(new RoundedCorners(getContext().getResources()
                            .getDimensionPixelSize(DimenIds.rpkIconCornerRadius)))).
                    placeholder(DrawableIds2.rpkIconPlaceholder).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    override(requiredWidth, requiredHeight).
                    into(iconView);
        } else {
            iconView.setImageBitmap((Bitmap) iconSrc);
        }
        FastLogUtils.i(logType, "setIcon end");
    }

    private void postLoadIcon(int iconType, Object iconSrc) {
        String logType = "LoadRpkProgressBar";
        FastLogUtils.i(logType, "setIcon enter");
        if (getContext() == null) {
            return;
        }
        // Obtains Glide's singleton before posting, so its first-time setup happens on the thread
        // running this task rather than inside the posted load.
        Glide.get(getContext());
        new Handler(Looper.getMainLooper()).post(() -> loadIcon(iconType, iconSrc));
    }

    /**
     * setIcon
     *
     * @param iconSrc iconSrc
     * @param iconType iconType
     */
    public void setIcon(Object iconSrc, int iconType) {
        // The argument order differs from postLoadIcon and loadIcon, which take the type first.
        ProcessManagerAgent.INSTANCE.execute(() -> postLoadIcon(iconType, iconSrc));
    }
}
