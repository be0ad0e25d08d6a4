/*
 * Shows a swipeable pager of videos and lets the user toggle which ones are selected, returning
 * the selection to the caller. onCreate reads the IVideoBrowseProtocol into fields: limits,
 * preselected media, start position and the video list. If no list is given but a group name is,
 * VideoLoadTask loads that group's videos on a background thread, and onVideosLoaded posts
 * initPager back through the handler. selectedMediaMap, keyed by media id, is shared by the page
 * listener, the select click handler and finishWithResult. ViewPager positions are 0-based while
 * currentIndex is 1-based, so list lookups subtract one.
 */
package com.huawei.appgallery.common.media.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.huawei.appgallery.common.media.adapter.VideoPreviewPagerAdapter;
import com.huawei.appgallery.common.media.api.IVideoBrowseProtocol;
import com.huawei.appgallery.common.media.api.IVideoBrowseResult;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.AccessibilityUtils;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.MediaLoader;
import com.tortetia.litegames.ImmersiveHelper;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.MediaSelectionConverter;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.PluralIds;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.StringIds3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityDefine(alias = "VideoBrowse", protocol = IVideoBrowseProtocol.class, result = IVideoBrowseResult.class)
public class VideoPlayActivity extends AbstractBaseActivity
{
	// 最大可选择多少张图片
	private int maxSelectCount;

	// 可选择的图片，单个图片文件大小限制
	private long maxSelectFileSize = Long.MAX_VALUE;

	/**
	 * Duration limits are in milliseconds, as formatDuration treats them. readProtocol overwrites
	 * both defaults unconditionally, unlike maxSelectFileSize, which changes only for a positive
	 * protocol value.
	 */
	private long maxVideoDuration = Long.MAX_VALUE;

	private long minVideoDuration = Long.MAX_VALUE;

	// 根据类型加载媒体文件
	private String[] mimeTypes;

	private String[] checkFileExtendNames;

	// 最后选择的结果
	private HashMap<Integer, SelectedMediaInfo> selectedMediaMap = new HashMap<>();

	private LinearLayout selectContainer;

	private CheckBox selectCheckBox;

	/**
	 * 1-based index of the page on screen, always the pager position plus one.
	 */
	private int currentIndex = 1;

	private TextView selectCountText;

	// 要浏览的图片集，如果设置了这一项，就不再加载全量图片
	private List<OriginalMediaBean> browseVideos = new ArrayList<>();

	/**
	 * 0-based pager position to open first; readProtocol clamps negatives to 0.
	 */
	private int browseStartPosition = 0;

	private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);

	private ViewPager viewPager;

	private VideoPreviewPagerAdapter pagerAdapter;

	/**
	 * Created with the activity on the main thread, so posts from VideoLoadTask run UI work on the
	 * main thread.
	 */
	private Handler handler = new Handler();

	private View statusBarView;

	/**
	 * A non-empty value means the videos come from a group load; it also decides whether onDestroy
	 * clears the loader caches.
	 */
	private String browseGroupName;

	// 回溯操作时，返回结果
	private void finishWithResult()
	{
		// Returns RESULT_OK with every entry in selectedMediaMap, even when the user changed
		// nothing.
		ActivityResult<IVideoBrowseResult> activityResult = ActivityResult.create(this);
		activityResult.get().setSelectedMedias(MediaSelectionConverter.toMediaList(selectedMediaMap));
		setResult(RESULT_OK, activityResult.toIntent());
		finish();
	}

	private String formatFileSize(long fileSize)
	{
		return Formatter.formatShortFileSize(this, fileSize);
	}

	private String formatDuration(long duration)
	{
		// Comparisons are strict. 5,400,000 ms (90 min) goes to formatHours; 90,000 ms goes to
		// formatMinutes and truncates to 1 minute; exactly 60,000 ms falls through to
		// formatSeconds as 60 seconds.
		if (duration > 60 * 60 * 1000) // duration > 1h
		{
			return formatHours(duration);
		}
		else if (duration > 60 * 1000) // duration > 1min
		{
			return formatMinutes(duration);
		}
		else
		{
			return formatSeconds(duration);
		}
	}

	private String formatHours(long mills)
	{
		// Only whole hours print as hours: 7,200,000 gives 2 hours, while 5,400,000 is not
		// divisible and prints as 90 minutes.
		if (mills % (60 * 60 * 1000) == 0)
		{
			return this.getResources().getQuantityString(PluralIds.HOURS, (int) (mills / (60 * 60 * 1000)),
					(int) (mills / (60 * 60 * 1000)));
		}
		else
		{
			return this.getResources().getQuantityString(PluralIds.MINUTES, (int) (mills / (60 * 1000)),
					(int) (mills / (60 * 1000)));
		}
	}

	private String formatMinutes(long mills)
	{
		return this.getResources().getQuantityString(PluralIds.MINUTES, (int) (mills / (60 * 1000)),
				(int) (mills / (60 * 1000)));
	}

	private String formatSeconds(long mills)
	{
		return this.getResources().getQuantityString(PluralIds.format_second, (int) (mills / 1000),
				(int) (mills / 1000));
	}

	private int getMediaId(int videoIndex)
	{
		// An index outside 1..size yields id 0 instead of throwing.
		if ((videoIndex - 1) < 0 || (videoIndex - 1) >= browseVideos.size())
		{
			return 0;
		}
		return browseVideos.get(videoIndex - 1).getId();
	}

	private void setupSelectClick()
	{
		selectContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快到最大选择数目时，CheckBox需要禁用操作
				if (!selectCheckBox.isEnabled()) {
					ToastManager.show(getResources().getString(StringIds3.SELECT_LIMIT_REACHED), Toast.LENGTH_SHORT);
				} else {

					// 检查视频时长限制。视频文件大小限制。
					if (canSelectCurrent()) {
						return;
					}

					int id = getMediaId(currentIndex); // 通过索引获取当前选择的文件的媒体库ID
					if (selectCheckBox.isChecked()) {
						// 点击前是选中状态，现在要变成未选状态
						removeSelected(id, currentIndex);
					} else {
						// 点击前是未选状态，现在要变成选中状态
						addSelected(id, currentIndex);
					}

					// The checkbox itself is not clickable (see initViews), so its visible state
					// is flipped here only after the map has changed.
					selectCheckBox.setChecked(!selectCheckBox.isChecked());
					updateSelectCount();

				}
			}
		});
	}

	private void updateCheckState()
	{
		// Reads browseStartPosition, which describes only the first page, so this fits the initial
		// setup from initViews; a start position past the list end leaves the checkbox as is.
		if (browseStartPosition >= browseVideos.size())
		{
			return;
		}
		if (selectedMediaMap == null)
		{
			return;
		}

		OriginalMediaBean video = browseVideos.get(browseStartPosition);
		if (selectedMediaMap.containsKey(video.getId()))
		{
			selectCheckBox.setChecked(true);
		}
		else
		{
			selectCheckBox.setChecked(false);
			// Disabled only when this video is unselected and the limit is reached; a selected
			// video stays toggleable so it can be removed.
			if (selectedMediaMap.size() >= maxSelectCount)
			{
				selectCheckBox.setEnabled(false);
			}
		}
	}

	private void readProtocol()
	{
		IVideoBrowseProtocol protocol = (IVideoBrowseProtocol) moduleDelegate.getProtocol();
		List<OriginalMediaBean> selectMedias = protocol.getSelectedImages();
		if (selectMedias != null && selectMedias.size() > 0)
		{
			selectedMediaMap = MediaSelectionConverter.toSelectedMap(selectMedias);
		}

		// Negative positions are clamped to 0, but a position beyond the list is not; later steps
		// guard against it.
		browseStartPosition = protocol.getBrowseStartPostion();
		if (browseStartPosition < 0)
		{
			browseStartPosition = 0;
		}

		maxSelectCount = protocol.getMaxSelectSize();

		long maxSize = protocol.getMaxSelectFileSize();
		// Zero or negative means no size limit, so the Long.MAX_VALUE default is kept.
		if (maxSize > 0)
		{
			maxSelectFileSize = maxSize;
		}

		maxVideoDuration = protocol.getVideoMaxDuration();
		minVideoDuration = protocol.getVideoMinDuration();

		mimeTypes = protocol.getMimeTyes();
		checkFileExtendNames = protocol.getCheckFileExtendNames();

		browseVideos = protocol.getBrowseVideos();

		browseGroupName = protocol.getBrowseGroupName();
		// Loads in the background only when no explicit list was passed; the pager is then built
		// later through onVideosLoaded.
		if ((browseVideos == null || browseVideos.size() == 0) && !StringUtils2.isEmpty(browseGroupName))
		{
			BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT,
					new VideoLoadTask(this, browseGroupName, mimeTypes, checkFileExtendNames));
		}
	}
	
	private void initPager()
	{
		// 完成视图加载
		if (browseVideos == null || browseVideos.size() == 0)
		{
			// With no videos nothing is built yet; onVideosLoaded calls this again after a
			// background load.
			return;
		}
		currentIndex = browseStartPosition + 1;
		initViews();
		setupPager();
	}
	
	private void setupPager()
	{
		viewPager = (ViewPager) findViewById(ViewIds.VIDEO_PAGER);
		// The adapter receives the same list instance that browseVideos refers to.
		pagerAdapter = new VideoPreviewPagerAdapter(this.getSupportFragmentManager(), browseVideos);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(browseStartPosition);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Example: position 0 gives currentIndex 1, which getMediaId maps back to list
				// item 0.
				if (position < browseVideos.size())
				{
					// 真实的id是从1开始的，index与viewpager的position差一位
					currentIndex = position + 1;
					// 根据当前页面的视频文件ID，判断视频文件是否被选中
					int mediaId = getMediaId(currentIndex);
					if (selectedMediaMap.containsKey(mediaId))
					{
						selectCheckBox.setChecked(true);
						// Re-enabled here so a selected video can always be deselected, even at
						// the limit.
						selectCheckBox.setEnabled(true);
					}
					else
					{
						selectCheckBox.setChecked(false);
						if (selectedMediaMap.size() >= maxSelectCount)
						{
							selectCheckBox.setEnabled(false);
						}
					}
				}
			}
		});
	}

	// 检查视频时长限制。返回true表示拒绝选择
	private boolean checkDuration(OriginalMediaBean media)
	{
		// A null bean is logged and treated as a refusal.
		if (media == null)
		{
			MediaType2.MEDIA.w("VideoActivity", "duration check. video bean is null");
			return true;
		}

		long duration = media.getDuration();

		// Example: with maxVideoDuration 60,000 a 75,000 ms video is refused with a toast showing
		// "1 minute"... formatted via formatDuration; a video exactly at either limit passes.
		if (duration > maxVideoDuration) // 时长超标
		{
			Resources r = this.getResources();
			String maxDuration = formatDuration(maxVideoDuration);

			String msg = r.getString(StringIds3.VIDEO_TOO_LONG, maxDuration);

			ToastManager.show(msg, Toast.LENGTH_SHORT);
			return true;
		}

		if (duration < minVideoDuration) // 时长太短
		{
			Resources r = this.getResources();
			String minDuration = formatDuration(minVideoDuration);

			String msg = r.getString(StringIds3.VIDEO_TOO_SHORT, minDuration);

			ToastManager.show(msg, Toast.LENGTH_SHORT);
			return true;
		}
		return false;
	}

	// 检查文件大小限制。返回true表示拒绝选择。
	private boolean checkFileSize(OriginalMediaBean media)
	{
		if (media == null)
		{
			MediaType2.MEDIA.w("VideoActivity", "size check. video bean is null");
			return true;
		}

		long fileSize = media.getSize();
		// Strictly larger files are refused; the toast shows the limit in short human-readable
		// units.
		if (fileSize > maxSelectFileSize)
		{
			String size = formatFileSize(maxSelectFileSize);
			Resources r = this.getResources();
			String msg = r.getString(StringIds3.FILE_TOO_LARGE, size);

			ToastManager.show(msg, Toast.LENGTH_SHORT);
			return true;
		}
		return false;
	}

	// 当前视频文件是否可供选择。true表示当前视频不允许选定
	private boolean canSelectCurrent()
	{
		int videoSize = browseVideos.size();
		// 做一个健壮性保护，正常情况不会越界
		if (currentIndex > videoSize || currentIndex < 1)
		{
			MediaType2.MEDIA.w("VideoActivity", "videoIndex is illegal. index = " + currentIndex + " size = " + videoSize);
			return true;
		}

		int mediaId = getMediaId(currentIndex);
		// Already selected videos skip the duration and size checks so they can always be
		// deselected.
		if (selectedMediaMap.containsKey(mediaId))
		{
			return false;
		}

		// 获取当前视频文件的信息，用于时长和文件大小检查
		OriginalMediaBean media = browseVideos.get(currentIndex - 1);

		// 不能超过一定时长的视频
		if (checkDuration(media))
		{
			return true;
		}

		// 不能超过一定大小的视频
		if (checkFileSize(media))
		{
			return true;
		}

		return false;
	}

	/**
	 * index records selection order starting at 1: with two videos selected the next gets 3. A
	 * duplicate id is ignored.
	 */
	private void addSelected(int mediaId, int currentIndex)
	{
		if (!selectedMediaMap.containsKey(mediaId))
		{
			int count = selectedMediaMap.size();
			SelectedMediaInfo result = new SelectedMediaInfo();
			result.index = count + 1;
			result.originalMediaBean = browseVideos.get(currentIndex - 1);
			selectedMediaMap.put(mediaId, result);
		}
	}

	private void removeSelected(int mediaId, int currentIndex)
	{
		// remove returns null when the id was not selected, so there is nothing to renumber.
		SelectedMediaInfo tmp = selectedMediaMap.remove(mediaId);
	    if (tmp == null)
        {
            return;
        }
		
		int index = tmp.index;
		// Closes the gap in selection order. With indexes 1, 2, 3, removing 2 leaves size 2 and
		// renumbers 3 to 2. Removing the last index (3) leaves size 2, fails the check, and skips
		// the loop.
		if (index <= selectedMediaMap.size())
		{
			// 如果被删除的选择结果不是最后一条，后面的就要做一次提前
			for (Map.Entry<Integer, SelectedMediaInfo> e : selectedMediaMap.entrySet())
			{
	            SelectedMediaInfo m = selectedMediaMap.get(e.getKey());
	            if (m != null )
	            {
	                if (m.index > index)
	                {
	                    m.index--;
	                }
	            }
	            
			}
		}
	}

	private void updateSelectCount()
	{
		int select = 0;
		if (selectedMediaMap != null && selectedMediaMap.size() > 0)
		{
			select = selectedMediaMap.size();
		}

		// maxSelectCount picks the plural form; the format receives the selected count and then
		// the maximum.
		selectCountText.setText(getResources().getQuantityString(PluralIds.SELECTED_COUNT,
				maxSelectCount, select, maxSelectCount));
	}

	private void initViews()
	{
		View head = findViewById(ViewIds.TITLE_BAR);
		View back = findViewById(ViewIds.BACK_BUTTON);
		ImageView done = (ImageView) findViewById(ViewIds.TITLE_ICON);
		done.setImageResource(DrawableIds.TITLE_ICON);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		
		AccessibilityUtils.setupAccessibility(back);

		selectCountText = (TextView)head.findViewById(ViewIds.SELECT_COUNT_TEXT);
		updateSelectCount();

		selectContainer = (LinearLayout) findViewById(ViewIds.SELECT_CONTAINER);
		selectContainer.setEnabled(true);

		selectCheckBox = (CheckBox) findViewById(ViewIds.SELECT_CHECKBOX);
		selectCheckBox.setVisibility(View.VISIBLE);
		selectCheckBox.setClickable(false);
		// Must run after selectCheckBox is assigned because it sets the initial checked and
		// enabled state.
		updateCheckState();

		setupSelectClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds4.VIDEO_PLAY_LAYOUT);
		// 初始沉浸式状态栏
		statusBarView = findViewById(ViewIds.STATUS_BAR);
		ImmersiveHelper.applyImmersiveLayout(this, statusBarView);

		// 解析协议内容
		readProtocol();

		// 初始化视图
		initPager();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The shared MediaLoader and LocalImageLoader caches are cleared only when no group name
		// was used; in group mode they are left as they are.
		if (StringUtils2.isEmpty(browseGroupName))
		{
			MediaLoader.getInstance().clear();
			LocalImageLoader.getInstance().destroyCache();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key returns the current selection instead of the default cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onVideosLoaded()
	{
		// Called from the background thread; posting moves the empty check and pager setup to the
		// main thread. An empty or null load finishes the activity with no result.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (browseVideos == null || browseVideos.size() == 0) {
					MediaType2.MEDIA.e("VideoActivity", "no videos, error");
					finish();

				} else {
					initPager();
				}
			}
		});
	}

	private static class VideoLoadTask implements Runnable
	{
		/**
		 * A weak reference keeps the background task from holding a destroyed activity; if it has
		 * been collected, the loaded list is dropped.
		 */
		private WeakReference<VideoPlayActivity> activityRef;

		private String groupName;

		private String[] mimeTypes;

		private String[] checkExtendNames;

		public VideoLoadTask(VideoPlayActivity activity, String groupName, String[] mimeTypes, String[] checkExtendNames)
		{
			activityRef = new WeakReference<VideoPlayActivity>(activity);
			this.groupName = groupName;
			this.checkExtendNames = checkExtendNames;
			this.mimeTypes = mimeTypes;
		}

		@Override
		public void run()
		{
			// Uses the application context, so the load needs no activity reference.
			ArrayList<OriginalMediaBean> videos = MediaLoader.getInstance().getAlbumMedia(ApplicationWrapper.getInstance().getContext(),
					groupName, "video", checkExtendNames, mimeTypes);
			VideoPlayActivity activity = activityRef.get();
			if (activity != null)
			{
				// Assigned on the background thread; the UI reads it only inside the posted
				// runnable.
				activity.browseVideos = videos;
				activity.onVideosLoaded();
			}
		}

	}
}
