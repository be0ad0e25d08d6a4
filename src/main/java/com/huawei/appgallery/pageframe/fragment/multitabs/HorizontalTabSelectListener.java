/*
 * Turns sub-tab bar events into page changes for a HorizontalSubTabsFragmentV2 held through a weak
 * reference. Selecting a tab calls the fragment's onTabSelected with the tab position and smoothly
 * scrolls its ViewPager2 there if it is not already on that page. Reselecting forwards to
 * onColumnReselected, and unselecting passes the pager's current item to onTabUnselected. When the
 * widget's sub-tab appearance is 1, a tap also tells the SubPagerChangeListener to stop moving
 * tabs with page scroll, marks the change as tap-driven and records the target page. The listener
 * later uses that target to restore linking.
 */
package com.huawei.appgallery.pageframe.fragment.multitabs;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.MultiTabsFragmentV2;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.tortetia.litegames.AppLogger2;

import java.lang.ref.WeakReference;

/*** 用来标签翻页 */
class HorizontalTabSelectListener
	implements HwSubTabListener
{
	private static final String TAG = "HorizontalMultiTabsSelectListener";

	private WeakReference<SubPagerChangeListener> pagerChangeListenerRef;

	private WeakReference<HorizontalSubTabsFragmentV2> fragmentRef;

	public HorizontalTabSelectListener(HorizontalSubTabsFragmentV2 frag)
	{
		// A null fragment leaves fragmentRef null, which makes all three callbacks skip their
		// work.
		if (frag != null)
		{
			fragmentRef = new WeakReference<HorizontalSubTabsFragmentV2>(frag);
		}
	}

	void setPagerChangeListener(SubPagerChangeListener listener)
	{
		// Held weakly like the fragment; once it has been collected, taps still switch pages but
		// no longer pause scroll linking.
		pagerChangeListenerRef = new WeakReference<SubPagerChangeListener>(listener);
	}

	@Override
	public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft)
	{
		if (fragmentRef != null)
		{
			MultiTabsFragmentV2 frag = fragmentRef.get();
			if (frag != null)
			{
				frag.onColumnReselected();
			}
		}
	}

	@Override
	public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft)
	{
		if (tab != null && fragmentRef != null)
		{
			HorizontalSubTabsFragmentV2 frag = fragmentRef.get();
			SubPagerChangeListener listerner = null;
			if (pagerChangeListenerRef != null)
			{
				listerner = pagerChangeListenerRef.get();
			}
			if (frag != null)
			{
				HwSubTabWidget widget = frag.subTabWidget2;
				if (null != widget)
				{
					if (widget.getSubTabAppearance() == 1)
					{
						// 点击选中时暂停子标签随页面滑动的联动
						if (null != listerner)
						{
							listerner.setPageScrollEnabled(false);
							// 点击事件后需要进行相关selected状态的赋值
							listerner.setSubTabSelectedState(true);
							// 更新目标位置
							listerner.setTargetPosition(tab.getPosition());
						}
					}
				}
				ViewPager2 pager = frag.getViewPager();
				if (null != pager)
				{
					int currentItem = pager.getCurrentItem();
					// Receives the tapped tab position, not the pager's item from before the
					// switch.
					frag.onTabSelected(tab.getPosition());
					// Skips setCurrentItem when the pager already shows the tapped page, so only a
					// real change scrolls the pager.
					if (currentItem != tab.getPosition())
					{
						pager.setCurrentItem(tab.getPosition(), true);
					}
				}
			}
			else
			{
				AppLogger2.logInfo(TAG, "onSubTabSelected, horizontalSubTabsFragment == null");
			}
		}
		else
		{
			StringBuilder param = new StringBuilder(32);
			param.append("onSubTabSelected, tab = ").append(tab).append(", baseListFragmentRef = ")
					.append(fragmentRef);
			AppLogger2.logInfo(TAG, param.toString());
		}
	}

	@Override
	public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft)
	{
		if (fragmentRef != null)
		{
			MultiTabsFragmentV2 frag = fragmentRef.get();
			if (frag != null)
			{
				ViewPager2 pager = frag.getViewPager();
				if (pager != null)
				{
					int curPos = pager.getCurrentItem();
					frag.onTabUnselected(curPos);
				}
			}
			else
			{
				AppLogger2.logInfo(TAG, "onSubTabSelected, baseListFragment == null");
			}
		}
	}
}
