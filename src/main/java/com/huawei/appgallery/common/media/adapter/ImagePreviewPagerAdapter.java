/*
 * Supplies a ViewPager with one full-size image page per media bean, from a private copy of the
 * bean list taken at construction. Each page is an ImageView that is created on demand and added
 * to the container. LocalImageLoader then fills it asynchronously from the bean's id, and the same
 * view object is returned as the page key.
 */
package com.huawei.appgallery.common.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPagerAdapter extends PagerAdapter {

    private List<OriginalMediaBean> beanList = new ArrayList<OriginalMediaBean>();

    /**
     * Copies the caller's beans, so later changes to that list do not reach the pager; a null list
     * makes addAll throw.
     */
    public ImagePreviewPagerAdapter(List<OriginalMediaBean> beans) {
        beanList.addAll(beans);
    }

    @Override
    public int getCount() {
        if (beanList != null) {
            return beanList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        // The identity check works because instantiateItem returns the ImageView itself as the
        // page key.
        return view == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int arg1, Object arg2) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container == null) {
            return null;
        }
        Context mContext = container.getContext();
        ImageView imageView = new ImageView(mContext);
        LocalImageLoader.ImageInfo loadImageRequest = new LocalImageLoader.ImageInfo();
        OriginalMediaBean fileInfoBean = beanList.get(position);
        loadImageRequest.setOrigId(fileInfoBean.getId());
        LocalImageLoader.getInstance().asynLoadLocalImage(mContext, imageView, loadImageRequest);
        container.addView(imageView);
        return imageView;
    }

}
