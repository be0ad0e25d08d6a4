package com.huawei.fastapp.api.module.media.fresophotoview;

import android.view.View;

/**
 * OnViewTapListener
 */
public interface OnViewTapListener {
    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the View.
     * @param y    - where the user tapped from the top of the View.
     */
    void onViewTap(View view, float x, float y);
}
