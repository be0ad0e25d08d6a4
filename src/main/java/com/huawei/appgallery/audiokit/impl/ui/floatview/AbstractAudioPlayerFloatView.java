/*
 * Shared base for the audio player's floating views. It holds the current AudioBean, the icon
 * ImageView and a circular progress drawable. Subclasses must create the icon and the drawable in
 * their constructors, because setData and updateProgress use them without null checks. setData
 * stores the bean, loads its icon through the ImageLoader module with a circle crop and sets the
 * progress drawable; updateProgress moves the progress later, and openDetailPage launches the app
 * detail activity for the bean. Subclasses supply the play-state and visualization behaviour.
 */
package com.huawei.appgallery.audiokit.impl.ui.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.audiokit.impl.ui.CircleProgressDrawable;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AudioKit;
import com.tortetia.litegames.BitmapRounder;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ModuleLoader3;

import java.lang.ref.WeakReference;

public abstract class AbstractAudioPlayerFloatView extends RelativeLayout implements View.OnClickListener {

    /**
     * Assigned by the subclass during construction; both setData and the load-failure listener
     * write into it.
     */
    protected ImageView iconView;
    protected CircleProgressDrawable progressDrawable;
    protected AudioBean data;

    public AbstractAudioPlayerFloatView(Context context) {
        super(context);
    }

    public AbstractAudioPlayerFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractAudioPlayerFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until setData has supplied a bean; otherwise it builds a detail request from
     * the bean's getLyrics value and starts the activity registered as appdetail.activity from
     * this view's context.
     */
    protected void openDetailPage() {
        if (data == null) {
            return;
        }
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        protocol.setRequest(new AppDetailActivityProtocol.Request(data.getLyrics()));
        LaunchRequest request = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(getContext(), request);
    }

    /**
     * 暂停可视化效果
     */
    public abstract void pauseVisualization();

    /**
     * A no-op without a bean. The max is set only while it is still 0, so a non-zero max set by
     * setData is kept. For example, with max 0 and getPosition 180000, the max becomes 180000;
     * later calls only change the progress to the (int) getDuration value.
     */
    public void updateProgress() {
        if (data != null) {
            if (progressDrawable.getMax() == 0) {
                progressDrawable.setMax((int) data.getPosition());
            }
            AudioKit.INSTANCE.d("AbstractAudioPlayerFloatView",
                    "update position to: " + data.getDuration());
            progressDrawable.setProgress((int) data.getDuration());
        }
    }

    public abstract void refreshPlayState();

    public AudioBean getData() {
        return data;
    }

    /**
     * Accepts null: the icon source falls back to the empty string and both progress values to 0,
     * so the drawable is reset and the load fails into the fallback icon.
     */
    public void setData(AudioBean data) {
        this.data = data;
        String icon = "";
        int total = 0;
        int position = 0;
        if (data != null) {
            icon = this.data.getArtist();
            total = (int) this.data.getDuration();
            position = (int) this.data.getPosition();
        }
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loader module is looked up on every call; the listener holds this view only weakly,
        // so a pending load does not keep the view strongly reachable.
        ImageCache imageCache = ModuleLoader3.loadModule("ImageLoader", ImageCache.class);
        imageCache.loadImage(icon, new ImageLoadOptions.Builder2()
                .setRequestOptions(new ImageLoadListener(this))
                .setTransformations(new CircleCrop())
                .setImageView(iconView)
                .build());
        // Max and progress are overwritten here on every call, unlike updateProgress, which sets
        // the max only while it is 0.
        progressDrawable.setMax(position);
        progressDrawable.setProgress(total);
    }

    /**
     * Glide request listener that puts the manager's app icon into the view when the image load
     * fails.
     */
    private static class ImageLoadListener implements RequestListener {

        private WeakReference<AbstractAudioPlayerFloatView> viewRef;

        ImageLoadListener(AbstractAudioPlayerFloatView iconView) {
            this.viewRef = new WeakReference<>(iconView);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // The fallback is skipped if the view was collected, has no icon view, or its context
            // no longer resolves to an activity; the failure is logged in every case.
            AbstractAudioPlayerFloatView view = viewRef.get();
            if (view != null && view.iconView != null && ActivityUtil.findActivity(view.getContext()) != null) {
                int resourceId = AudioPlayerManager.getInstance().getAppIcon();
                // CENTER replaces the CENTER_CROP set in setData, so the decoded app icon is shown
                // at its own size after BitmapRounder makes it circular.
                view.iconView.setScaleType(ImageView.ScaleType.CENTER);
                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resourceId);
                view.iconView.setImageBitmap(BitmapRounder.toCircle(bitmap));
            }
            AudioKit.INSTANCE.d("AbstractAudioPlayerFloatView", "load icon fail");
            // Returning true tells Glide the failure is handled, so it does not set its own error
            // drawable on the target.
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide place the loaded, circle-cropped image on the target as
            // usual.
            return false;
        }
    }
}
