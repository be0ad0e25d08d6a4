/*
 * Shows local images in a swipeable pager and lets the user pick some of them. The chosen images
 * go back as an IImageBrowseResult, or, in crop mode, on to the crop page. onCreate sets the
 * layout and system bars, then loadProtocolData reads the options. The images come either from the
 * protocol or from a background album query, whose result is posted back to the main thread before
 * the views are built. Selection state lives in selectedMedias, keyed by media id and holding a
 * 1-based pick order. currentPosition is the 1-based pager page, and the pager listener, the check
 * box and the touch guard all read it. Back and cancel return the selection, except in crop mode.
 */
package com.huawei.appgallery.common.media.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.common.media.adapter.ImagePreviewPagerAdapter;
import com.huawei.appgallery.common.media.api.IImageBrowseProtocol;
import com.huawei.appgallery.common.media.api.IImageBrowseResult;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.huawei.appgallery.common.media.crop.util.PhotoAlbumJumpHelper;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.ImmersiveUtil;
import com.tortetia.litegames.LayoutIds4;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.MediaLoader;
import com.tortetia.litegames.MediaSelectionConverter;
import com.tortetia.litegames.PluralsRes2;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.AccessibilityUtils;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ActivityDefine(alias = "ImageBrowse", protocol = IImageBrowseProtocol.class, result = IImageBrowseResult.class)
public class ImageBrowserActivity extends AbstractBaseActivity {
    /**
     * 1-based, whereas ViewPager positions are 0-based. Page 0 is currentPosition 1, and the image
     * is browseImages.get(currentPosition - 1).
     */
    private int currentPosition = 1;
    private LinearLayout selectLayout;
    private CheckBox selectCheckBox;
    //已选择图片的key为图片id，value为选中序号及图片信息
    private HashMap<Integer, SelectedMediaInfo> selectedMedias = new HashMap<>();
    private TextView countText;
    private List<OriginalMediaBean> browseImages = new ArrayList<>();
    /**
     * A value of 1 switches the page to single-select mode, with a confirm icon in place of the
     * check box.
     */
    private int maxSelectCount;
    private int startPosition = 0;
    //单张图片的最大文件大小
    private long maxFileSize = Long.MAX_VALUE;
    private String browseGroupName;
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);
    /**
     * Created with the activity on the main thread. BrowseDataLoader results are posted through it
     * so the views are touched only on that thread.
     */
    private Handler handler = new Handler();
    private boolean needCropImage;
    private ImageView singleSelectIcon;
    private View bottomBar;
    private String[] mimeTypes;
    private String[] fileExtensions;

    /**
     * Runs on a background executor. It holds the activity weakly, so a closed page can be
     * collected while the query runs. In that case the result is dropped.
     */
    private static class BrowseDataLoader implements Runnable {

        private WeakReference<ImageBrowserActivity> activityRef;

        private String groupName;

        private String[] fileExtensions;

        private String[] mimeTypes;

        public BrowseDataLoader(ImageBrowserActivity activity, String groupName,String[] mimeTypes,String[] fileExtensions) {
            this.activityRef = new WeakReference<>(activity);
            this.groupName = groupName;
            this.fileExtensions = fileExtensions;
            this.mimeTypes = mimeTypes;
        }

        @Override
        public void run() {
            // Queries album images by group name with the protocol's extension and MIME filters,
            // using the application context rather than the activity's.
            List<OriginalMediaBean> originalMediaList = MediaLoader.getInstance()
                    .getAlbumMedia(ApplicationWrapper.getInstance().getContext(), groupName, "image",fileExtensions,mimeTypes);
            ImageBrowserActivity activity = activityRef.get();
            if (activity != null) {
                // browseImages is replaced from the background thread, but views are built only in
                // onDataLoaded's posted Runnable.
                activity.browseImages = originalMediaList;
                activity.onDataLoaded();
            }
        }
    }

    /**
     * Used both for confirm and for back/cancel outside crop mode, so leaving the page hands back
     * the current selection, which may be empty, as RESULT_OK.
     */
    private void finishWithResult() {
        ActivityResult activityResult = ActivityResult.create(this);
        IImageBrowseResult browseResult = (IImageBrowseResult) activityResult.get();
        List<OriginalMediaBean> originalMediaBeans = MediaSelectionConverter.toMediaList(selectedMedias);
        browseResult.setSelectedMedias(originalMediaBeans);
        setResult(RESULT_OK, activityResult.toIntent());
        finish();
    }

    /**
     * Maps a 1-based position to the image's media id. For example, position 3 reads
     * browseImages.get(2). Positions outside the list give 0.
     */
    private int getMediaIdAt(int position) {
        int index = position - 1;
        if (index >= 0 && index < browseImages.size()) {
            return browseImages.get(index).getId();
        }
        return 0;
    }

    private void bindCheckListener() {
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On uncheck, the removed entry's order number closes the gap. For example, with
                // picks 1, 2 and 3, removing pick 2 leaves a size of 2. Since 2 <= 2, the entry
                // numbered 3 becomes 2, and the picks run 1 and 2 again.
                int nowMediaId = getMediaIdAt(currentPosition);
                if (!isChecked) {
                    SelectedMediaInfo selectedMediaInfo = selectedMedias.remove(nowMediaId);
                    // The image was not selected, for example when the check box was cleared
                    // during a page change, so there is nothing to renumber and the count is not
                    // refreshed.
                    if (selectedMediaInfo == null) {
                        return;
                    }
                    //在执行了删除动作后需将其他key对应的index-1
                    int nowIndex = selectedMediaInfo.index;
                    if (nowIndex <= selectedMedias.size()) {
                        //序号大于被删除图片的依次减一
                        for (Integer key : selectedMedias.keySet()) {
                            SelectedMediaInfo currentMediaInfo = selectedMedias.get(key);
                            int currentIndex = currentMediaInfo.index;
                            if (currentIndex > nowIndex) {
                                currentMediaInfo.index = currentIndex - 1;
                            }
                        }
                    }
                } else {
                    // Duplicates are ignored inside addSelectedMedia, so re-checking an image
                    // already in the map keeps its order number.
                    addSelectedMedia(nowMediaId, currentPosition);
                }
                //更新勾选数量，更改checked状态
                updateSelectCount();
                selectCheckBox.setChecked(isChecked);
            }
        });
    }

    /**
     * A tap anywhere in the select area flips the check box, and that triggers the listener from
     * bindCheckListener.
     */
    private void bindSelectLayoutClick() {
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击选择区域时切换checkBox的选中状态
                selectCheckBox.setChecked(!selectCheckBox.isChecked());
            }
        });
    }

    /**
     * Both the area and the box get the size guard, so a tap on either one is blocked for an
     * oversized image before any click or check change happens.
     */
    private void bindTouchListeners() {
        selectLayout.setOnTouchListener(new SelectTouchListener());
        selectCheckBox.setOnTouchListener(new SelectTouchListener());
    }

    /**
     * Sets the first page's check state before the pager's listener has fired. startPosition is
     * 0-based, so it indexes browseImages directly.
     */
    private void syncCheckState() {
        //根据初始位置的图片是否已选中设置checkBox状态
        if (startPosition < browseImages.size() && selectedMedias != null) {
            OriginalMediaBean originalMediaBean = browseImages.get(startPosition);
            if (selectedMedias.containsKey(originalMediaBean.getId())) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
                // Outside crop mode, a full selection disables picking on an unselected start
                // image. Selected images stay enabled, so they can be unchecked.
                if (!needCropImage && selectedMedias.size() >= maxSelectCount) {
                    selectCheckBox.setEnabled(false);
                    selectLayout.setEnabled(false);
                }
            }
        }
    }

    /**
     * Used when maxSelectCount is 1; initBrowseViews has just made the icon visible. A tap
     * replaces any earlier selection with the current image. It then either opens the crop page
     * with that one image or returns it at once. An oversized image shows a toast and nothing is
     * selected.
     */
    private void initSingleSelect() {
        if (singleSelectIcon.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.setupAccessibility(selectLayout);
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPosition <= browseImages.size() && currentPosition >= 1) {
                        OriginalMediaBean originalMediaBean = browseImages.get(currentPosition - 1);
                        if ((originalMediaBean != null) && (originalMediaBean.getSize() > maxFileSize)) {
                            showFileSizeExceeded(v.getContext());
                            return;
                        }
                        int nowMediaId = getMediaIdAt(currentPosition);
                        selectedMedias.clear();
                        addSelectedMedia(nowMediaId, currentPosition);
                        if (needCropImage) {
                            List<OriginalMediaBean> originalMediaBeans = MediaSelectionConverter.toMediaList(selectedMedias);
                            PhotoAlbumJumpHelper.cropLastSelected(ImageBrowserActivity.this, originalMediaBeans);
                        } else {
                            finishWithResult();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returning true consumes the touch, so an oversized, unselected image can never be checked.
     * Returning false lets the normal click and check handling go ahead. Images already selected
     * skip the size check so they can still be unchecked.
     */
    private class SelectTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int size = browseImages.size();
            if (currentPosition <= size) {
                int nowMediaId = getMediaIdAt(currentPosition);
                //已经选择的则无需重新验证
                if (selectedMedias.containsKey(nowMediaId)) {
                    return false;
                } else {
                    if (currentPosition >= 1) {
                        OriginalMediaBean originalMediaBean = browseImages.get(currentPosition - 1);
                        if ((originalMediaBean != null) && (originalMediaBean.getSize() > maxFileSize)) {
                            showFileSizeExceeded(view.getContext());
                            return true;
                        }
                    }

                }
            }
            return false;
        }
    }

    /**
     * Reads all options from the protocol. A negative start position becomes 0, and a file-size
     * limit of zero or less keeps the unlimited default. The selection from the caller seeds
     * selectedMedias.
     */
    private void loadProtocolData() {
        //得到跳转参数
        IImageBrowseProtocol protocol = (IImageBrowseProtocol) moduleDelegate.getProtocol();
        browseGroupName = protocol.getBrowseGroupName();
        List<OriginalMediaBean> selectedMedia = protocol.getSelectedImages();
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedias = MediaSelectionConverter.toSelectedMap(selectedMedia);
        }
        //设置大图滑动的初始位置
        startPosition = protocol.getBrowseStartPostion();
        if (startPosition < 0) {
            startPosition = 0;
        }
        //设置最大选择个数
        maxSelectCount = protocol.getMaxSelectSize();

        long tempFileSize = protocol.getMaxSelectFileSize();
        if (tempFileSize > 0) {
            maxFileSize = tempFileSize;
        }
        needCropImage = protocol.isNeedCropImage();
        mimeTypes = protocol.getMimeTyes();

        fileExtensions = protocol.getCheckFileExtendNames();

        // With no image list but a group name, the images are loaded in the background and the
        // views wait for onDataLoaded. Otherwise the views are built at once, even when the list
        // is empty.
        List<OriginalMediaBean> intentImageList = protocol.getBrowseImages();
        browseImages = intentImageList;
        if (((browseImages == null) || (browseImages.size() == 0))
                && (!StringUtils2.isEmpty(browseGroupName))) {
            // 未传入图片列表时，在后台按相册名加载图片
            BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT,
                    new BrowseDataLoader(this, browseGroupName,mimeTypes,fileExtensions));
        } else {
            initBrowseViews();
        }
    }

    /**
     * From Lollipop on, the window goes full screen. The status bar is set by WindowUiUtils in
     * immersive mode and opaque black otherwise, and the spacer view is sized by
     * adjustStatusBarHeight. On older versions the spacer is hidden.
     */
    private void initSystemBars() {
        bottomBar = findViewById(ViewIds.statusBarView);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            WindowUiUtils.setFullScreen(window);
            ImmersiveUtil.applyImmersive(this, android.R.id.content, null, false);
            if (WindowUiUtils.isImmersive()) {
                WindowUiUtils.setWindowColor(window, 1);
            }else{
                window.setStatusBarColor(0xFF000000);
            }
            adjustStatusBarHeight(this);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The value from getWindowTopOffsetForContext becomes the spacer's height. A value of 0 hides
     * the spacer, so no empty strip is left at the top.
     */
    private void adjustStatusBarHeight(Context context){
        int resId = MultiWindowUtils.getWindowTopOffsetForContext(context);
        if (resId == 0) {
            bottomBar.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resId);
            bottomBar.setLayoutParams(lp);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The top bar is set up before the empty check, so cancel and the title work even with no
     * images. Everything that needs an image (the pager, the check box and the listeners) is
     * skipped when the list is empty.
     */
    private void initBrowseViews() {
        //初始化顶部栏标题栏
        initTopBar();
        //当前位置从1开始计数
        currentPosition = startPosition + 1;
        if ((browseImages == null) || (browseImages.size() == 0)) {
            return;
        }
        selectLayout = (LinearLayout) findViewById(ViewIds.confirmLayout);
        selectCheckBox = (CheckBox) findViewById(ViewIds.selectCheckBox);
        singleSelectIcon = findViewById(ViewIds.confirmIcon);
        initViewPager();
        if (maxSelectCount == 1) {
            selectCheckBox.setVisibility(View.GONE);
            singleSelectIcon.setVisibility(View.VISIBLE);
            initSingleSelect();
        } else {
            singleSelectIcon.setVisibility(View.GONE);
            selectCheckBox.setVisibility(View.VISIBLE);
            syncCheckState();
            bindTouchListeners();
            bindSelectLayoutClick();
            bindCheckListener();
        }
    }

    /**
     * setOffscreenPageLimit(2) keeps two pages on each side of the current one alive, so nearby
     * images do not need to be loaded again on each swipe.
     */
    private void initViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(ViewIds.imageViewPager);
        ImagePreviewPagerAdapter viewPagerAdapter = new ImagePreviewPagerAdapter(browseImages);
        viewPager.setAdapter(viewPagerAdapter);
        //根据StartPosition设置当前的位置,设置缓存页面
        viewPager.setCurrentItem(startPosition);
        int limit = 2;
        viewPager.setOffscreenPageLimit(limit);
        //滑动时切换上方选中数量,及当前选中状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with the pager (page 4 gives currentPosition 5)
                // and sets the check box for the new image. Unchecking a selected image here does
                // not remove it, because the check listener's remove finds no entry.
                if (position < browseImages.size()) {
                    currentPosition = position + 1;
                    int nowMediaId = getMediaIdAt(currentPosition);
                    if (selectedMedias.containsKey(nowMediaId)) {
                        selectCheckBox.setChecked(true);
                        selectCheckBox.setEnabled(true);
                        selectLayout.setEnabled(true);
                    } else {
                        selectCheckBox.setChecked(false);
                        int selectSize = selectedMedias.size();
                        // In crop mode the select area is always enabled, since picking does not
                        // grow a multi-image selection.
                        if (needCropImage) {
                            selectLayout.setEnabled(true);
                        } else {
                            // The disabled state is set here and on the start page. Landing on an
                            // already selected page enables both again, so that image can be unchecked.
                            if (maxSelectCount != 1 && selectSize >= maxSelectCount) {
                                //已达到最大选择数，禁止选择当前图片
                                selectCheckBox.setEnabled(false);
                                selectLayout.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * relatePosition is 1-based. A new entry is numbered one past the current size, so with two
     * picks, a new image gets index 3.
     */
    private void addSelectedMedia(int mediaId, int relatePosition) {
        if (!selectedMedias.containsKey(mediaId)) {
            int selectSize = selectedMedias.size();
            SelectedMediaInfo selectedMediaInfo = new SelectedMediaInfo();
            selectedMediaInfo.index = selectSize + 1;
            selectedMediaInfo.originalMediaBean = browseImages.get(relatePosition - 1);
            selectedMedias.put(mediaId, selectedMediaInfo);
        }
    }

    /**
     * In multi-select mode the title shows the picked count against the limit, such as 2 of 9,
     * with maxSelectCount choosing the plural form. Otherwise it shows the fixed browser title.
     */
    private void updateSelectCount() {
        if (maxSelectCount > 1) {
            int selectSize = 0;
            if (selectedMedias != null && selectedMedias.size() > 0) {
                selectSize = selectedMedias.size();
            }
            countText.setText(getResources().getQuantityString(PluralsRes2.selectedCountTitle, maxSelectCount, selectSize,
                    maxSelectCount));
        } else {
            countText.setText(getResources().getText(StringIds3.imageBrowserTitle));
        }
    }

    private void initTopBar() {

        View titleBar = findViewById(ViewIds.browserTitleBar);

        View cancelButton = findViewById(ViewIds.cancelLayout);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In crop mode, cancel leaves without a result. Otherwise it returns the current
                // selection, as the back key does in onKeyDown.
                if (needCropImage) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });
        AccessibilityUtils.setupAccessibility(cancelButton);
        countText = (TextView) titleBar.findViewById(ViewIds.titleText);
        updateSelectCount();

    }

    /**
     * The byte limit is shown in whole megabytes, so 5242880 shows as 5, and 1.5 MB rounds down to
     * 1. The same number picks the plural form and fills the message.
     */
    private void showFileSizeExceeded(Context context) {
        int showSize = (int) (maxFileSize / 1048576L);
        String hint = context.getResources().getQuantityString(PluralsRes2.fileSizeLimitToast,showSize,showSize);
        ToastManager.show(hint, 0);
    }

    /**
     * Posted to the main-thread handler because the loader calls this from a background thread. If
     * the album query found nothing, the page closes.
     */
    private void onDataLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ((browseImages == null) || (browseImages.size() == 0)) {
                    MediaType2.MEDIA.w("ImageBrowserActivity", "no all images ,error");
                    finish();
                } else {
                    initBrowseViews();
                }
            }
        });
    }

    /**
     * The layout must be set before initSystemBars and loadProtocolData look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds4.imageBrowserActivity);
        initSystemBars();
        loadProtocolData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除全局缓存的图片数据
        if (StringUtils2.isEmpty(browseGroupName)) {
            // Shared loader caches are cleared only when the page was not opened by album name.
            MediaLoader.getInstance().clear();
            LocalImageLoader.getInstance().destroyCache();
        }
    }

    /**
     * Back is consumed here. In crop mode it closes without a result; otherwise it returns the
     * selection with RESULT_OK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needCropImage) {
                finish();
            } else {
                finishWithResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
