/*
 * newInstance stores the page's url, thumbnail bounds, start-page flag and index in the fragment
 * arguments, and onCreateView reads them back to build a SmoothImageView inside a FrameLayout root
 * and start loading the picture. rootView, imageView and imageLoaded are shared between the view
 * setup and the public animation and background methods. Those methods do nothing, or report at
 * once, until onCreateView has run. imageLoaded is set only by the loader's ready callback and is
 * one of the conditions for the exit animation.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.GPreviewActivity;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader.IZoomMediaLoader;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader.OnImageResLoadListener;
import com.huawei.appgallery.detail.detailbase.widget.SmoothImageView;
import com.tortetia.litegames.Task2;

/**
 * 大图预览的一页：一张图片，从缩略图位置放大进入，点击时缩回并退出预览，长按显示保存栏。
 */
public class BasePhotoFragment extends Fragment {
    private static final String TAG = "BasePhotoFragment";

    /**
     * newInstance writes every key. onCreateView reads the url, rect and start-page keys back, and
     * getIndex reads the index key.
     */
    private static final String KEY_URL = "key_url";

    private static final String KEY_RECT = "key_rect";

    private static final String KEY_START_PAGE = "key_start_page";

    private static final String KEY_INDEX = "key_index";

    private static final String KEY_SINGLE_FLING = "isSingleFling";

    private static final String KEY_DRAG = "isDrag";

    private static final String KEY_SENSITIVITY = "sensitivity";

    private static final String KEY_HORIZONTAL = "isHorizontal";

    private FrameLayout rootView;

    private SmoothImageView imageView;

    /**
     * Stays false if the loader never calls onResourceReady, which keeps isExitAnimationEnabled
     * false for this page.
     */
    private boolean imageLoaded = false;

    /**
     * Builds the page for one picture. A class that cannot be created falls back to this one.
     */
    public static BasePhotoFragment newInstance(Class<? extends BasePhotoFragment> fragmentClass, String url,
            Rect bounds, boolean isStartPage, int index, boolean isSingleFling, boolean isDrag, float sensitivity,
            boolean isHorizontal) {
        BasePhotoFragment fragment;
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure, such as
            // an abstract class, falls back to the base class, so the caller always gets a page
            // carrying these arguments.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            DetailBaseLog.LOG.w(TAG, "newInstance error: " + e.getClass().getSimpleName());
            fragment = new BasePhotoFragment();
        }
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putParcelable(KEY_RECT, bounds);
        args.putBoolean(KEY_START_PAGE, isStartPage);
        args.putInt(KEY_INDEX, index);
        args.putBoolean(KEY_SINGLE_FLING, isSingleFling);
        args.putBoolean(KEY_DRAG, isDrag);
        args.putFloat(KEY_SENSITIVITY, sensitivity);
        args.putBoolean(KEY_HORIZONTAL, isHorizontal);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setFitsSystemWindows(!SmoothImageView.isFullscreen());
        imageView = new SmoothImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        // The start page begins transparent: its enter animation brings in the black background.
        boolean waitForEnter = savedInstanceState == null && args != null && args.getBoolean(KEY_START_PAGE);
        // Only the start page, and only on its first creation, begins transparent. A recreated
        // page (saved state present) or any other page is black from the start.
        updateBackground(waitForEnter ? Color.TRANSPARENT : Color.BLACK);
        if (args != null) {
            // getParcelable returns null when the key is missing. hasThumbRect is checked before
            // any exit animation.
            imageView.setThumbRect((Rect) args.getParcelable(KEY_RECT));
            loadImage(args.getString(KEY_URL));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // The click does nothing under any other activity, and also when getActivity() is
                // null because the fragment is detached.
                if (activity instanceof GPreviewActivity) {
                    ((GPreviewActivity) activity).exitPreview();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentActivity activity = getActivity();
                // Returning false leaves the long press unconsumed when the host is not a Task2.
                if (activity instanceof Task2) {
                    ((Task2) activity).call();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    private void loadImage(String url) {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        // This early return leaves imageLoaded false, so this page never runs the exit animation.
        if (loader == null || url == null) {
            DetailBaseLog.LOG.w(TAG, "no loader or url, index: " + getIndex());
            return;
        }
        // The check is case-insensitive: "a.GIF" counts as a gif, while "a.gif?x=1" does not. The
        // fixed ENGLISH locale keeps lower-casing independent of the device language.
        boolean isGif = url.toLowerCase(java.util.Locale.ENGLISH).endsWith(".gif");
        loader.displayImage(this, url, imageView, new OnImageResLoadListener() {
            @Override
            public void onResourceReady() {
                imageLoaded = true;
            }
        }, isGif);
    }

    public int getIndex() {
        Bundle args = getArguments();
        // Gives -1 both when there are no arguments and when the index key is missing.
        return args == null ? -1 : args.getInt(KEY_INDEX, -1);
    }

    /**
     * Sets the page background colour; 0 makes it transparent.
     */
    public void updateBackground(int color) {
        // rootView is null until onCreateView runs, so an earlier call changes nothing.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    public void startEnterAnimation() {
        if (imageView == null) {
            return;
        }
        // Completing the enter transform turns the transparent start background black.
        imageView.transformIn(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(SmoothImageView.TransformState state) {
                updateBackground(Color.BLACK);
            }
        });
    }

    /**
     * True when the picture is shown and has a thumbnail to shrink back to.
     */
    public boolean isExitAnimationEnabled() {
        // Also false while a transform is running, so a second exit cannot begin in the middle of
        // an animation.
        return imageView != null && imageLoaded && imageView.hasThumbRect() && !imageView.isTransforming();
    }

    public void startExitAnimation(SmoothImageView.TransformListener listener) {
        if (imageView == null) {
            // With no view, the listener still hears STATE_OUT at once, so a caller waiting for
            // the exit to finish is not left hanging.
            if (listener != null) {
                listener.onTransformComplete(SmoothImageView.TransformState.STATE_OUT);
            }
            return;
        }
        imageView.transformOut(listener);
    }
}
