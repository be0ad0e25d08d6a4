/*
 * Pages through media items, one ImageView per page, each filled in the background by
 * LocalImageLoader from the item's id. The list is copied when the adapter is built, so later
 * changes to the caller's list do not change the pages.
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

/**
 * 图片浏览器适配器
 * 
 *
 */
public class ImageBrowserAdapter extends PagerAdapter {
    private List<OriginalMediaBean> imageInfoList = new ArrayList<>();

    public ImageBrowserAdapter(List<OriginalMediaBean> imageInfoList) {
        // addAll copies the elements into this adapter's own list; a null argument throws.
        this.imageInfoList.addAll(imageInfoList);
    }

    @Override
    public int getCount() {
        if (imageInfoList != null) {
            return imageInfoList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the test.
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container == null) {
            return null;
        }
        Context context = container.getContext();
        ImageView view = new ImageView(context);
        LocalImageLoader.ImageInfo imageInfo = new LocalImageLoader.ImageInfo();
        OriginalMediaBean selectedMediaInfo = imageInfoList.get(position);
        // Only the id is set: no target size and no thumbnail flag, unlike the grid's requests.
        imageInfo.setOrigId(selectedMediaInfo.getId());
        LocalImageLoader.getInstance().asynLoadLocalImage(context, view, imageInfo);
        // The view must be in the container before it is returned, or the pager has nothing to
        // show for this page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除已销毁页面的视图，避免重新创建时重复添加
        if (container != null && object instanceof View) {
            container.removeView((View) object);
        }
    }
}
