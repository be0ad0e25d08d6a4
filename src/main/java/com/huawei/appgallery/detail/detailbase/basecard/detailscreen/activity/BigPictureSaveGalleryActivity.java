/*
 * Shows a full-screen pager of images taken from the protocol request, with one dot indicator per
 * image and a save bar that hides itself three seconds after it appears. onCreate reads the image
 * list, start offset, per-image flags and save path, and quits early if any is missing. initViews
 * then builds the dots, the pager and finally the control bar with its hide handler. Page changes
 * move the selected dot and restart the hide timer. Tapping the save bar downloads the current
 * image with a PicDownloadTask on a single-thread executor, or first asks for a permission, and
 * the download result is shown as a toast.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.detail.detailbase.common.protocol.GalleryActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.DimensionsListener;
import com.tortetia.litegames.ImageLoader2;
import com.tortetia.litegames.PermissionUtils2;
import com.tortetia.litegames.PicDownloadTask;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BigPictureSaveGalleryActivity extends BaseActivity<GalleryActivityProtocol> implements
    HwViewPager.OnPageChangeListener, View.OnClickListener, PicDownloadTask.DownloadListener2, DimensionsListener {
    private static final String TAG = "GalleryActivity";

    /**
     * One dot per image, indexed like imagePaths; onPageSelected swaps the selected and unselected
     * drawables between two entries.
     */
    private ImageView[] indicators;
    private PicDownloadTask saveTask;

    /**
     * Image URLs from the request. They are non-empty once onCreate gets past its checks, and they
     * are cleared in onDestroy, after which the adapter's count is zero and saveCurrentPicture
     * returns early.
     */
    private List<String> imagePaths = null;
    /**
     * Per-image flags passed to ImageLoader2.load by position, used only while hasCheckedFlags is
     * set; otherwise saveAllowed is passed for every image.
     */
    private List<Boolean> checkedList;
    /**
     * Selected page, clamped into the list in onCreate, so an offset of 7 with 3 images starts at
     * 0. It names both the dot to clear on the next page change and the image that
     * saveCurrentPicture downloads.
     */
    private int currentIndex = -1;
    private boolean hasCheckedFlags;
    private boolean saveAllowed = false;
    /**
     * Destination handed to PicDownloadTask; while it is null, saving does nothing.
     */
    private String savePath = null;
    /**
     * Created on demand by ensureExecutor and shut down in onDestroy; because it has a single
     * thread, repeated save taps run their downloads one after another.
     */
    private ExecutorService executor;

    private View controlBar;
    /**
     * Created in initControlBar; every show, toggle and click path that touches the hide message
     * relies on it existing.
     */
    private ActivityHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowUiUtils.setBarColors(this, DetailColorIds.bar_color, DetailColorIds.bar_color);
        if (StatusBarStyler.isStatusBarStyleSupported()) {
            StatusBarStyler.setLightBars(getWindow(), 1);
        }

        // A missing protocol, a missing request or an empty image list each finishes the activity
        // before any view is built, so initViews can assume at least one image.
        GalleryActivityProtocol protocol = getProtocol();
        if (protocol == null) {
            finish();
            return;
        }
        GalleryActivityProtocol.Request request = protocol.getRequest();
        if (request == null) {
            finish();
            return;
        }
        imagePaths = request.getImages();
        if (CollectionUtils.isEmpty(imagePaths)) {
            finish();
            return;
        }

        currentIndex = request.getOffset();
        if (currentIndex < 0 || currentIndex >= imagePaths.size()) {
            currentIndex = 0;
        }
        saveAllowed = request.isHorizental();
        checkedList = request.getScreenShotRotatedList();
        savePath = request.getSavePath();
        // Only a non-empty flag list switches instantiateItem to per-image flags; a null or empty
        // list falls back to saveAllowed for every page.
        hasCheckedFlags = checkedList != null && !checkedList.isEmpty();
        setContentView(DetailLayoutRes.big_picture_gallery_activity);
        View root = findViewById(ResIds3.gallery_root);
        CutoutUtils.applyPadding(this, root, null, true);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePaths != null) {
            imagePaths.clear();
        }
        try {
            // shutdown lets a queued download finish but accepts no new tasks; ensureExecutor
            // creates a fresh executor if a save is started afterwards.
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
            DetailBaseLogger.instance.w("ForumImageActivity", "shutdown executor error" + e);
        }
        savePath = null;
    }

    private void initViews() {
        ViewGroup container = findViewById(ResIds3.indicator_layout);
        indicators = new ImageView[imagePaths.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // The indicator_margin dimension becomes a start margin on every dot except the last, so
        // with 3 images the first two dots get it and the third does not.
        int indicatorWidth = (int) getResources().getDimension(DetailDimenRes.indicator_margin);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(this);
            if (i == currentIndex) {
                indicators[i].setImageDrawable(
                    getResources().getDrawable(DetailDrawableIds.indicator_selected));
            } else {
                indicators[i].setImageDrawable(
                    getResources().getDrawable(DetailDrawableIds.indicator_unselected));
            }
            // Each dot gets its own copy of the shared wrap-content params, so setting a margin on
            // one dot leaves the others unchanged.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(layoutParams);
            if (i < indicators.length - 1) {
                itemParams.setMarginStart(indicatorWidth);
            }
            indicators[i].setLayoutParams(itemParams);
            container.addView(indicators[i]);
        }
        HwViewPager viewPager = findViewById(ResIds3.image_view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // The starting page is set before the listener is attached, so this jump does not reach
        // onPageSelected; the starting dot was already drawn as selected in the loop above.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        initControlBar();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex still holds the previous page here, so that dot is cleared before the field
        // moves; showControlBar then reveals the save bar and restarts its three-second countdown.
        indicators[position].setImageDrawable(
            getResources().getDrawable(DetailDrawableIds.indicator_selected));
        indicators[currentIndex].setImageDrawable(
            getResources().getDrawable(DetailDrawableIds.indicator_unselected));
        currentIndex = position;
        showControlBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDownloadFinished(PicDownloadTask task, String filePath, boolean result) {
        ToastManager.show(getString(
            result ? DetailStringRes.save_success : DetailStringRes.save_failed), 0);
    }

    @Override
    public void onDimensionsChanged(int width, int height) {
        // Only a height of zero starts a save; every other size change is ignored.
        if (height == 0) {
            saveCurrentPicture();
        }
    }

    private void saveCurrentPicture() {
        // Returns without downloading when the list is empty or cleared, when the index falls
        // outside it, or when no save path was given.
        if (imagePaths == null || imagePaths.size() < 1) {
            return;
        }

        if (currentIndex < 0 || currentIndex >= imagePaths.size() || savePath == null) {
            return;
        }

        String url = imagePaths.get(currentIndex);
        // The task gets the application context, the current URL, the save path and the index, and
        // it reports back through onDownloadFinished because this activity is registered as its
        // listener.
        saveTask = new PicDownloadTask(getApplicationContext(), url, savePath,
            currentIndex);
        saveTask.setListener(this);
        ensureExecutor();
        saveTask.executeOnExecutor(executor);
    }

    // 检查 executor ，不存在或者已经shutdown，则新建一个
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the bar at once and cancels its pending hide message. When requestIfNeeded returns
        // false the picture is saved straight away; when it returns true only a log line is
        // written here, and the permission answer arrives through onRequestPermissionsResult.
        if (view.getId() == ResIds3.save_layout) {
            controlBar.setVisibility(View.GONE);
            handler.removeMessages(ActivityHandler.SHOW_OR_GONE);
            if (!PermissionUtils2.requestIfNeeded(this, 16)) {
                saveCurrentPicture();
            } else {
                DetailBaseLogger.instance.i(TAG, "Storage Permission checked");
            }
        }
    }

    /**
     * Creates one ImageView per page on demand, reading imagePaths and the flag fields of the
     * enclosing activity, so its count follows the current size of that list.
     */
    public class ImagePagerAdapter extends HwPagerAdapter {
        private Context context = null;
        protected ImagePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Holds the ImageViews that are currently instantiated; instantiateItem adds each one and
         * destroyItem removes it.
         */
        private List<View> views = new ArrayList<>();

        /**
         * Returns null for an index at or past the count.
         */
        public String getImagePath(int index) {
            if (index < getCount()) {
                return imagePaths.get(index);
            }
            return null;
        }

        public boolean isItemChecked(int index) {
            if (index < getCount()) {
                return checkedList.get(index);
            }
            return false;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the pager that no existing page keeps its position, so
            // a data-set change rebuilds every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // right match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The third load argument is the flag for this position when a flag list was supplied,
            // and saveAllowed otherwise. A NumberFormatException or OutOfMemoryError while loading
            // is logged with the URL, and the ImageView is still returned, so the pager keeps a
            // page at that position.
            String url = getImagePath(position);
            ImageView imageView = new ImageView(context);
            views.add(imageView);
            container.addView(imageView);
            // Tapping an image shows or hides the save bar.
            setImageClickListener(imageView);
            try {
                ImageLoader2.load(imageView,url,hasCheckedFlags?isItemChecked(position):saveAllowed);
            } catch (NumberFormatException e) {
                DetailBaseLogger.instance.w(TAG, "instantiateItem error, Exception: NumberFormatException"
                    + ", url:" + url);
            } catch (OutOfMemoryError e) {
                DetailBaseLogger.instance.e(TAG, "instantiateItem error, Exception: OutOfMemoryError" + ", url:"
                    + url);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycleBitmap(view);
            views.remove(view);
        }
    }

    private void recycleBitmap(View view) {
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView iv = (ImageView) view;
        try {
            Drawable d = iv.getDrawable();
            if (d == null) {
                return;
            }
            if (!(d instanceof BitmapDrawable)) {
                return;
            }
            BitmapDrawable bmd = (BitmapDrawable) d;
            Bitmap bm = bmd.getBitmap();
            if (bm != null && !bm.isRecycled()) {
                return;
            }
        } catch (IllegalArgumentException e) {
            DetailBaseLogger.instance.i(TAG, "bitmap.recycle() , IllegalArgumentException e : " + e.toString());
        }
    }

    private void setImageClickListener(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleControlBar();
            }
        });
    }

    /**
     * Showing the bar queues a fresh three-second hide message in place of any pending one. Hiding
     * it by tap leaves a pending message in the queue, but that message then finds the bar gone
     * and does nothing.
     */
    private void toggleControlBar() {
        if (controlBar.getVisibility() == View.GONE) {
            controlBar.setVisibility(View.VISIBLE);
            handler.removeMessages(ActivityHandler.SHOW_OR_GONE);
            Message message = handler.obtainMessage(ActivityHandler.SHOW_OR_GONE);
            handler.sendMessageDelayed(message, ActivityHandler.DELAY);
        } else {
            controlBar.setVisibility(View.GONE);
        }
    }

    /**
     * The bar starts visible with its first hide message queued, and the handler field is assigned
     * here, so this must run before any page change, tap or click reaches the handler.
     */
    private void initControlBar() {
        controlBar = findViewById(ResIds3.save_layout);
        controlBar.setOnClickListener(this);
        controlBar.setVisibility(View.VISIBLE);
        handler = new ActivityHandler(this);
        Message message = handler.obtainMessage(ActivityHandler.SHOW_OR_GONE);
        handler.sendMessageDelayed(message, ActivityHandler.DELAY);
    }

    private void showControlBar() {
        if (controlBar.getVisibility() == View.GONE) {
            controlBar.setVisibility(View.VISIBLE);
        }
        // Removing before sending keeps at most one hide message queued, so the countdown runs
        // from the latest page change: swipes at 0 s and 2 s hide the bar at 5 s.
        handler.removeMessages(ActivityHandler.SHOW_OR_GONE);
        Message message = handler.obtainMessage(ActivityHandler.SHOW_OR_GONE);
        handler.sendMessageDelayed(message, ActivityHandler.DELAY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        PermissionUtils2.onResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Holds the activity weakly, so a queued hide message does not keep a finished activity
     * reachable; if the activity has already been collected, the message is logged and dropped.
     */
    private static class ActivityHandler extends Handler {
        private static final int SHOW_OR_GONE = 1;
        /**
         * Delay in milliseconds before the hide message is delivered.
         */
        private static final int DELAY = 3000;

        private final WeakReference<BigPictureSaveGalleryActivity> activityRef;

        private ActivityHandler(BigPictureSaveGalleryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BigPictureSaveGalleryActivity activity = activityRef.get();
            if (activity == null) {
                DetailBaseLogger.instance.e(BigPictureSaveGalleryActivity.TAG, "activity is null ");
                return;
            }

            switch (msg.what) {
                case SHOW_OR_GONE:
                    // The message only hides the bar; a bar that is already gone is left as it is.
                    if (activity.controlBar.getVisibility() == View.VISIBLE) {
                        activity.controlBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
