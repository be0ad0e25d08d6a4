/*
 * Drives the head area of the detail page from the vertical translation of a
 * CustomNestedScrollView. On each move of that view, onDependentViewChanged first looks up the
 * head image and the video or cover views. At or past the collapsed position it grows the head
 * image and cross-fades it against the video or cover. Above that position it shifts the head
 * image and the video container up by the same distance. onLayoutChild sets the starting
 * visibility of those views once, and the shared enabled and isVideo flags choose which views are
 * faded and moved.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.tortetia.litegames.ResIds3;

public class HeadViewBehavior extends CoordinatorLayout.Behavior {
    private float offsetY;
    private ImageView headImage;
    private WiseVideoView videoView;
    private FrameLayout videoContainer;
    private boolean initialized = false;
    private float expandedTranslation = DetailLayoutSizes.getFadeThreshold();
    private int startTranslation;
    private int headHeight;
    private float imageTranslation;
    private float endTranslation;
    private int lastTranslationY;
    private float containerOffset = 0f;
    private ImageView coverImage;
    private boolean enabled;
    private boolean isVideo;
    private float heightDelta;

    public HeadViewBehavior() {
        this.startTranslation = DetailLayoutSizes.getCollapsedHeight();
        this.headHeight = DetailLayoutSizes.getImageHeight();
        // Starting Y of the cover image or video view; updateHeadLayout multiplies it by one minus
        // the progress, so those views slide toward Y 0 as the dependency approaches
        // endTranslation.
        this.imageTranslation = startTranslation - DetailLayoutSizes.getBannerHeight()
            + DetailLayoutSizes.getBottomMargin();
        this.enabled = true;
        this.isVideo = false;
        this.endTranslation = DetailLayoutSizes.getVisibleHeight();
        // Height added to the head image at full progress, so at ratio 1 its height becomes
        // expandedTranslation plus the bottom margin.
        this.heightDelta = expandedTranslation + DetailLayoutSizes.getBottomMargin() - headHeight;
    }

    public HeadViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startTranslation = DetailLayoutSizes.getCollapsedHeight();
        this.headHeight = DetailLayoutSizes.getImageHeight();
        this.imageTranslation = startTranslation - DetailLayoutSizes.getBannerHeight()
            + DetailLayoutSizes.getBottomMargin();
        this.enabled = true;
        this.isVideo = false;
        this.endTranslation = DetailLayoutSizes.getVisibleHeight();
        this.heightDelta = expandedTranslation + DetailLayoutSizes.getBottomMargin() - headHeight;
    }

    private void updateHeadLayout(View dependency) {
        // A negative offset is left over from the above-collapsed branch of
        // onDependentViewChanged; once the dependency is back at or past startTranslation, the
        // head image and the video container return to their resting Y.
        if (offsetY < 0) {
            offsetY = 0;
            headImage.setY(0);
            videoContainer.setY(containerOffset);
        }
        if (headImage.getY() != 0) {
            headImage.setY(0);
            videoContainer.setY(containerOffset);
        }
        float ratio2;

        // Progress from startTranslation to expandedTranslation, capped at 1 by the min; e.g.
        // start 100, expanded 300 and a translation of 200 give 0.5, so the head image is half
        // grown and half faded.
        if (lastTranslationY <= expandedTranslation) {
            float translationY = Math.min(dependency.getTranslationY(), expandedTranslation);
            ratio2 = (translationY - startTranslation) / (expandedTranslation - startTranslation);
            // The capped value is kept so onDependentViewChanged can tell that a reset is due when
            // the dependency later moves above startTranslation.
            lastTranslationY = (int) translationY;
            ViewGroup.LayoutParams lp = headImage.getLayoutParams();
            lp.height = headHeight + (int) (heightDelta * ratio2);
            headImage.setLayoutParams(lp);
            if (videoContainer != null) {
                videoContainer.setY(containerOffset * (1 - ratio2));
            }
            if (enabled) {
                headImage.setAlpha(1 - ratio2);
                if (isVideo) {
                    videoContainer.setAlpha(1 - ratio2);
                    videoContainer.setY(containerOffset * (1 - ratio2));
                    videoView.setAlpha(ratio2);
                } else {
                    coverImage.setAlpha(ratio2);
                }
            }
        }
        // A separate, uncapped progress over the range ending at endTranslation, so the video or
        // cover view keeps sliding from imageTranslation toward Y 0 after the head fade stops.
        if (enabled) {
            float translationY;
            translationY = dependency.getTranslationY();
            ratio2 = (translationY - startTranslation) / (endTranslation - startTranslation);
            if (isVideo) {
                videoView.setAlpha(ratio2);
                videoView.setY(imageTranslation * (1 - ratio2));
            } else {
                coverImage.setY(imageTranslation * (1 - ratio2));
            }
        }
    }

    /**
     * The head image is looked up only while its field is null, while the video views are looked
     * up again whenever either of them is still missing.
     */
    private void findHeadViews(CoordinatorLayout parent) {
        if (headImage == null) {
            headImage = parent.findViewById(ResIds3.head_image);
            if (enabled) {
                if (isVideo) {
                    videoView = parent.findViewById(ResIds3.video_view);
                    videoContainer = parent.findViewById(ResIds3.video_container);
                } else {
                    coverImage = parent.findViewById(ResIds3.cover_image);
                }
            }
        }
        if (videoContainer == null || videoView == null) {
            videoView = parent.findViewById(ResIds3.video_view);
            videoContainer = parent.findViewById(ResIds3.video_container);
        }
    }

    /**
     * Read by findHeadViews and onLayoutChild, so its value at the first layout decides which
     * views are looked up and shown; later changes only affect fading and moving.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof CustomNestedScrollView) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        findHeadViews(parent);
        if (dependency.getTranslationY() >= startTranslation) {
            updateHeadLayout(dependency);
        } else {
            // Runs once per stay above startTranslation: clearing lastTranslationY makes later
            // events in that state skip restoring alpha, position and the original head height.
            if (lastTranslationY != 0) {
                lastTranslationY = 0;
                if (enabled) {
                    headImage.setAlpha(1);
                    if (isVideo) {
                        videoView.setAlpha(0);
                        headImage.setAlpha(1);
                        videoContainer.setY(containerOffset);
                        videoView.setY(imageTranslation);
                    } else {
                        coverImage.setAlpha(0);
                        coverImage.setY(imageTranslation);
                    }
                }
                ViewGroup.LayoutParams lp = headImage.getLayoutParams();
                lp.height = headHeight;
                headImage.setLayoutParams(lp);
            }
            // offsetY is negative here; e.g. startTranslation 100 and a translation of 60 put the
            // head image at Y -40 and the video container 40 above its resting offset.
            offsetY = -(startTranslation - dependency.getTranslationY());
            headImage.setY(offsetY);
            videoContainer.setY(containerOffset + offsetY);
        }
        if (isVideo) {
            // The video view is shown only strictly past startTranslation, so it is hidden at
            // exactly startTranslation.
            videoView.setVisibility(dependency.getTranslationY() > startTranslation ? View.VISIBLE : View.GONE);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {

        // Runs once per behavior; the local image variables shadow the fields, so the head and
        // cover fields are still filled later by findHeadViews.
        if (child != null && !initialized) {
            ImageView headImage = child.findViewById(ResIds3.head_image);
            initialized = true;
            headImage.setVisibility(View.VISIBLE);
            ImageView coverImage = child.findViewById(ResIds3.cover_image);
            videoView = parent.findViewById(ResIds3.video_view);
            videoContainer = parent.findViewById(ResIds3.video_container);
            if (!enabled) {
                coverImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
            } else {
                if (isVideo) {
                    coverImage.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    videoView.setY(imageTranslation);
                } else {
                    videoView.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    coverImage.setVisibility(View.VISIBLE);
                    coverImage.setY(imageTranslation);
                }
            }
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
