/*
 * Keeps an HwSubTabWidget in step with a ViewPager2 and prepares neighbouring pages while the user
 * drags, through the page-change callbacks of its MultiTabsPagerAdapter2 base. onPageScrolled
 * finds the drag direction from successive pixel offsets and forwards offsets to the widget while
 * pageScrollEnabled is set. It also either makes the incoming page visible or records it as the
 * adapter's pending position. onPageSelected selects the matching tab, the first time through a
 * posted runnable. HorizontalTabSelectListener shares the flags: a tap clears pageScrollEnabled
 * and sets subTabSelected and targetPosition, and dispatchScrollOffset resets them once the pager
 * rests on the target.
 */
package com.huawei.appgallery.pageframe.fragment.multitabs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsPagerAdapter2;
import com.tortetia.litegames.VisibleItem;
import com.tortetia.litegames.TabListPagerAdapter;

import java.lang.ref.WeakReference;

/*** 标签滑动事件 */
class SubPagerChangeListener
	extends MultiTabsPagerAdapter2
{
	private static final String TAG = "SubPagerChangeListener";

	private static final int DIRECTION_NONE = 0;

	private static final int DIRECTION_BACKWARD = -1;

	private static final int DIRECTION_FORWARD = 1;

	private WeakReference<HwSubTabWidget> subTabWidgetRef;

	private WeakReference<TabListPagerAdapter> adapterRef;

	private WeakReference<ViewPager2> viewPagerRef;

	private boolean dragging = false;

	/**
	 * Starts at -1 so the first drag callback, even at 0 pixels, counts as forward.
	 */
	private int lastScrollPixels = -1;

	private int targetPosition = 0;

	private int currentPosition = 0;

	private boolean subTabSelected = false;

	/**
	 * While false, scroll offsets do not reach the widget; a tap clears it, and a user drag sets
	 * it again unless a tap-driven change is still pending.
	 */
	private boolean pageScrollEnabled = true;

	// 标识只调用一次的标识变量: 首次选中时通过post调用setSubTabSelected
	private boolean firstSelection = true;

	public SubPagerChangeListener(FragmentManager fragmentManager)
	{
		super(fragmentManager);
	}

	private void updateScrollState(HwSubTabWidget widget)
	{
		subTabSelected = false;
		if (null != widget)
		{
			widget.setIsViewPagerScroll(false);
			// After a change settles, linking stays on only for appearance 0; any other appearance
			// keeps tabs from following scroll until the next drag.
			pageScrollEnabled = (widget.getSubTabAppearance() == 0);
		}
	}

	private void setScrollingState(@NonNull HwSubTabWidget subtabWidget, float positionOffset)
	{
		// Offsets below 1e-6 count as zero, meaning the page is at rest.
		if (Math.abs(positionOffset) < 1e-6F)
		{
			subtabWidget.setIsViewPagerScroll(false);
		}
		else
		{
			subtabWidget.setIsViewPagerScroll(true);
		}
	}

	private void dispatchScrollOffset(final int position, final float positionOffset)
	{
		if (null == subTabWidgetRef || null == viewPagerRef)
		{
			return;
		}
		HwSubTabWidget widget = subTabWidgetRef.get();
		if (widget != null)
		{
			if (pageScrollEnabled)
			{
				setScrollingState(widget, positionOffset);
				widget.setSubTabScrollingOffsets(position, positionOffset);
			}
		}
		ViewPager2 pager = viewPagerRef.get();
		// Stays -1 when the pager is gone, so the reset below is skipped for any target of 0 or
		// more.
		int currentItem = -1;
		if (pager != null)
		{
			currentItem = pager.getCurrentItem();
		}
		// E.g. tapping tab 3 on page 0 sets target 3; offsets while passing pages 1 and 2 leave
		// the widget alone, and the flags reset only when page 3 is reached with offset 0. The
		// reset clears subTabSelected even if the widget was collected.
		if (Math.abs(positionOffset) < 1e-6F && targetPosition == currentItem)
		{
			updateScrollState(widget);
		}
	}

	public void setAdapter(TabListPagerAdapter adapter)
	{
		adapterRef = new WeakReference<TabListPagerAdapter>(adapter);
	}

	public int getCurrentPosition()
	{
		return currentPosition;
	}

	public void setCurrentPosition(int position)
	{
		this.currentPosition = position;
	}

	void setPageScrollEnabled(boolean enable)
	{
		this.pageScrollEnabled = enable;
	}

	public void setSubTabWidget(HwSubTabWidget widget)
	{
		subTabWidgetRef = new WeakReference<HwSubTabWidget>(widget);
	}

	void setSubTabSelectedState(boolean selectedState)
	{
		subTabSelected = selectedState;
	}

	void setTargetPosition(int position)
	{
		targetPosition = position;
	}

	public void setViewPager(ViewPager2 pager)
	{
		viewPagerRef = new WeakReference<ViewPager2>(pager);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		super.onPageScrollStateChanged(state);
		if (state == ViewPager2.SCROLL_STATE_DRAGGING)
		{
			dragging = true;
			if (!subTabSelected)
			{
				pageScrollEnabled = true;
			}
		}
		else
		{
			dragging = false;
		}
		// Idle always clears the widget's scrolling flag, whatever the last offset was.
		if (state == ViewPager2.SCROLL_STATE_IDLE)
		{
			if (null != subTabWidgetRef)
			{
				HwSubTabWidget subTabWidget = subTabWidgetRef.get();
				if (null != subTabWidget)
				{
					subTabWidget.setIsViewPagerScroll(false);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		int scrollDirection = DIRECTION_NONE;
		// Direction is worked out only during a drag; while the pager settles after release or
		// after setCurrentItem it stays NONE and no neighbour is prepared. E.g. pixels going from
		// 80 to 120 give forward.
		if (dragging)
		{
			if (lastScrollPixels > positionOffsetPixels)
			{
				scrollDirection = DIRECTION_BACKWARD;
			}
			else if (lastScrollPixels < positionOffsetPixels)
			{
				scrollDirection = DIRECTION_FORWARD;
			}
		}
		// Updated on every call, not only while dragging, so the next drag compares against the
		// latest offset.
		lastScrollPixels = positionOffsetPixels;
		dispatchScrollOffset(position, positionOffset);
		if (adapterRef == null)
		{
			return;
		}
		TabListPagerAdapter adapter = adapterRef.get();
		if (adapter == null)
		{
			return;
		}
		Fragment fragment;
		// 向下一页滑动
		if (scrollDirection == DIRECTION_FORWARD)
		{
			// The page coming in is either told through setVisibility, if it is
			// VisibleItem, or recorded as the adapter's pending position.
			fragment = adapter.getFragmentAt(position + 1);
			if (fragment instanceof VisibleItem)
			{
				VisibleItem fragment2 = (VisibleItem) fragment;
				fragment2.setVisibility(0);
			}
			else
			{
				adapter.setPendingPosition(position + 1);
			}
		}
		else if (scrollDirection == DIRECTION_BACKWARD)
		{
			// 向上一页滑动
			fragment = adapter.getFragmentAt(position - 1);
			// Same handling as the forward case, applied to the page before position.
			if (fragment instanceof VisibleItem)
			{
				VisibleItem visibilityAware = (VisibleItem) fragment;
				visibilityAware.setVisibility(0);
			}
			else
			{
				adapter.setPendingPosition(position - 1);
			}
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		super.onPageSelected(position);
		// 判断当前的pagewidget是否为null,如果不为空,那么就更新当前pagerWidget的position
		if (null != subTabWidgetRef)
		{
			HwSubTabWidget subTabWidget = subTabWidgetRef.get();
			if (null != subTabWidget)
			{
				// 只在第一次时通过post调用
				if (firstSelection)
				{
					firstSelection = false;
					// The posted runnable holds the widget weakly and does nothing if the widget
					// has been collected by the time it runs.
					subTabWidget.post(new TabSelectRunnable(subTabWidget, position));
				}
				else
				{
					subTabWidget.setSubTabSelected(position);
				}
				// Recorded only while the widget is alive; otherwise currentPosition keeps its old
				// value.
				currentPosition = position;
			}
		}
		Fragment fragment = this.getCurrentFragment(position);
		// Only if the parent is a HorizontalSubTabsFragmentV2 is its inner pager's current item passed
		// to onTabSelected.
		if ((null != fragment) && ((Object) fragment.getParentFragment() instanceof HorizontalSubTabsFragmentV2))
		{
			HorizontalSubTabsFragmentV2 horizontalSubTabsFragment = (HorizontalSubTabsFragmentV2) (Object) fragment.getParentFragment();
			ViewPager2 viewPager = horizontalSubTabsFragment.getViewPager();
			if (null != viewPager)
			{
				horizontalSubTabsFragment.onTabSelected(viewPager.getCurrentItem());
			}
			AppLogger2.logInfo(TAG, "onSubTabSelected, baseListFragment == null");
		}
	}

	private static class TabSelectRunnable
		implements Runnable
	{
		private WeakReference<HwSubTabWidget> widgetRef;

		private int position;

		public TabSelectRunnable(HwSubTabWidget pager, int position)
		{
			widgetRef = new WeakReference<HwSubTabWidget>(pager);
			this.position = position;
		}

		@Override
		public void run()
		{
			if (null != widgetRef)
			{
				if (null == widgetRef.get())
				{
					return;
				}
				HwSubTabWidget subTabWidget = widgetRef.get();
				if (null != subTabWidget)
				{
					subTabWidget.setSubTabSelected(this.position);
				}
			}
		}
	}
}
