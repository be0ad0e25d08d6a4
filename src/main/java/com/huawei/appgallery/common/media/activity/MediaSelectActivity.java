/*
 * Lets the user pick media from device storage and returns the picks to the caller as an
 * IMediaSelectResult. onCreate makes sure storage access is held, and initMediaData reads limits
 * and preselected items from the protocol. It then runs MediaSelectTask on a background thread,
 * and when loading ends initViews is posted to the main thread to build the title bar, thumbnail
 * grid and group list. The adapters call back through the ViewCallback methods to update the title
 * count, switch groups, open the image browser or finish. selectedMedias is the shared selection:
 * it is copied from the thumbnail adapter before browsing or returning, and replaced by results
 * from the browser.
 */
package com.huawei.appgallery.common.media.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.huawei.appgallery.common.media.api.IImageBrowseProtocol;
import com.huawei.appgallery.common.media.api.IImageBrowseResult;
import com.huawei.appgallery.common.media.api.IMediaSelectProtocol;
import com.huawei.appgallery.common.media.api.IMediaSelectResult;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.DrawableIds;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.MediaLoader;
import com.tortetia.litegames.MediaSelectionConverter;
import com.tortetia.litegames.PermissionResult2;
import com.tortetia.litegames.PermissionUtils4;
import com.tortetia.litegames.PluralIds;
import com.tortetia.litegames.ResourceIds23;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.ThemeIds;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.ViewCallback;
import com.tortetia.litegames.AccessibilityUtils;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Binds this activity to IMediaSelectProtocol as input and IMediaSelectResult as output, which is
 * why getProtocol and ActivityResult.get can be cast to those types below.
 */
@ActivityDefine(alias = "MediaSelectImpl", protocol = IMediaSelectProtocol.class, result = IMediaSelectResult.class)
public class MediaSelectActivity extends AbstractBaseActivity implements ViewCallback {

    private static final String TAG = "MediaSelectActivity";
    private BaseThumbnailAdapter thumbnailAdapter;

    private GroupAdapter groupAdapter;

    /**
     * MediaLoader singleton, assigned only in initViews, so it is still null if the activity
     * closes before loading finishes; onDestroy checks for that.
     */
    private MediaLoader mediaSelectHelper;

    /**
     * Thumbnail loader singleton; the scroll listeners pause its work and onDestroy drops its
     * cache.
     */
    private LocalImageLoader mediaLoader;

    /**
     * data
     */
    private HashMap<Integer, SelectedMediaInfo> selectedMedias = new HashMap<>();

    /**
     * Replaced from the protocol; only the value "image" lets a thumbnail tap open the browser in
     * setVisibility.
     */
    private String mediaType = "image";

    /**
     * A value of 1 selects single mode: the group list shows at start, there is no confirm button,
     * and a browse result with one item returns at once.
     */
    private int maxSelectSize = 9;

    /**
     * Passed unchanged to the thumbnail adapter and the browser protocol.
     */
    private long maxSelectFileSize = -1L;

    /**
     * When true, initMediaData forces maxSelectSize to 1.
     */
    private boolean selectForHeadImg = false;

    /**
     * Created with the activity so the caller's protocol can be read in initMediaData.
     */
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);

    private ActionBar actionBar;

    private View titleBar;

    private TextView titleView;

    /**
     * Views
     */
    private LinearLayout emptyLayout;

    private RelativeLayout contentLayout;

    private GridView thumbnailGridView;

    private ListView groupListView;

    /**
     * Both arrays come from the protocol and are handed to MediaSelectTask and to the browser
     * protocol.
     */
    private String[] mimeTypes;
    private String[] checkFileExtendNames;

    /**
     * Created on the thread that builds the activity, so posts from the loading thread run on the
     * main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * When true, an OK browse result finishes this activity with the browser's own selection.
     */
    private boolean needCropImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(ThemeIds.BAR_DRAWABLE);
        // 6.0以下的权限默认ok
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils4.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Loading starts only once both storage permissions are available; otherwise
            // onPermissionResult decides. No content view exists until loading ends.
            initMediaData();
            return;
        }
        MediaType2.MEDIA.i(TAG, "Storage Permission checked");
        // The request runs asynchronously; the result arrives in the listener, not in
        // onActivityResult.
        PermissionUtils4.requestGameBoxPermissions(this).addOnCompleteListener(task -> {
            onPermissionResult(task);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both helpers stay null if initViews never ran, for example when permission was denied.
        if (mediaSelectHelper != null) {
            mediaSelectHelper.clear();
        }
        if (mediaLoader != null) {
            mediaLoader.destroyCache();
        }
    }

    /**
     * Takes over the selection made in the browser. In single mode with exactly one item picked it
     * returns straight away and skips the title update.
     */
    private void applyBrowseResult(HashMap<Integer, SelectedMediaInfo> selectedBrowseMap) {
        if (selectedBrowseMap == null) {
            return;
        }
        replaceSelectedMedias(selectedBrowseMap);
        if (thumbnailAdapter != null) {
            // 注入选中图片
            thumbnailAdapter.setSelectedMap(selectedMedias);
            // 如果只有一张的话
            if (selectedMedias.size() == 1 && maxSelectSize == 1) {
                // 直接返回状态
                returnSelectedResult();
                return;
            }
            thumbnailAdapter.notifyDataSetChanged();
        }
        // 刷新顶部信息
        updateTitleWithCount(selectedMedias.size());
    }

    /**
     * Refills the map in place so the object already passed to the thumbnail adapter stays the
     * same one this activity holds.
     */
    private void replaceSelectedMedias(HashMap<Integer, SelectedMediaInfo> selectedBrowseMap) {
        selectedMedias.clear();
        selectedMedias.putAll(selectedBrowseMap);
    }

    /**
     * Static, so it holds no activity field; it reaches the activity through getActivity and casts
     * it. Only RESULT_OK results have any effect.
     */
    private static class BrowseResultCallback extends ActivityCallback<IImageBrowseResult> {

        @Override
        public void onResult(int resultCode, IImageBrowseResult result) {
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    HashMap<Integer, SelectedMediaInfo> selectedBrowseMap =
                            MediaSelectionConverter.toSelectedMap(
                                    result.getSelectedMedias());
                    ((MediaSelectActivity) getActivity()).applyBrowseResult(
                            selectedBrowseMap);
                }
                // With cropping, the browser's list goes back to the caller as is, after the
                // selection was applied above; applyBrowseResult may already have finished in
                // single mode.
                if (result != null && ((MediaSelectActivity) getActivity()).needCropImage) {
                    List<OriginalMediaBean> allSelected = result.getSelectedMedias();

                    ActivityResult selectResult =
                            ActivityResult.create(((MediaSelectActivity) getActivity()));
                    ((IMediaSelectResult) selectResult.get()).setSelectedMedias(allSelected);
                    ((MediaSelectActivity) getActivity()).setResult(Activity.RESULT_OK,
                            selectResult.toIntent());
                    ((MediaSelectActivity) getActivity()).finish();
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initMediaData() {
        // All options are read before loading starts, because the task and the views depend on
        // them.
        IMediaSelectProtocol selectProtocol = moduleDelegate.getProtocol();

        mediaType = selectProtocol.getMediaType();
        mimeTypes = selectProtocol.getMimeTyes();

        maxSelectSize = selectProtocol.getMaxSelectSize();
        maxSelectFileSize = selectProtocol.getMaxSelectFileSize();
        needCropImage = selectProtocol.isNeedCropImage();
        List<OriginalMediaBean> selected = selectProtocol.getSelectedImages();
        if (selected != null && selected.size() > 0) {
            // The default empty map is replaced only when the caller passed a non-empty
            // preselection.
            selectedMedias = MediaSelectionConverter.toSelectedMap(selected);
        }

        selectForHeadImg = selectProtocol.getSelectForHeadImg();
        checkFileExtendNames = selectProtocol.getCheckFileExtendNames();
        // 选择头像时只能选一张
        if (selectForHeadImg) {
            maxSelectSize = 1;
        } else if (maxSelectSize <= 0) {
            maxSelectSize = 9;
        }
        // The task holds only a weak reference to the activity and calls onMediaDataLoaded when
        // the load ends.
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT,
                new MediaSelectTask(this, mediaType, checkFileExtendNames, mimeTypes));
    }

    /**
     * Any denied permission closes the activity; loading starts only when every permission was
     * granted.
     */
    private void onPermissionResult(Task<PermissionResult2> task) {
        if (task != null && task.getResult() != null) {
            int[] grantResult = task.getResult().getGrantResults();
            if (PermissionUtils4.allGranted(grantResult)) {
                initMediaData();
            } else {
                finish();
            }
        }
    }

    /**
     * Runs on the main thread after loading; the content view and every view field are set only
     * here.
     */
    private void initViews() {
        setContentView(LayoutIds4.MEDIA_SELECT);
        initTitleBar();
        mediaSelectHelper = MediaLoader.getInstance();
        mediaLoader = LocalImageLoader.getInstance();

        emptyLayout = findViewById(ViewIds.EMPTY_LAYOUT);
        // Uses the display size to set the empty page's top margin; it runs again on each
        // configuration change.
        updateEmptyLayoutMargin();
        contentLayout = findViewById(ViewIds.CONTENT_LAYOUT);
        groupListView = findViewById(ViewIds.GROUP_LIST_VIEW);
        // 设置Scroll
        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The group list pauses thumbnail loading during any non-idle scroll, touch or
                // fling.
                mediaLoader.setPauseWork(scrollState != SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        thumbnailGridView = findViewById(ViewIds.THUMBNAIL_GRID_VIEW);
        // The column count comes from a resource, so onConfigurationChanged reads it again.
        int columnsNum = getResources().getInteger(ResourceIds23.GRID_COLUMNS);
        thumbnailGridView.setNumColumns(columnsNum);
        // 设置Scroll
        thumbnailGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The grid pauses loading only while flinging, so thumbnails keep loading during
                // slow touch scrolls.
                mediaLoader.setPauseWork(scrollState == SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        // 第一先设置Thumbnail
        setupThumbnails();
        // Runs after setupThumbnails so the title can check the group list's visibility.
        updateTitleWithCount(selectedMedias.size());
    }

    /**
     * Called on the loading thread; posting to mainHandler moves view creation to the main thread.
     */
    private void onMediaDataLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    /**
     * The adapter's argument is shown as the selected count in the title.
     */
    @Override
    public void setMode(int actionModeType) {
        // 更新Title数字
        updateTitleWithCount(actionModeType);
    }

    /**
     * The argument is used as a bucket id to reload the grid, then the group list is toggled;
     * onKeyDown passes "all_medias".
     */
    @Override
    public void setTitle(String databucketId) {
        thumbnailAdapter.refreshDateSet(databucketId);
        // 刷新显示文本
        toggleGroupList();
        // 如果是单选，则在设置GroupList 隐藏时，标题栏数字为0
        if (maxSelectSize == 1) {
            updateTitle(0);
        }
    }

    /**
     * The argument is a grid position. The selection is snapshotted from the adapter so the
     * browser starts with the current picks.
     */
    @Override
    public void setVisibility(int i) {
        // 更新
        selectedMedias.clear();
        selectedMedias.putAll(thumbnailAdapter.getSelectedMediaMap());
        if ("image".equals(mediaType)) {
            UIModule imgbrowseModule =
                    ComponentRepository.getRepository().lookup("Media").createUIModule("ImageBrowse");
            IImageBrowseProtocol imgbrowseProtocol =
                    (IImageBrowseProtocol) imgbrowseModule.createProtocol();
            imgbrowseProtocol.setMediaType("image");
            imgbrowseProtocol.setMimeTyes(mimeTypes);
            imgbrowseProtocol.setMaxSelectSize(maxSelectSize);
            imgbrowseProtocol.setMaxSelectFileSize(maxSelectFileSize);
            imgbrowseProtocol.setCheckFileExtendNames(checkFileExtendNames);
            imgbrowseProtocol.setNeedCropImage(needCropImage);

            // 如果是选择数字，就不要把第一个遗留下来
            if (thumbnailAdapter.isAllGroup() && maxSelectSize > 1) {
                // In the all-media group with multiple selection the position is moved down by
                // one, so a tap at 5 starts browsing at 4.
                imgbrowseProtocol.setBrowseStartPostion(i - 1);
            } else {
                imgbrowseProtocol.setBrowseStartPostion(i);
            }

            imgbrowseProtocol.setBrowseGroupName(thumbnailAdapter.getCurrGroupName());
            // The preselection is passed only when something is already picked.
            if (selectedMedias.size() > 0) {
                List<OriginalMediaBean> selected =
                        MediaSelectionConverter.toMediaList(selectedMedias);
                // 透传过去设置好项目
                imgbrowseProtocol.setSelectedImages(selected);
            }
            // If the launch fails it is only logged and the grid stays open.
            try {
                Launcher.getLauncher().startActivity(this, imgbrowseModule, new BrowseResultCallback());
            } catch (Exception e) {
                MediaType2.MEDIA.w(TAG, "startActivity error");
            }
        }
    }

    /**
     * 返回已选文件
     */
    private void returnSelectedResult() {
        // With no adapter, meaning no media was found, it finishes without setting a result, so
        // the caller gets the default canceled result.
        if (thumbnailAdapter != null) {
            selectedMedias.clear();
            selectedMedias.putAll(thumbnailAdapter.getSelectedMediaMap());
            ActivityResult selectResult = ActivityResult.create(this);
            ((IMediaSelectResult) selectResult.get())
                    .setSelectedMedias(MediaSelectionConverter.toMediaList(selectedMedias));
            setResult(RESULT_OK, selectResult.toIntent());
        }
        finish();
    }

    @Override
    public void onDismiss() {
        // 通知当前页面退出
        returnSelectedResult();
    }

    /**
     * Builds the group adapter on first use only, then shows or hides the list.
     */
    @Override
    public void onRefresh() {
        // 刷新Group
        initGroupAdapter();
        // 刷新显示文本
        toggleGroupList();
    }

    /**
     * Always hides the system action bar and shows the layout's own title bar; it does nothing
     * more until the title view exists.
     */
    private void updateTitleBar(int selected, ActionBar actionBar, View titleBar,
            TextView titleView) {
        // 更新Title数字
        String title = getTitleText(mediaType, selected);
        if (actionBar != null) {
            actionBar.hide();
        }
        if (titleView == null) {
            return;
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }

    private void updateEmptyLayoutMargin() {
        int width = DeviceMetricsUtil.getDisplayWidth(this);
        int height = DeviceMetricsUtil.getDisplayHeight(this);

        int barHeight = getResources().getDimensionPixelSize(DimenIds.STATUS_BAR_OFFSET);
        // Worked example: width 1080, height 2340 and bar 72 give 324 - 2340 - 72 = -2088.
        int topMargin = width * 3 / 10 - height - barHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        // The params are built first, but they are applied only once initViews has found the empty
        // layout.
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.setLayoutParams(params);
    }

    private void updateTitle(int selected) {
        updateTitleBar(selected, actionBar, titleBar, titleView);
    }

    private void updateTitleWithCount(int selected) {
        updateTitle(selected);
    }

    /**
     * Must run after setContentView, because it looks up the title views.
     */
    private void initTitleBar() {
        titleBar = findViewById(ViewIds.TITLE_BAR);
        actionBar = getActionBar();
        WindowUiUtils.setBarColors(this, ThemeIds.BAR_COLOR, ThemeIds.BAR_DRAWABLE);
        int titleImg = DrawableIds.TITLE_ICON;
        int selectBgId = DrawableIds.SELECT_BACKGROUND;

        titleView = titleBar.findViewById(ViewIds.TITLE_TEXT);
        ((ImageView) titleBar.findViewById(ViewIds.TITLE_IMAGE)).setImageResource(titleImg);

        View backView = findViewById(ViewIds.BACK_BUTTON);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AccessibilityUtils.setupAccessibility(backView);
        // The select icon and confirm button are wired only for multiple selection; in single mode
        // the result is returned from applyBrowseResult.
        if (maxSelectSize > 1) {
            ((ImageView) titleBar.findViewById(ViewIds.SELECT_ICON))
                    .setBackgroundResource(selectBgId);
            View selectLayout = findViewById(ViewIds.CONFIRM_BUTTON);
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 这里返回已选，不是全选
                    returnSelectedResult();
                }
            });
            AccessibilityUtils.setupAccessibility(selectLayout);
        }
        updateTitle(selectedMedias.size());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // 初始化单张缩略图列数
        int columnSize = getResources().getInteger(ResourceIds23.GRID_COLUMNS);
        // The grid is null if the configuration changes before loading has finished.
        if (thumbnailGridView != null) {
            thumbnailGridView.setNumColumns(columnSize);
        }
        updateEmptyLayoutMargin();
    }

    /**
     * Reads the loader's full media list. If it is empty, only the empty page shows and
     * thumbnailAdapter stays null, which the callers below check for.
     */
    private void setupThumbnails() {
        // 获取媒体列表
        MediaLoader mediaSelect = MediaLoader.getInstance();

        if (!ListUtils.isEmpty(mediaSelect.getAllMedia())) {
            // 有数据时隐藏空页面，显示内容
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            thumbnailAdapter = ThumbnailAdapterFactory.create(getApplicationContext(), mediaType);
            // 把最多选择张数注入Adapter
            thumbnailAdapter.setSelectMaxSize(maxSelectSize);
            // 使所有图片的group在此处第一个相加，保障第一个是所有图片的group
            thumbnailAdapter.insertFirstAblumItem();
            // 设置最大文件大小
            thumbnailAdapter.setSelectFileMaxSize(maxSelectFileSize);
            thumbnailAdapter.setILoadImageListener(this);
            // The adapter gets the same map object, so items preselected by the caller show as
            // checked.
            thumbnailAdapter.setSelectedMap(selectedMedias);
            thumbnailAdapter.setSelectForHeadImg(selectForHeadImg);
            thumbnailGridView.setAdapter(thumbnailAdapter);
            // 如果是单选的话，直接显示所有Group
            if (maxSelectSize == 1) {
                // 显示所有组
                initGroupAdapter();
                groupListView.setVisibility(View.VISIBLE);
            }
        } else {
            // 空页面显示
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built once; the loader and the adapter's bean map are refreshed before the group adapter
     * reads them. It needs thumbnailAdapter to be non-null.
     */
    private void initGroupAdapter() {
        if (groupAdapter == null) {
            mediaSelectHelper.refresh();
            thumbnailAdapter.initOriginalImgBeanMap();
            groupAdapter = new GroupAdapter(this, mediaType);
            groupAdapter.setILoadImageListener(this);
            groupListView.setAdapter(groupAdapter);
        }
    }

    private void toggleGroupList() {
        if (groupListView == null) {
            MediaType2.MEDIA.e(TAG, "groupListView null");
            return;
        }

        // GroupList的显示隐藏动画
        float xFrom = 0f;
        float xTo = 0f;
        float yFrom = 1f;
        float yTo = 0f;
        int visible = View.VISIBLE;
        // Any state other than INVISIBLE, GONE included, hides the list by sliding it down one
        // full height (y 0 to 1). INVISIBLE shows it by sliding up from 1 to 0.
        if (groupListView.getVisibility() != View.INVISIBLE) {
            yFrom = 0f;
            yTo = 1f;
            visible = View.INVISIBLE;
        }
        groupListView.setVisibility(visible);

        TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, xFrom, Animation.RELATIVE_TO_SELF,
                        xTo, Animation.RELATIVE_TO_SELF, yFrom, Animation.RELATIVE_TO_SELF, yTo);
        animation.setRepeatCount(0);
        // The slide lasts 300 ms and plays once.
        animation.setDuration(300);
        groupListView.startAnimation(animation);
    }

    /**
     * 通过类型获取标题内容
     */
    private String getTitleText(String mediaType, int selected) {
        String title = getString(StringIds3.TITLE_SINGLE);
        // Single mode shows one of two fixed titles, the list title only while the group list is
        // visible.
        if (maxSelectSize == 1) {
            if (groupListView != null && groupListView.getVisibility() == View.VISIBLE
                    && maxSelectSize == 1) {
                title = getString(StringIds3.TITLE_SINGLE_LIST);
            }
        } else {
            if (selected > 0) {
                Resources resources = getResources();
                int resId = PluralIds.SELECTED_COUNT;
                int count = maxSelectSize;
                // The plural form is chosen by maxSelectSize, not by the count; with 3 picked of 9
                // it asks for quantity 9 with the arguments 3 and 9.
                title = resources.getQuantityString(resId, count, selected, maxSelectSize);
            } else {
                title = getString(StringIds3.TITLE_MULTI_EMPTY);
            }
        }
        return title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是大列表显示着，就return
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the group list showing, single mode leaves through the default back handling.
            if (groupListView != null && groupListView.getVisibility() == View.VISIBLE) {
                // 如果是单选就直接退了
                if (maxSelectSize == 1) {
                    return super.onKeyDown(keyCode, event);
                }
                // Switches the grid back to all media; setTitle also hides the group list, so back
                // does not close the activity here.
                setTitle("all_medias");
                // 返回不finish改成隐藏
                return true;
            } else if (thumbnailAdapter != null && (!thumbnailAdapter.isAllGroup() || maxSelectSize == 1)) {
                toggleGroupList();
                if (maxSelectSize == 1) {
                    updateTitle(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The weak reference lets a closed activity be collected while loading runs; the other fields
     * are copied at construction.
     */
    private static class MediaSelectTask implements Runnable {
        private WeakReference<MediaSelectActivity> activityRef;
        private String mediaType;
        private String[] mimeTypes;
        private String[] checkFileExtendNames;
        public MediaSelectTask(MediaSelectActivity activity, String mediaType, String[] checkFileExtendNames, String[] mimeTypes) {
            activityRef = new WeakReference<>(activity);
            this.mediaType = mediaType;
            this.mimeTypes = mimeTypes;
            this.checkFileExtendNames = checkFileExtendNames;
        }

        @Override
        public void run() {
            MediaLoader mediaLoader = MediaLoader.getInstance();
            // Uses the application context, so the load does not depend on the activity being
            // alive.
            mediaLoader.load(ApplicationWrapper.getInstance().getContext(), mediaType, checkFileExtendNames, mimeTypes);
            MediaSelectActivity activity = activityRef.get();
            // If the activity was collected, the loaded data is left unused and no views are
            // built.
            if (activity != null) {
                activity.onMediaDataLoaded();
            }
        }
    }
}
