/*
 * Pager adapter that builds one page per image URL from a layout holding a FastPhotoView and a
 * progress bar, then loads the image with that bar. Taps and long presses on the photo are
 * forwarded, with the page position and URL, to a PhotoActionListener. The inflated page view
 * itself is the key object, so isViewFromObject compares by identity and destroyItem removes that
 * view from the container.
 */
package com.huawei.fastapp.api.module.media.imgviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.fastapp.api.module.media.fresophotoview.OnViewTapListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;

import java.util.List;

/**
 * 图片上下滑页的adapter
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;
    private PhotoActionListener listener;

    /**
     * super
     *
     * @param context context
     * @param images images
     * @param listener listener
     */
    public ImagePagerAdapter(Context context, List<String> images, PhotoActionListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;

    }

    /**
     * release
     */
    public void release() {
        // After release, getCount reports 0 and instantiateItem returns null; pages already built
        // stop calling back, because the listener field is read at event time.
        this.context = null;
        this.images = null;
        this.listener = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!(object instanceof View)) {
            return;
        }
        View view = (View) object;
        if (container != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (context == null || images == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutRes4.item_img_viewer, container, false);
        ProgressBar progressBar = view.findViewById(IdRes3.loading_progress);
        FastPhotoView photoView = (FastPhotoView) view.findViewById(IdRes3.photo_view);
        String imgUrl = null;
        // A position past the list end leaves imgUrl null, so nothing is loaded and the listener
        // later receives a null URL.
        if (position < images.size()) {
            imgUrl = images.get(position);
        }
        if (imgUrl != null) {
            photoView.loadImageWithProgress(imgUrl, null, progressBar);
        }
        final String imageUrl = imgUrl;
        photoView.setOnPhotoLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener handled the long press; with no listener, the
                // press is logged and left unconsumed.
                if (listener != null) {
                    listener.onPhotoLongPress(position, imageUrl);
                    return true;
                }
                FastLogUtils.e("ViewPageAdapter", "view class=" + (v != null ? v.getClass() : null));
                return false;
            }
        });

        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float xPos, float yPos) {
                if (listener != null) {
                    listener.onPhotoTap(position, imageUrl);
                }
            }
        });
        photoView.setAdjustViewBounds(true);
        // The page must be added to the container here; the returned view is the key later passed
        // to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
