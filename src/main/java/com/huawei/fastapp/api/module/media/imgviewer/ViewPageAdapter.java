/*
 * Supplies ViewPager pages, one per string in the image list: each page is an inflated layout
 * whose MyPhotoView loads that string while its progress bar is shown. Long presses and taps are
 * forwarded to the IOnLongClickListener with the page index and string. The page view itself is
 * the key object that isViewFromObject and destroyItem rely on, and releaseOutRef drops all
 * references so the adapter reports no pages.
 */
package com.huawei.fastapp.api.module.media.imgviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.fastapp.api.module.media.fresophotoview.OnViewTapListener;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

/**
 * 继承于PagerAdapter。
 *
 */
public class ViewPageAdapter extends PagerAdapter {
    private Context context;

    /**
     * Held by reference and read live by getCount and instantiateItem; null means zero pages.
     */
    private List<String> images;

    private IOnLongClickListener longClickListener;

    /**
     * 构造函数。
     *
     * @param context context
     * @param images images
     * @param listener image click listener
     */
    public ViewPageAdapter(Context context, List<String> images, IOnLongClickListener listener) {
        this.context = context;
        this.images = images;
        this.longClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View keys are removed, matching what instantiateItem returns; a null key from a
        // released adapter is skipped.
        if (object instanceof View) {
            View view = (View) object;
            if (container != null) {
                container.removeView(view);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // After releaseOutRef this returns null without adding anything to the container.
        if (context == null || images == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.image_viewer_item, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        final MyPhotoView imageView = (MyPhotoView) view.findViewById(R.id.image_view);
        String file = null;
        // A position past the list end, e.g. 3 in a three-item list, leaves file null: no load
        // starts, but the listeners are still set and report a null uri.
        if (!(position < images.size())) {
            file = null;
        } else {
            file = images.get(position);
        }
        if (file != null) {
            imageView.setImageUri(file, null, progressBar);
        }
        final String uri = file;
        imageView.setOnPhotoLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press counts as consumed only when a listener exists; otherwise the
                // view class is logged and false lets the event continue.
                if (longClickListener != null) {
                    longClickListener.onLongClick(position, uri);
                    return true;
                } else {
                    FastLogUtils.e("ViewPageAdapter", "view class=" + (v != null ? v.getClass() : null));
                    return false;
                }

            }
        });
        imageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (longClickListener != null) {
                    longClickListener.onPhoneTapListener(position, uri);
                }
            }
        });
        imageView.setAdjustViewBounds(true);
        // The inflate call used attachToRoot false, so this is the single place the page joins the
        // container.
        container.addView(view);
        return view;
    }

    /**
     * release ref
     */
    public void releaseOutRef() {
        this.context = null;
        this.images = null;
        this.longClickListener = null;
    }
}
