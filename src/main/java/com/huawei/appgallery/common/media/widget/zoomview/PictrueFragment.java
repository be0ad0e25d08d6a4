package com.huawei.appgallery.common.media.widget.zoomview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.common.media.api.ImageBean;

/**
 * One page of the image preview. The picture of an ImageBean is fitted to the page; a pinch zooms
 * it between its fitted size and MAX_SCALE times that, a drag moves it while it is zoomed, and
 * resetZoom brings it back to the fitted size.
 */
public class PictrueFragment extends Fragment {
    private static final String KEY_IMAGE_PATH = "image_path";

    private static final float MAX_SCALE = 4.0f;

    private ImageView imageView;

    private float scale = 1.0f;

    /**
     * A null bean gives an empty page.
     */
    public static PictrueFragment newInstance(ImageBean imageBean) {
        PictrueFragment fragment = new PictrueFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_IMAGE_PATH, imageBean == null ? null : imageBean.getPath());
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getArguments() == null ? null : getArguments().getString(KEY_IMAGE_PATH);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(path).into(imageView);
        }
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(inflater.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setScale(scale * detector.getScaleFactor());
                        return true;
                    }
                });
        final GestureDetector dragDetector = new GestureDetector(inflater.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // The fitted picture does not move, so the pager keeps its swipes.
                        if (scale <= 1.0f) {
                            return false;
                        }
                        imageView.setTranslationX(imageView.getTranslationX() - distanceX);
                        imageView.setTranslationY(imageView.getTranslationY() - distanceY);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                dragDetector.onTouchEvent(event);
                // While zoomed, the pager must not take the drag as a page swipe.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(scale > 1.0f);
                }
                return true;
            }
        });
        return imageView;
    }

    /**
     * Back to the fitted size, centred. Does nothing before the view exists.
     */
    public void resetZoom() {
        if (imageView == null) {
            return;
        }
        setScale(1.0f);
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);
    }

    private void setScale(float newScale) {
        scale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        if (scale <= 1.0f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageView = null;
    }
}
