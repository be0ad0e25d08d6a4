/*
 * Lets the user pick local videos and returns them to the caller as an activity result. onCreate
 * asks for storage permission when needed. initFromProtocol then reads the limits from the
 * launching protocol and runs MediaLoadTask on a background thread. When the scan ends,
 * onMediaLoaded posts initViews to the main thread, which builds the title bar, the thumbnail grid
 * and the group list. The adapters get this activity as their callback, and its callbacks switch
 * between the grid and the group list, open the video browser and return the result, while
 * selectedMediaMap is copied from the thumbnail adapter or replaced by the browser's result before
 * it is read.
 */
package com.huawei.appgallery.common.media.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.common.media.adapter.BaseThumbnailAdapter;
import com.huawei.appgallery.common.media.adapter.GroupAdapter;
import com.huawei.appgallery.common.media.adapter.ThumbnailAdapterFactory;
import com.huawei.appgallery.common.media.api.IMediaSelectProtocol;
import com.huawei.appgallery.common.media.api.IMediaSelectResult;
import com.huawei.appgallery.common.media.api.IVideoBrowseProtocol;
import com.huawei.appgallery.common.media.api.IVideoBrowseResult;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.tortetia.litegames.ScreenUtils;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.AccessibilityUtils;
import com.tortetia.litegames.PermissionResult2;
import com.tortetia.litegames.ViewCallback;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.MediaLoader;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.ResourceIds23;
import com.tortetia.litegames.MediaSelectionConverter;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.PermissionUtils4;
import com.tortetia.litegames.PluralsIds;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Registers the activity under its alias, with the protocol read in initFromProtocol and the
 * result type filled in returnSelectedMedias.
 */
@ActivityDefine(alias = "VideoSelectImpl", protocol = IMediaSelectProtocol.class, result = IMediaSelectResult.class)
public class VideoSelectActivity extends AbstractBaseActivity implements ViewCallback {
    /**
     * Passed as a group name to setTitle, which hands it to thumbnailAdapter.refreshDateSet when
     * the back button or the back key closes the group list.
     */
    private static final String PARAM_NEED_REFRESH_GROUP_LIST = "all_medias";
    private ActionBar actionBar;
    private BaseThumbnailAdapter thumbnailAdapter;
    private GridView thumbnailGridView;
    private LinearLayout emptyView;
    private RelativeLayout contentView;
    private MediaLoader mediaManager;
    /**
     * Current selection keyed by Integer. It starts empty, may be replaced by the protocol's
     * preselected media, and is refilled from the adapter or the browser result before it is read.
     */
    private HashMap<Integer, SelectedMediaInfo> selectedMediaMap = new HashMap<Integer, SelectedMediaInfo>();
    private GroupAdapter groupAdapter;
    private ListView groupListView;
    private LocalImageLoader mediaPresenter;
    /**
     * Gives access to the protocol the activity was launched with; it is read once in
     * initFromProtocol.
     */
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);
    /**
     * Default only; initFromProtocol overwrites it with the protocol's media type before any view
     * is built.
     */
    private String mediaType = "video";

    private String[] mimeTypes;

    /**
     * Fallback limit; initFromProtocol forces it to 1 for head-image selection and back to 9 when
     * the protocol gives zero or less.
     */
    private int maxSelectSize = 9;

    /**
     * Holds -1 until the protocol value is read, then is passed unchanged to the thumbnail adapter
     * and the browser.
     */
    private long maxSelectFileSize = -1;

    private boolean selectForHeadImg = false;

    private View titleBarView;

    private TextView titleView;

    private View confirmButton;

    // Video duration limits in milliseconds
    private long maxVideoDuration = 60000;
    /**
     * Both duration limits are replaced by protocol values and handed unchanged to the adapter and
     * the browser.
     */
    private long minVideoDuration = 3000;

    private String[] checkFileExtendNames;

    private TextView emptyHintView;

    /**
     * Created together with the activity, so it is bound to the main looper; onMediaLoaded uses it
     * to move view building off the loader thread.
     */
    private Handler handler = new Handler();

    /**
     * Runs the media scan off the main thread and holds the activity only weakly, so a page closed
     * during the scan is not kept alive and is not called back.
     */
    private static class MediaLoadTask implements Runnable {
        private WeakReference<VideoSelectActivity> activityRef;
        private String mediaType;
        private String[] checkFileExtendNames;
        private String[] mimeTypes;

        public MediaLoadTask(VideoSelectActivity activity, String mediaType, String[] checkFileExtendNames, String[] mimeTypes) {
            activityRef = new WeakReference<>(activity);
            this.mediaType = mediaType;
            this.checkFileExtendNames = checkFileExtendNames;
            this.mimeTypes = mimeTypes;
        }

        @Override
        public void run() {
            // The scan fills the shared MediaLoader singleton, which setupThumbnailView reads
            // afterwards through getAllMedia.
            MediaLoader.getInstance().load(ApplicationWrapper.getInstance().getContext(), mediaType, checkFileExtendNames, mimeTypes);

            VideoSelectActivity activity = activityRef.get();
            // Skips the callback when the activity was collected, destroyed or is finishing, so no
            // views are built on a closed page.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.onMediaLoaded();
            }
        }
    }

    /**
     * Receives the video browser's result. Only RESULT_OK with a non-null result updates the
     * selection, so backing out of the browser keeps the current choice.
     */
    private static class BrowseResultCallback extends ActivityCallback<IVideoBrowseResult> {
        @Override
        public void onResult(int i, IVideoBrowseResult iMediaBrowseResult) {
            if (i == Activity.RESULT_OK && iMediaBrowseResult != null) {
                // Converts the browser's media list back into the Integer-keyed map that the
                // adapter uses.
                HashMap<Integer, SelectedMediaInfo> selectedMediaMap = MediaSelectionConverter.toSelectedMap(iMediaBrowseResult.getSelectedMedias());
                ((VideoSelectActivity) getActivity()).onSelectedMediaReturned(selectedMediaMap);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(ColorIds.windowBackground);

        // Below API 23, or when both storage permissions are already held, loading starts at once;
        // otherwise it waits for the request result.
        if (needsStoragePermission()) {
            MediaType2.MEDIA.i("VideoSelectActivity", "Storage Permission checked");
            PermissionUtils4.requestGameBoxPermissions(this).addOnCompleteListener(new OnCompleteListener<PermissionResult2>() {
                @Override
                public void onComplete(Task<PermissionResult2> task) {
                    onPermissionResult(task);
                }
            });
        } else {
            initFromProtocol();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared loader's scan and the image cache when the page ends. Both fields stay
        // null if the page closed before media finished loading.
        if (mediaManager != null) {
            mediaManager.clear();
        }
        if (mediaPresenter != null) {
            mediaPresenter.destroyCache();
        }
    }

    /**
     * Returns the selected media to the caller and closes the page.
     */
    private void returnSelectedMedias() {
        // The adapter exists only after media loaded and was non-empty. Without it no result is
        // set, so the caller receives the default cancelled result.
        if (thumbnailAdapter != null) {
            selectedMediaMap.clear();
            // Takes the adapter's map as the final selection, replacing any earlier copy.
            selectedMediaMap.putAll(thumbnailAdapter.getSelectedMediaMap());
            ActivityResult result = ActivityResult.create(this);
            ((IMediaSelectResult) result.get()).setSelectedMedias(MediaSelectionConverter.toMediaList(selectedMediaMap));
            setResult(Activity.RESULT_OK, result.toIntent());
        }
        finish();
    }

    /**
     * Shows or hides the group list with a vertical slide animation.
     */
    private void toggleGroupListVisibility() {
        if (groupListView == null) {
            MediaType2.MEDIA.e("VideoSelectActivity", "groupListView null");
            return;
        }

        // Any state other than INVISIBLE counts as shown. An invisible list becomes visible and
        // slides up from one own height below (Y 1.0 to 0.0); a shown list becomes invisible and
        // slides down from 0.0 to 1.0.
        int originVisible = groupListView.getVisibility();
        int lastState = View.INVISIBLE;
        float fromYState = 0.0f;
        float toYState = 1.0f;
        if (originVisible == View.INVISIBLE) {
            lastState = View.VISIBLE;
            fromYState = 1.0f;
            toYState = 0.0f;
        }
        // Visibility is set before the animation starts, so later reads in buildTitleText and
        // updateBackButton already see the new state.
        groupListView.setVisibility(lastState);

        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromYState,
                TranslateAnimation.RELATIVE_TO_SELF, toYState);
        animation.setRepeatCount(0);
        animation.setDuration(300);
        groupListView.startAnimation(animation);
    }

    /**
     * Shows the thumbnail grid when media exists, otherwise the empty view.
     */
    private void setupThumbnailView() {
        // Reads the list filled by MediaLoadTask, so this must run after the load has finished.
        if (!ListUtils.isEmpty(MediaLoader.getInstance().getAllMedia())) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            thumbnailAdapter = ThumbnailAdapterFactory.create(getApplicationContext(), mediaType);
            thumbnailAdapter.setSelectMaxSize(maxSelectSize);
            thumbnailAdapter.insertFirstAblumItem();
            thumbnailAdapter.setSelectFileMaxSize(maxSelectFileSize);
            thumbnailAdapter.setILoadImageListener(this);
            // Hands the current map, including any preselection from the protocol, to the adapter
            // before the adapter is bound to the grid.
            thumbnailAdapter.setSelectedMap(selectedMediaMap);
            thumbnailAdapter.setSelectForHeadImg(selectForHeadImg);
            thumbnailAdapter.setVideoMaxDuration(maxVideoDuration);
            thumbnailAdapter.setVideoMinDuration(minVideoDuration);
            thumbnailGridView.setAdapter(thumbnailAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the title text for the current state.
     *
     * @param mediaType media type being selected
     * @param selectSize number of selected items
     * @return title text
     */
    private String buildTitleText(String mediaType, int selectSize) {
        MediaType2.MEDIA.i("VideoSelectActivity", "get title. mediaType :" + mediaType + ", selectSize :" + selectSize);
        String title = "";
        // The group list title takes priority; with the list hidden, the count title is used only
        // when something is selected.
        boolean isGroupListShow = (groupListView != null && groupListView.getVisibility() == View.VISIBLE);
        if (isGroupListShow) {
            title = this.getString(StringIds3.groupListTitle);
        } else {
            if (selectSize > 0) {
                // The plural form is chosen by maxSelectSize, and the format receives selectSize
                // and then maxSelectSize. For 2 selected out of 9, the quantity is 9 and the
                // arguments are 2 and 9.
                title = this.getResources().getQuantityString(PluralsIds.selectedCountTitle, maxSelectSize, selectSize,
                        maxSelectSize);
            } else {
                title = this.getString(StringIds3.selectVideoTitle);
            }

        }
        return title;
    }

    /**
     * Creates the group list adapter on first use.
     */
    private void initGroupAdapter() {
        // Built only on the first call; later openings of the group list reuse the same adapter.
        if (groupAdapter == null) {
            // The loader refresh and the bean map setup happen before the GroupAdapter is created
            // and attached.
            mediaManager.refresh();
            thumbnailAdapter.initOriginalImgBeanMap();
            groupAdapter = new GroupAdapter(this, mediaType);
            groupAdapter.setILoadImageListener(this);
            groupListView.setAdapter(groupAdapter);
        }
    }

    /**
     * Reads the selection options from the protocol and starts loading media.
     */
    private void initFromProtocol() {
        // The permission callback may arrive after the page has closed; nothing is loaded then.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        IMediaSelectProtocol protocol = (IMediaSelectProtocol) moduleDelegate.getProtocol();
        mediaType = protocol.getMediaType();
        mimeTypes = protocol.getMimeTyes();
        maxSelectSize = protocol.getMaxSelectSize();

        maxSelectFileSize = protocol.getMaxSelectFileSize();
        maxVideoDuration = protocol.getVideoMaxDuration();
        minVideoDuration = protocol.getVideoMinDuration();

        List<OriginalMediaBean> selectedMedias = protocol.getSelectedImages();

        // A null or empty preselection leaves the existing empty map in place.
        if (selectedMedias != null && selectedMedias.size() > 0) {
            selectedMediaMap = MediaSelectionConverter.toSelectedMap(selectedMedias);
        }
        selectForHeadImg = protocol.getSelectForHeadImg();
        checkFileExtendNames = protocol.getCheckFileExtendNames();
        // Example: head-image mode with a protocol limit of 5 gives 1. Outside that mode, a limit
        // of 0 or -3 gives 9, and any positive value is kept.
        if (selectForHeadImg) {
            maxSelectSize = 1;
        } else if (maxSelectSize <= 0) {
            maxSelectSize = 9;
        }

        // Media is loaded in the background; the views are built once it is done
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new MediaLoadTask(this, mediaType, checkFileExtendNames, mimeTypes));
    }

    /**
     * Keeps the same map object and copies the entries in, so later changes to the passed map do
     * not reach this activity's state.
     */
    private void replaceSelectedMap(HashMap<Integer, SelectedMediaInfo> selectedMap) {
        this.selectedMediaMap.clear();
        this.selectedMediaMap.putAll(selectedMap);
    }



    /**
     * Builds the page views.
     */
    private void initViews() {
        // Runs on the main thread through onMediaLoaded. The layout must be set before
        // initTitleBar and the findViewById calls below.
        this.setContentView(LayoutIds4.videoSelectActivity);
        initTitleBar();
        mediaManager = MediaLoader.getInstance();
        mediaPresenter = LocalImageLoader.getInstance();

        // emptyView must be found before adjustEmptyViewMargin, which skips the layout change
        // while it is null.
        emptyView = (LinearLayout) this.findViewById(ViewIds.emptyLayout);
        emptyHintView = (TextView) this.findViewById(ViewIds.emptyHint);
        emptyHintView.setText(StringIds3.noVideoHint);

        adjustEmptyViewMargin();

        contentView = (RelativeLayout) this.findViewById(ViewIds.contentLayout);
        groupListView = (ListView) this.findViewById(ViewIds.groupList);

        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading pauses while the group list moves in any way, whether by touch
                // scroll or fling, and resumes when it is idle.
                mediaPresenter.setPauseWork(scrollState != 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        thumbnailGridView = (GridView) this.findViewById(ViewIds.thumbnailGrid);
        // The column count comes from resources and is read again in onConfigurationChanged.
        int columnCount = getResources().getInteger(ResourceIds23.gridColumnCount);
        thumbnailGridView.setNumColumns(columnCount);
        thumbnailGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The grid pauses loading only while flinging (state 2), so thumbnails keep
                // filling in during a touch scroll.
                mediaPresenter.setPauseWork(scrollState == 2);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter is set up first and the title second, so the title reflects the selection
        // that was handed to the adapter.
        setupThumbnailView();
        refreshTitleState(selectedMediaMap.size());
    }

    /**
     * Handles the result of the storage permission request.
     *
     * @param permissionResultTask permission request task
     */
    private void onPermissionResult(Task<PermissionResult2> permissionResultTask) {
        // A missing task or result only logs and returns, leaving the page open without loading
        // media.
        if (permissionResultTask == null || permissionResultTask.getResult() == null) {
            MediaType2.MEDIA.e("VideoSelectActivity", "permission result or task is null.");
            return;
        }
        PermissionResult2 permissionResult = permissionResultTask.getResult();
        int[] results = permissionResult.getGrantResults();
        // Any denied permission closes the page without setting a result.
        if (PermissionUtils4.allGranted(results)) {
            initFromProtocol();
        } else {
            MediaType2.MEDIA.i("VideoSelectActivity", "permission not granted.");
            finish();
        }
    }

    /**
     * Checks whether storage permissions still have to be requested.
     *
     * @return true if the permissions are missing
     */
    private boolean needsStoragePermission() {
        // Runtime permissions exist from API 23 on; earlier versions grant the manifest
        // permissions at install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionUtils4.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Applies the selection returned from the video browser.
     *
     * @param selectedMap selection returned by the browser
     */
    private void onSelectedMediaReturned(final HashMap<Integer, SelectedMediaInfo> selectedMap) {
        // A null map leaves both the selection and the title unchanged.
        if (selectedMap != null) {
            replaceSelectedMap(selectedMap);
            if (thumbnailAdapter != null) {
                // The adapter gets the activity's map again and redraws, so its check marks match
                // the browser's result.
                thumbnailAdapter.setSelectedMap(selectedMediaMap);
                thumbnailAdapter.notifyDataSetChanged();
            }
            refreshTitleState(selectedMediaMap.size());
        }
    }

    /**
     * Updates the custom title bar and the confirm button state.
     *
     * @param selectSize number of selected items
     */
    private void updateTitleBar(int selectSize) {
        String title = buildTitleText(mediaType, selectSize);

        // The system action bar is hidden on each update, and the custom title bar is shown in its
        // place.
        if (actionBar != null) {
            actionBar.hide();
        }

        if (titleBarView != null) {
            titleBarView.setVisibility(View.VISIBLE);
        }

        if (confirmButton != null) {
            // The confirm button is dimmed to 40% and disabled when nothing is selected, so an
            // empty selection cannot be returned through it.
            if (selectSize > 0) {
                confirmButton.setAlpha(1f);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setAlpha(0.4f);
                confirmButton.setEnabled(false);
            }
        }

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void adjustEmptyViewMargin() {
        int height = ScreenUtils.getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int titleBarHeight = this.getResources().getDimensionPixelSize(DimenIds.titleBarHeight);
        // Place the empty view at 30% of the screen height below the bars
        int top = height * 3 / 10 - statusBarHeight - titleBarHeight;
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        parmas.setMargins(0, top, 0, 0);
        if (emptyView != null) {
            emptyView.setLayoutParams(parmas);
        }
    }

    /**
     * Updates the back button icon and its click behaviour.
     */
    private void updateBackButton() {
        int iconRes = DrawableIds.backIcon;
        // The collapse icon shows while the group list is open, and the back icon shows otherwise.
        if (this.groupListView != null && this.groupListView.getVisibility() == View.VISIBLE) {
            iconRes = DrawableIds.collapseIcon;
        }
        ((ImageView) titleBarView.findViewById(ViewIds.backIcon)).setImageResource(iconRes);

        View backButton = this.findViewById(ViewIds.backButton);
        // The listener is set again on each call. It reads the list's visibility at click time, so
        // it stays correct after toggles.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the list hidden, the click finishes the page without setting a result.
                if (VideoSelectActivity.this.groupListView != null
                    && VideoSelectActivity.this.groupListView.getVisibility() == View.VISIBLE) {
                    // Close the group list and show all media
                    VideoSelectActivity.this.setTitle(VideoSelectActivity.PARAM_NEED_REFRESH_GROUP_LIST);
                } else {
                    VideoSelectActivity.this.finish();
                }
            }
        });
        AccessibilityUtils.setupAccessibility(backButton);
    }

    /**
     * Refreshes the back button and the title bar.
     *
     * @param checkedNum number of selected items
     */
    private void refreshTitleState(int checkedNum) {
        // Called once after the views are built, after each browser result, and for every count
        // change the adapter reports through setMode.
        updateBackButton();
        updateTitleBar(checkedNum);
    }

    /**
     * Sets up the confirm button in the title bar.
     */
    private void initConfirmButton() {
        int confirmButtonBgResourceId = DrawableIds.confirmIcon;
        ((ImageView) (titleBarView.findViewById(ViewIds.confirmIcon))).setBackgroundResource(confirmButtonBgResourceId);
        confirmButton = findViewById(ViewIds.confirmButton);
        // Confirm returns the adapter's current selection and closes the page.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSelectActivity.this.returnSelectedMedias();
            }
        });
        AccessibilityUtils.setupAccessibility(confirmButton);
    }

    /**
     * Sets up the custom title bar.
     */
    private void initTitleBar() {
        // titleBarView must be found first, because updateBackButton and initConfirmButton look up
        // their views inside it.
        titleBarView = findViewById(ViewIds.titleBar);
        titleView = (TextView) titleBarView.findViewById(ViewIds.titleText);
        actionBar = this.getActionBar();
        WindowUiUtils.setBarColors(this, ColorIds.titleBarBackground, ColorIds.windowBackground);
        updateBackButton();
        initConfirmButton();
        // Uses the size of the preselection, so the confirm button starts enabled when the
        // protocol supplied media.
        updateTitleBar(selectedMediaMap.size());
    }

    private void onMediaLoaded() {
        // MediaLoadTask calls this on the worker thread; posting moves initViews to the main
        // thread, where views may be touched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                VideoSelectActivity.this.initViews();
            }
        });
    }

    /**
     * Adapter callback for a changed selection count. Only the back button, title and confirm
     * button are refreshed; the map is synced later, when browsing or returning.
     */
    @Override
    public void setMode(int checkedNum) {
        refreshTitleState(checkedNum);
    }

    /**
     * The string names the group to show. The adapter reloads that group, the group list is
     * toggled closed, and the selection is copied from the adapter so the title count matches it.
     */
    @Override
    public void setTitle(String title) {
        thumbnailAdapter.refreshDateSet(title);
        toggleGroupListVisibility();
        updateBackButton();
        this.selectedMediaMap.clear();
        this.selectedMediaMap.putAll(thumbnailAdapter.getSelectedMediaMap());
        updateTitleBar(selectedMediaMap.size());
    }

    /**
     * Opens the video browser at the tapped grid position. The selection is synced from the
     * adapter first so the browser starts with it, and every protocol limit is passed on; the
     * result comes back through BrowseResultCallback.
     */
    @Override
    public void setVisibility(int position) {
        this.selectedMediaMap.clear();
        this.selectedMediaMap.putAll(thumbnailAdapter.getSelectedMediaMap());

        Module medaiModule = ComponentRepository.getRepository().lookup("Media");
        UIModule videoBrowseModule = medaiModule.createUIModule("VideoBrowse");
        IVideoBrowseProtocol browseProtocol = (IVideoBrowseProtocol) videoBrowseModule.createProtocol();
        // The browser's media type is fixed to video here, regardless of the mediaType field.
        browseProtocol.setMediaType("video");

        browseProtocol.setMimeTyes(mimeTypes);
        browseProtocol.setMaxSelectSize(maxSelectSize);
        browseProtocol.setMaxSelectFileSize(maxSelectFileSize);
        browseProtocol.setCheckFileExtendNames(checkFileExtendNames);
        browseProtocol.setVideoMaxDuration(maxVideoDuration);
        browseProtocol.setVideoMinDuration(minVideoDuration);

        // The all-media group starts with an extra album item, so skip it
        int browseStartPos = thumbnailAdapter.isAllGroup() ? position - 1 : position;
        // Example: position 5 in the all-media group opens the browser at 4, while position 5 in
        // any other group stays 5.
        browseProtocol.setBrowseStartPostion(browseStartPos);

        browseProtocol.setBrowseGroupName(thumbnailAdapter.getCurrGroupName());

        // The preselection is sent only when it is non-empty.
        if (selectedMediaMap.size() > 0) {
            List<OriginalMediaBean> originalImgBeans = MediaSelectionConverter.toMediaList(selectedMediaMap);
            browseProtocol.setSelectedImages(originalImgBeans);
        }

        ActivityCallback videoBrowseCallback = new BrowseResultCallback();
        try {
            // Launch failures are only logged, and the page stays as it is.
            Launcher.getLauncher().startActivity(this, videoBrowseModule, videoBrowseCallback);
        } catch (Exception ex) {
            MediaType2.MEDIA.e("VideoSelectActivity", "startActivity error", ex);
        }
    }

    /**
     * Adapter dismissal returns the current selection, the same as pressing confirm.
     */
    @Override
    public void onDismiss() {
        returnSelectedMedias();
    }

    /**
     * Opens the group list. The group adapter is created on first use, the list slides in, and the
     * title is drawn with 0, so the group list title shows and confirm is disabled.
     */
    @Override
    public void onRefresh() {
        initGroupAdapter();
        toggleGroupListVisibility();
        updateBackButton();
        updateTitleBar(0);
    }

    /**
     * Reapplies the column count and the empty-view margin, because both depend on resources and
     * screen size, which can change with the configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int columnCount = getResources().getInteger(ResourceIds23.gridColumnCount);
        if (thumbnailGridView != null) {
            thumbnailGridView.setNumColumns(columnCount);
        }
        adjustEmptyViewMargin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open group list by showing all media. Inside a single group it reopens
        // the group list instead of leaving. Only in the all-media group, with the list hidden,
        // does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (groupListView != null && groupListView.getVisibility() == View.VISIBLE) {
                setTitle(PARAM_NEED_REFRESH_GROUP_LIST);
                return true;
            } else if (thumbnailAdapter != null && !thumbnailAdapter.isAllGroup()) {
                toggleGroupListVisibility();
                updateBackButton();
                updateTitleBar(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
