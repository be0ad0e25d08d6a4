/*
 * Full-screen image viewer that pages through a list of image beans handed over by a protocol
 * object and lets the user save the shown image to a storage path. onCreate reads the protocol
 * first and finishes the activity when it is missing or has no images; only then does it build the
 * window and the pager. A handler hides the bottom bar three seconds after it was last shown, and
 * each page change or toggle restarts that timer. Saving checks storage permissions, then runs a
 * download task on a single-thread executor and reports the outcome through a toast. Time spent on
 * screen between resume and pause is sent as an analytics event.
 */
package com.huawei.appgallery.common.media.activity;

import com.tortetia.litegames.AnalyticsApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.common.media.api.IImagePreviewProtocol;
import com.huawei.appgallery.common.media.api.ImageBean;
import com.huawei.appgallery.common.media.widget.zoomview.PictrueFragment;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.BounceViewPager;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.PicDownloadTask;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.MediaId;
import com.tortetia.litegames.MediaInteger;
import com.tortetia.litegames.MediaLayout;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.MediaString;
import com.tortetia.litegames.PermissionUtils4;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.StatusBarStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.tortetia.litegames.PermissionResult2;

@ActivityDefine(alias = "ImagePreview", protocol = IImagePreviewProtocol.class)
public class ImagePreviewActivity extends AbstractBaseActivity
    implements View.OnClickListener, PicDownloadTask.DownloadListener2 {

    /**
     * Wall-clock time of the last onResume; stays 0 until the first resume, which reportAnalytics
     * uses to skip sending.
     */
    private long resumeTime;
    private com.huawei.hmf.services.ui.ActivityModuleDelegate protocolHolder =
            com.huawei.hmf.services.ui.ActivityModuleDelegate.create(this);
    private IImagePreviewProtocol protocol;

    private BounceViewPager pictureViewPager;
    private View bottomBar;
    private LinearLayout saveLayout;
    private HwDotsPageIndicator dotsIndicator;
    private RelativeLayout counterLayout;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Index of the page being shown; -1 until the protocol offset is read, and clamped to a valid
     * index in initView.
     */
    private int currentPosition = -1;
    private String savePath;
    private PreviewHandler handler;

    private ExecutorService executor;
    private PicDownloadTask downloadTask;
    /**
     * URLs whose download has started but not yet finished; used to reject a second save of the
     * same image while one is running.
     */
    private ArrayList<String> downloadingUrls = new ArrayList();

    private ArrayList<ImageBean> imageBeans = new ArrayList<>();

    private boolean hideSaveImage;

    private String detailId;

    /**
     * Copies every protocol value into fields and returns false when the protocol is null or
     * carries no images, so onCreate can finish before any view is touched.
     */
    private boolean readProtocol() {
        protocol = (IImagePreviewProtocol) protocolHolder.getProtocol();
        if (protocol == null) {
            MediaType2.MEDIA.e("ForumImageActivity", "ForumImageProtocol.protocol is null");
            return false;
        }
        currentPosition = protocol.getOffset();
        savePath = protocol.getSavePath();
        imageBeans = protocol.getImageBeans();
        hideSaveImage = protocol.isHideSaveImage();
        detailId = protocol.getDetailId();
        if (ListUtils.isEmpty(imageBeans)) {
            MediaType2.MEDIA.e("ForumImageActivity", "activity imageBeans is empty");
            return false;
        }
        return true;
    }

    private void initWindow() {
        // The no-title feature has to be requested before setContentView below, or the window
        // would already be built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
            getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
            if (StatusBarStyler.isStatusBarStyleSupported()) {
                StatusBarStyler.setLightStatusBar(getWindow(), 1);
                StatusBarStyler.setLightNavigationBar(getWindow(), 1);
            }
        }
        setContentView(MediaLayout.activity_image_preview);

        View rootView = findViewById(MediaId.image_preview_root);
        CutoutUtils.applyPadding(this, rootView, null, true);
        bottomBar = findViewById(MediaId.bottom_bar);
        saveLayout = (LinearLayout) findViewById(MediaId.save_image_layout);
        dotsIndicator = (HwDotsPageIndicator) findViewById(MediaId.dots_indicator);
        counterLayout = (RelativeLayout) findViewById(MediaId.page_counter_layout);
    }

    private void initView() {
        // An out-of-range offset falls back to the first page, e.g. offset 5 with 3 images becomes
        // 0.
        if (currentPosition < 0 || currentPosition >= imageBeans.size()) {
            currentPosition = 0;
        }
        bottomBar.setVisibility(View.VISIBLE);

        pictureViewPager = (BounceViewPager) findViewById(MediaId.picture_view_pager);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        pictureViewPager.setAdapter(pagerAdapter);
        pictureViewPager.setCurrentItem(currentPosition);
        pictureViewPager.setPageCount(imageBeans.size());
        saveLayout.setOnClickListener(this);
        pictureViewPager.setOnPageChangeListener(pageChangeListener);
        dotsIndicator.setViewPager(pictureViewPager);
        handler = new PreviewHandler(this);
        // Message 1 tells PreviewHandler to hide the bottom bar, so the bar shown above disappears
        // after 3000 ms unless the timer is restarted.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 3000);

        if (hideSaveImage) {
            saveLayout.setVisibility(View.GONE);
        }
        updateCounterSize(counterLayout);
    }

    /**
     * Page listener
     */
    HwViewPager.OnPageChangeListener pageChangeListener =
        new HwViewPager.OnPageChangeListener() {
            // currentPosition still holds the page being left, so instantiateItem returns that
            // page's existing fragment; its zoom is reset 100 ms later, then currentPosition moves
            // to the new page and the bar is shown again with a fresh 3 s hide timer.
            public void onPageSelected(int arg0) {
                Fragment fragment =
                    (Fragment) pagerAdapter.instantiateItem(
                        pictureViewPager, currentPosition);
                if (fragment instanceof PictrueFragment) {
                    final PictrueFragment pictureFragment = (PictrueFragment) fragment;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pictureFragment.resetZoom();
                        }
                    }, 100);
                }
                currentPosition = arg0;
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                handler.removeMessages(1);
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, 3000);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            public void onPageScrollStateChanged(int arg0) {}
        };


    /**
     * Holds the activity only weakly so delayed messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is logged and dropped.
     */
    private static class PreviewHandler extends Handler {
        private final WeakReference<ImagePreviewActivity> activityRef;

        private PreviewHandler(ImagePreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImagePreviewActivity activity = activityRef.get();
            if (activity == null) {
                MediaType2.MEDIA.e("ForumImageActivity", "activity is null ");
                return;
            }
            if (msg.what == 1) {
                if (activity.bottomBar.getVisibility() == View.VISIBLE) {
                    activity.bottomBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Showing the bar always restarts the 3 s hide timer; hiding takes effect at once and leaves
     * any pending message to find the bar already gone.
     */
    public void toggleBars() {
        if (bottomBar.getVisibility() == View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 3000);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void saveCurrentImage() {
        // The duplicate check comes before the path check, and the URL is recorded only once both
        // pass, so a rejected call leaves the set unchanged.
        final String url = imageBeans.get(currentPosition).getPath();
        if (downloadingUrls.contains(url)) {
            MediaType2.MEDIA.e("ForumImageActivity","Download ThreadPool has same image url");
            return;
        }
        if (StringUtils.isEmpty(savePath)) {
            MediaType2.MEDIA.e("ForumImageActivity","savePath empty");
            return;
        }
        downloadingUrls.add(url);

        downloadTask = new PicDownloadTask(getApplicationContext(), url, savePath, currentPosition);
        downloadTask.setListener(this);
        ensureExecutor();
        // The executor has a single thread, so several saves queue up and download one after
        // another in the order they were clicked.
        downloadTask.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * Creates the executor lazily and replaces it if it was shut down, so saving still works after
     * onDestroy has run shutdown.
     */
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MediaId.save_image_layout) {
            // The bar is hidden and its hide timer cancelled before saving, so the permission
            // dialog or download is not interrupted by a stale message.
            bottomBar.setVisibility(View.GONE);
            handler.removeMessages(1);
            // Below Android M the permissions are granted at install, so the save runs directly;
            // otherwise a missing permission triggers a request whose result is handled in
            // onPermissionResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils4.hasPermissions(this,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                MediaType2.MEDIA.i("ForumImageActivity","Storage Permission checked");
                PermissionUtils4.requestGameBoxPermissions(this).addOnCompleteListener(ImagePreviewActivity.this::onPermissionResult);
            } else {
                saveCurrentImage();
            }
        }
    }

    @Override public void onDownloadFinished(PicDownloadTask task, String url, boolean isSuccess) {
        // Removing the URL lets the same image be saved again after this attempt, whether it
        // succeeded or failed.
        downloadingUrls.remove(url);
        int toastTextResId = isSuccess?MediaString.image_save_success:MediaString.image_save_failed;
        ToastManager.show(getString(toastTextResId), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readProtocol()) {
            finish();
            return;
        }
        initWindow();
        initView();
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new tasks but lets an already queued download finish.
        super.onDestroy();
        if (imageBeans != null) {
            imageBeans.clear();
        }
        try {
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
            MediaType2.MEDIA.w("ForumImageActivity","shutdown executor error");
        }
    }

    /**
     * Builds one PictrueFragment per image bean; the state adapter can drop and recreate page
     * fragments as the user pages away.
     */
    private class PreviewPagerAdapter extends HwFragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of a crash.
            return imageBeans == null ? 0 : imageBeans.size();
        }

        /**
         * Returns the bean at the position, or a new empty ImageBean when the position is at or
         * past the end, e.g. position 3 of a 3-image list.
         */
        private ImageBean getBeanOrEmpty(int position) {
            ImageBean imageBean = new ImageBean();
            if (position < getCount()) {
                imageBean =  imageBeans.get(position);
            }
            return imageBean;
        }

        @Override
        public Fragment getItem(int position) {
            return PictrueFragment.newInstance(getBeanOrEmpty(position));
        }

    }

    /**
     * Ignores a missing task or result and saves only when every requested permission was granted;
     * a partial grant saves nothing.
     */
    private void onPermissionResult(Task task) {
        if (task == null || task.getResult() == null) {
            return;
        }
        PermissionResult2 result = (PermissionResult2) task.getResult();
        int[] results = result.getGrantResults();
        if (!PermissionUtils4.allGranted(results)) {
            return;
        }
        saveCurrentImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause reports the time since the last resume, so one visit with several
        // pause/resume cycles sends one event per cycle.
        reportAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    private void reportAnalytics() {
        LinkedHashMap<String, String> map = buildAnalyticInfo();
        MediaType2.MEDIA.d("ForumImageActivity", "AnalyticKey: 360301, getAnalyticInfo: " + map.toString());
        // Sending is skipped when the activity was never resumed, because the elapsed time would
        // be measured from 0.
        if (resumeTime > 0) {
            // A second map is built for sending, so its time value is recomputed rather than
            // reused from the logged map.
            AnalyticsApi.onEvent("360301", buildAnalyticInfo());
        }
    }

    private LinkedHashMap<String, String> buildAnalyticInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("pagename", "Post page view image page");
        map.put("pageid", detailId);
        map.put("service_type", String.valueOf(AppInfoUtils.getActivityType(this)));
        // Elapsed milliseconds since the last resume, e.g. resumed at 10000 and paused at 25000
        // gives "15000".
        long time = System.currentTimeMillis() - resumeTime;
        map.put("time", String.valueOf(time));
        return map;
    }

    /**
     * Sizes the counter to the text "N/N" for N images, e.g. "12/12", which has as many digits as
     * any "i/N" value since i never exceeds N, so the layout is wide enough for every page.
     */
    private void updateCounterSize(RelativeLayout counterLayout) {
        if (imageBeans.size() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = counterLayout.getLayoutParams();
        TextView tv = new TextView(this);
        String counterText = imageBeans.size() + "/" + imageBeans.size();
        tv.setText(counterText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
            getResources().getInteger(MediaInteger.counter_text_size));
        // Width may grow up to the screen width and height is unconstrained, so the measured size
        // is the text's natural size.
        tv.measure(View.MeasureSpec.makeMeasureSpec(
            ScreenUiHelper.getScreenWidth(this),
            View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = tv.getMeasuredWidth();
        params.height = tv.getMeasuredHeight();
        counterLayout.setLayoutParams(params);
    }
}
