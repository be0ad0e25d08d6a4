/*
 * Shows a loading overlay in one of two styles: mode 0 uses the primary layout with its text and
 * horizontal progress bar, and any other mode uses the secondary layout with its text, a circular
 * progress bar and an icon. The children are inflated once in the constructor, and the view starts
 * hidden, so callers must make it visible themselves. setMode chooses which layout is shown, and
 * setMessage and setProgress send their value to the widgets of the current mode, so setMode
 * should be called before them. Each widget update is skipped when that widget is null.
 */
package com.huawei.appgallery.videokit.impl.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.gamebox.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class VideoLoadingView extends LinearLayout {
    private ImageView icon;
    private HwProgressBar horizontalProgress;
    private HwTextView primaryText;
    private HwTextView secondaryText;
    private VideoRoundCornerLayout primaryLayout;
    private VideoRoundCornerLayout secondaryLayout;
    private VideoCircleProgressBar circleProgress;
    /**
     * Defaults to 0, so the primary style is used until setMode is called; any non-zero value
     * selects the secondary style.
     */
    private int mode;
    private HashMap viewCache;

    public VideoLoadingView(@Nullable Context context) {
        super(context);
        initViews();
        setVisibility(View.GONE);
    }

    private final void initViews() {
        setGravity(Gravity.CENTER);
        // With a null context nothing is inflated and every widget field stays null, so all
        // setters become no-ops.
        if (getContext() == null) {
            return;
        }
        // Passing this as root attaches the inflated children directly to this layout, which is
        // why the lookups below find them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_loading_view, this);
        this.primaryLayout = (VideoRoundCornerLayout) rootView.findViewById(R.id.loading_primary_layout);
        this.primaryText = (HwTextView) rootView.findViewById(R.id.loading_primary_text);
        this.horizontalProgress = (HwProgressBar) rootView.findViewById(R.id.loading_horizontal_progress);
        this.secondaryLayout = (VideoRoundCornerLayout) rootView.findViewById(R.id.loading_secondary_layout);
        this.icon = (ImageView) rootView.findViewById(R.id.loading_icon);
        this.circleProgress = (VideoCircleProgressBar) rootView.findViewById(R.id.loading_circle_progress);
        this.secondaryText = (HwTextView) rootView.findViewById(R.id.loading_secondary_text);
    }

    // Looks up a child view by id and caches it.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup result is stored as null, which reads back as a miss, so an id that is not
        // found is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final void setMessage(@Nullable String message) {
        HwTextView hwTextView;
        if (this.mode == 0) {
            hwTextView = this.primaryText;
            if (hwTextView == null) {
                return;
            }
        } else {
            hwTextView = this.secondaryText;
            if (hwTextView == null) {
                return;
            }
        }
        hwTextView.setText(message);
    }

    public final void setIcon(int resId) {
        ImageView imageView = this.icon;
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The value goes only to the bar of the current mode; in the circle style a value of 50 sweeps
     * 50/100 of 360, a 180 degree arc.
     */
    public final void setProgress(int progress) {
        if (this.mode == 0) {
            HwProgressBar hwProgressBar = this.horizontalProgress;
            if (hwProgressBar != null) {
                hwProgressBar.setProgress(progress);
            }
        } else {
            VideoCircleProgressBar videoCircleProgressBar = this.circleProgress;
            if (videoCircleProgressBar != null) {
                videoCircleProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * Only the visibility of the two layouts changes; text and progress already set on the hidden
     * layout are kept.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        if (mode == 0) {
            VideoRoundCornerLayout videoRoundCornerLayout = this.primaryLayout;
            if (videoRoundCornerLayout != null) {
                videoRoundCornerLayout.setVisibility(View.VISIBLE);
            }
            VideoRoundCornerLayout videoRoundCornerLayout2 = this.secondaryLayout;
            if (videoRoundCornerLayout2 == null) {
                return;
            }
            videoRoundCornerLayout2.setVisibility(View.GONE);
            return;
        }
        VideoRoundCornerLayout videoRoundCornerLayout3 = this.secondaryLayout;
        if (videoRoundCornerLayout3 != null) {
            videoRoundCornerLayout3.setVisibility(View.VISIBLE);
        }
        VideoRoundCornerLayout videoRoundCornerLayout4 = this.primaryLayout;
        if (videoRoundCornerLayout4 == null) {
            return;
        }
        videoRoundCornerLayout4.setVisibility(View.GONE);
    }
}
