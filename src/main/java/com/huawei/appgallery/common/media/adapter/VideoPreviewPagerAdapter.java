/*
 * Feeds a ViewPager with one VideoPreviewFragment per media bean, built from a private copy of the
 * bean list taken at construction.
 */
package com.huawei.appgallery.common.media.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.fragment.VideoPreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewPagerAdapter extends FragmentStatePagerAdapter {

    private List<OriginalMediaBean> beanList = new ArrayList<OriginalMediaBean>();

    public VideoPreviewPagerAdapter(@NonNull FragmentManager fm,
                                    List<OriginalMediaBean> beans) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is
        // resumed and the others stay started.
        super(fm, 1);
        this.beanList.addAll(beans);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return VideoPreviewFragment.Factory.newInstance(beanList.get(position));
    }

    @Override
    public int getCount() {
        return beanList.size();
    }
}
