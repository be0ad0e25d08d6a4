/*
 * Runs a fragment-based image preview whose on-screen thumbnails are tracked in ThumbnailRegistry.
 * Each image becomes a BasePhotoFragment with its start bounds, and a pager shows these fragments
 * with dot indicators and a save bar that hides itself after three seconds. onCreate takes its
 * values from the launching intent, or from the saved bundle on recreation. It then runs
 * initPreviewParams to build the fragment list before initViewPager hands that list to the
 * adapter. Page changes update the dots, hide the matching thumbnail and restart the bar timer.
 * Back plays the current fragment's exit animation when it is enabled and then finishes without a
 * transition. Tapping the bar downloads the current image through PicDownloadTask on a
 * single-thread executor.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.BasePhotoFragment;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.PreviewConfig;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.ThumbnailRegistry;
import com.huawei.appgallery.detail.detailbase.widget.PhotoViewPager;
import com.huawei.appgallery.detail.detailbase.widget.SmoothImageView;
import com.huawei.appmarket.hiappbase.HiAppBaseColors;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.DimensionsListener;
import com.tortetia.litegames.PermissionUtils2;
import com.tortetia.litegames.PicDownloadTask;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.Task2;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GPreviewActivity extends FragmentActivity implements PicDownloadTask.DownloadListener2, DimensionsListener, View.OnClickListener, Task2 {
    private static final String TAG = GPreviewActivity.class.getName();
    private int orientation;
    /**
     * Never null after readIntent or restoreState, because both substitute an empty list.
     */
    private ArrayList<String> imagePaths;
    /**
     * Current page, or -1 when the intent or bundle lacks it. It picks the fragment flagged as the
     * entry image, the dot drawn as selected and the image that saveCurrentPicture downloads.
     */
    private int position;
    private PreviewConfig.PreviewType type;
    private boolean showIndicator = true;
    /**
     * Start rectangles indexed like imagePaths; when the list is null, addFragments finishes the
     * activity.
     */
    private ArrayList<Rect> bounds;
    private PhotoViewPager viewPager;
    private ViewGroup indicatorContainer;
    private ImageView[] indicators;
    /**
     * Per-image strings in which only "1" means horizontal; readIntent and restoreState replace
     * this initial list.
     */
    private ArrayList<String> horizontalFlags = new ArrayList();
    /**
     * Filled once by addFragments and read by index from the adapter, the first-layout listener
     * and exitPreview.
     */
    private List<BasePhotoFragment> fragments = new ArrayList();
    private String savePath = null;
    private PicDownloadTask saveTask;
    private ExecutorService executor;
    private View controlBar;
    private ControlBarHandler handler;

    /**
     * An empty flag list gives false for every position; otherwise only the exact string "1"
     * counts, so "true" or "0" both give false.
     */
    private boolean isHorizontal(int position) {
        if (CollectionUtils.isEmpty(this.horizontalFlags)) {
            AppLogger2.logWarning(TAG, "isHorizontal is empty.");
            return false;
        } else {
            return "1".equals(this.horizontalFlags.get(position));
        }
    }

    /**
     * Reads the animation duration (default 300) and the fullscreen choice and sets both
     * statically on SmoothImageView. The theme has to be set before setContentView, which onCreate
     * calls after this method. If building fragments with the class named in the intent throws,
     * the list is built again with BasePhotoFragment.
     */
    private void initPreviewParams() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        int duration = safeIntent.getIntExtra("duration", 300);
        boolean isFullscreen = safeIntent.getBooleanExtra("isFullscreen", false);
        SmoothImageView.setFullscreen(isFullscreen);
        if (isFullscreen) {
            this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }

        try {
            SmoothImageView.setDuration(duration);
            Class<BasePhotoFragment> className = (Class)this.getIntent().getSerializableExtra("className");
            this.addFragments(this.imagePaths, this.bounds, this.position, className);
        } catch (Exception e) {
            this.addFragments(this.imagePaths, this.bounds, this.position, BasePhotoFragment.class);
        }

    }

    /**
     * Message code 1 is the hide request that ControlBarHandler acts on, and 3000 ms is its delay;
     * showControlBar uses the same pair.
     */
    private void initControlBar() {
        this.controlBar = this.findViewById(ResIds3.save_layout);
        this.controlBar.setOnClickListener(this);
        this.controlBar.setVisibility(View.VISIBLE);
        this.handler = new ControlBarHandler(this);
        Message message = this.handler.obtainMessage(1);
        this.handler.sendMessageDelayed(message, 3000L);
    }

    private void ensureExecutor() {
        if (this.executor == null || this.executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }

    }

    @SuppressLint({"StringFormatMatches"})
    private void initViewPager(Bundle savedInstanceState) {
        this.viewPager = (PhotoViewPager)this.findViewById(ResIds3.preview_view_pager);
        GPreviewActivity.PreviewFragmentAdapter adapter = new GPreviewActivity.PreviewFragmentAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(this.position);
        this.viewPager.setOffscreenPageLimit(3);
        this.indicatorContainer = (ViewGroup)this.findViewById(ResIds3.indicator_layout);
        this.indicatorContainer.setVisibility(this.showIndicator ? View.VISIBLE : View.GONE);
        this.indicators = new ImageView[this.imagePaths.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int indicatorWidth = (int)this.getResources().getDimension(DetailDimenRes.indicator_margin);

        for(int i = 0; i < this.indicators.length; ++i) {
            // Fresh params for each dot keep the start margin on that dot alone; with four images
            // the first three dots carry indicator_margin and the last carries none.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.indicators[i] = new ImageView(this);
            if (i == this.position) {
                this.indicators[i].setImageDrawable(this.getResources().getDrawable(DetailDrawableIds.indicator_selected));
            } else {
                this.indicators[i].setImageDrawable(this.getResources().getDrawable(DetailDrawableIds.indicator_unselected));
            }

            if (i < this.indicators.length - 1) {
                layoutParams.setMarginStart(indicatorWidth);
            }

            this.indicators[i].setLayoutParams(layoutParams);
            this.indicatorContainer.addView(this.indicators[i]);
        }

        this.viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // position still holds the previous page when this runs, so its dot is cleared before
            // the field moves on. A page index beyond the dot array is logged and otherwise
            // ignored, and the bounds check on the old index covers the -1 start value.
            public void onPageSelected(int position) {
                GPreviewActivity.this.viewPager.setCurrentItem(position, true);
                if (position >= GPreviewActivity.this.indicators.length) {
                    DetailBaseLogger.instance.e(GPreviewActivity.TAG, "offset out of range");
                    return;
                }

                GPreviewActivity.this.indicators[position].setImageDrawable(GPreviewActivity.this.getResources().getDrawable(DetailDrawableIds.indicator_selected));
                if (GPreviewActivity.this.position >= 0 && GPreviewActivity.this.position < GPreviewActivity.this.indicators.length) {
                    GPreviewActivity.this.indicators[GPreviewActivity.this.position].setImageDrawable(GPreviewActivity.this.getResources().getDrawable(DetailDrawableIds.indicator_unselected));
                }
                GPreviewActivity.this.position = position;
                GPreviewActivity.this.updateIndicators(GPreviewActivity.this.position);
                GPreviewActivity.this.showControlBar();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs once, after the first layout pass, because it removes itself. It plays the entry
        // fragment's enter animation only on a fresh start; after recreation savedInstanceState is
        // non-null and the image is shown without it.
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                GPreviewActivity.this.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (GPreviewActivity.this.position >= 0 && GPreviewActivity.this.position < GPreviewActivity.this.fragments.size()) {
                    BasePhotoFragment fragment = GPreviewActivity.this.fragments.get(GPreviewActivity.this.position);
                    if (savedInstanceState == null) {
                        fragment.startEnterAnimation();
                    }
                }

            }
        });
        this.initControlBar();
    }

    /**
     * Walks the thumbnail registry, which maps each thumbnail ImageView to its image index. The
     * thumbnail of the shown image becomes INVISIBLE and every other one VISIBLE, so with
     * showPosition 2 only the thumbnail registered under index 2 is hidden.
     */
    private void updateIndicators(int showPosition) {
        Iterator<Map.Entry<ImageView, Integer>> iterator = ThumbnailRegistry.getInstance().getThumbnails().entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<ImageView, Integer> entry = iterator.next();
            int index = entry.getValue();
            ImageView indicator = entry.getKey();
            indicator.setVisibility(showPosition == index ? View.INVISIBLE : View.VISIBLE);
        }

    }

    private void showControlBar() {
        if (this.controlBar.getVisibility() == View.GONE) {
            this.controlBar.setVisibility(View.VISIBLE);
        }

        // Removing before sending keeps at most one hide message queued, so the bar hides three
        // seconds after the latest call.
        this.handler.removeMessages(1);
        Message message = this.handler.obtainMessage(1);
        this.handler.sendMessageDelayed(message, 3000L);
    }

    public void onDownloadFinished(PicDownloadTask task, String filePath, boolean result) {
        ToastManager.show(this.getString(result ? DetailStringRes.save_success : DetailStringRes.save_failed), 0);
    }

    public void onDimensionsChanged(int width, int height) {
        // Only a height of zero starts a save; every other size change is ignored.
        if (height == 0) {
            this.saveCurrentPicture();
        }

    }

    private void saveCurrentPicture() {
        // Does nothing for an empty list, for a position outside the list (including -1) or when
        // no save path was passed; otherwise it queues a download of the current image, and the
        // result comes back to onDownloadFinished.
        if (this.imagePaths != null && this.imagePaths.size() >= 1) {
            if (this.position >= 0 && this.position < this.imagePaths.size() && this.savePath != null) {
                String url = this.imagePaths.get(this.position);
                this.saveTask = new PicDownloadTask(this.getApplicationContext(), url, this.savePath, this.position);
                this.saveTask.setListener(this);
                this.ensureExecutor();
                this.saveTask.executeOnExecutor(this.executor);
            }
        }
    }

    public void onClick(View view) {
        // Hides the bar and cancels its pending hide message. A false result from requestIfNeeded
        // saves at once; a true result only writes a log line, and the permission answer comes
        // through onRequestPermissionsResult.
        if (view.getId() == ResIds3.save_layout) {
            this.controlBar.setVisibility(View.GONE);
            this.handler.removeMessages(1);
            if (!PermissionUtils2.requestIfNeeded(this, 16)) {
                this.saveCurrentPicture();
            } else {
                DetailBaseLogger.instance.i("GalleryActivity", "Storage Permission checked");
            }
        }

    }

    /**
     * Zero tells onCreate to inflate preview_activity; onCreate uses any other value as the layout
     * resource instead.
     */
    public int getLayoutId() {
        return 0;
    }

    private void closePreview() {
        this.finish();
        // Zero for both animations finishes with no window transition.
        this.overridePendingTransition(0, 0);
    }

    public void finish() {
        super.finish();
    }

    /**
     * Creates one fragment per image with its bound and horizontal flag, marking as the entry
     * image only the one whose index equals position. The extras isSingleFling and isDrag (both
     * default false) and sensitivity (default 0.5) are read again for each fragment. bounds needs
     * at least as many entries as pic, and a null list on either side finishes the activity
     * instead.
     */
    protected void addFragments(List<String> pic, List<Rect> bounds, int position, Class<? extends BasePhotoFragment> className) {
        if (pic != null && bounds != null) {
            int s = pic.size();

            for(int i = 0; i < s; ++i) {
                SafeIntent intent = new SafeIntent(this.getIntent());
                this.fragments.add(BasePhotoFragment.newInstance(className, pic.get(i), bounds.get(i), position == i, i, intent.getBooleanExtra("isSingleFling", false), intent.getBooleanExtra("isDrag", false), intent.getFloatExtra("sensitivity", 0.5F), this.isHorizontal(i)));
            }

        } else {
            this.finish();
        }
    }

    /**
     * Restores the exit bar colour, disables paging and hides the dots. When the current fragment
     * allows it, the fragment's exit animation runs, and the activity closes only once it
     * completes, making the matching registry thumbnail visible again. Without an exit animation,
     * or for an index at or past the image count, the activity closes at once.
     */
    public void exitPreview() {
        StatusBarStyler.changeStatusBarColor(this, HiAppBaseColors.exit_bar_color, HiAppBaseColors.exit_bar_color);
        this.getViewPager().setEnabled(false);
        final int current = this.viewPager.getCurrentItem();
        if (current < this.imagePaths.size()) {
            BasePhotoFragment fragment = this.fragments.get(current);
            this.indicatorContainer.setVisibility(View.GONE);
            fragment.updateBackground(0);
            if (fragment.isExitAnimationEnabled()) {
                fragment.startExitAnimation(new SmoothImageView.TransformListener() {
                    public void onTransformComplete(SmoothImageView.TransformState state) {
                        GPreviewActivity.this.getViewPager().setEnabled(true);
                        GPreviewActivity.this.closePreview();
                        Iterator<Map.Entry<ImageView, Integer>> iterator = ThumbnailRegistry.getInstance().getThumbnails().entrySet().iterator();

                        while(iterator.hasNext()) {
                            Map.Entry<ImageView, Integer> entry = iterator.next();
                            int index = entry.getValue();
                            ImageView indicator = entry.getKey();
                            if (current == index) {
                                indicator.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
                return;
            }
        }

        this.closePreview();
    }

    private void readIntent(Intent intent) {
        // Missing lists become empty lists and a missing position becomes -1, which matches no
        // page or dot; the dots are shown unless isShow is explicitly false.
        this.orientation = this.getResources().getConfiguration().orientation;
        this.imagePaths = intent.getStringArrayListExtra("imagePaths");
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }

        this.position = intent.getIntExtra("position", -1);
        this.type = (PreviewConfig.PreviewType)intent.getSerializableExtra("type");
        this.showIndicator = intent.getBooleanExtra("isShow", true);
        this.bounds = intent.getParcelableArrayListExtra("bounds");
        this.horizontalFlags = intent.getStringArrayListExtra("isHorizontal");
        if (this.horizontalFlags == null) {
            this.horizontalFlags = new ArrayList();
        }

        this.savePath = intent.getStringExtra("savePath");
    }

    public void onBackPressed() {
        this.exitPreview();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies thumbnail visibility 300 ms after a configuration change, through a new
        // Handler on the calling thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                GPreviewActivity.this.updateIndicators(GPreviewActivity.this.position);
            }
        }, 300L);
    }

    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUiUtils.setBarColors(this, DetailColorIds.bar_color, DetailColorIds.bar_color);
        if (savedInstanceState == null) {
            this.readIntent(new SafeIntent(this.getIntent()));
        } else {
            this.restoreState(new com.huawei.secure.android.common.intent.SafeBundle(savedInstanceState));
        }

        this.initPreviewParams();
        this.setContentView(this.getLayoutId() == 0 ? DetailLayoutRes.preview_activity : this.getLayoutId());
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        this.initViewPager(savedInstanceState);
    }

    protected void onDestroy() {
        // shutdown lets a queued download finish but accepts no new tasks.
        if (this.executor != null) {
            this.executor.shutdown();
        }

        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils2.onResult(this, requestCode, permissions, grantResults);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Writes every field that readIntent fills, under the same keys, so restoreState can read
        // them back; the fragments are not stored and are rebuilt by initPreviewParams.
        outState.putInt("orientation", this.orientation);
        outState.putStringArrayList("imagePaths", this.imagePaths);
        outState.putInt("position", this.position);
        outState.putSerializable("type", this.type);
        outState.putBoolean("isShow", this.showIndicator);
        outState.putParcelableArrayList("bounds", this.bounds);
        outState.putStringArrayList("isHorizontal", this.horizontalFlags);
        outState.putString("savePath", this.savePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Mirrors readIntent with the same defaults for imagePaths, position and isShow, while
     * savePath keeps its current value when the key is absent.
     */
    protected void restoreState(com.huawei.secure.android.common.intent.SafeBundle savedInstanceState) {
        this.orientation = savedInstanceState.getInt("orientation");
        this.imagePaths = savedInstanceState.getStringArrayList("imagePaths");
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }

        this.position = savedInstanceState.getInt("position", -1);
        this.type = (PreviewConfig.PreviewType)savedInstanceState.getSerializable("type");
        this.showIndicator = savedInstanceState.getBoolean("isShow", true);
        this.bounds = savedInstanceState.getParcelableArrayList("bounds");
        this.horizontalFlags = savedInstanceState.getStringArrayList("isHorizontal");
        this.savePath = savedInstanceState.getString("savePath", this.savePath);
    }

    public PhotoViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Task2 callback that shows the save bar and restarts its hide timer.
     */
    public void call() {
        this.showControlBar();
    }

    /**
     * Holds the activity weakly, so a pending hide message does not keep a finished activity
     * reachable. Message 1 hides the bar if it is visible, and any other code does nothing.
     */
    private static class ControlBarHandler extends Handler {
        private final WeakReference<GPreviewActivity> activityRef;

        private ControlBarHandler(GPreviewActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(@NonNull Message msg) {
            GPreviewActivity activity = this.activityRef.get();
            if (activity == null) {
                DetailBaseLogger.instance.e(GPreviewActivity.TAG, "activity is null ");
            } else {
                switch(msg.what) {
                    case 1:
                        if (activity.controlBar.getVisibility() == View.VISIBLE) {
                            activity.controlBar.setVisibility(View.GONE);
                        }
                    default:
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments by index; the count equals the size of the fragment list, so
     * it is zero when addFragments built none.
     */
    private class PreviewFragmentAdapter extends HwFragmentPagerAdapter {
        PreviewFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public Fragment getItem(int position) {
            return (Fragment)GPreviewActivity.this.fragments.get(position);
        }

        public int getCount() {
            return null == GPreviewActivity.this.fragments ? 0 : GPreviewActivity.this.fragments.size();
        }
    }
}
