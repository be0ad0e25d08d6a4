/*
 * Process-wide registry of top-banner indicators that starts or stops their automatic paging all
 * at once. Banners register with addBanner and leave with removeBanner; setBannerScroll then walks
 * the list, in auto mode asking each banner's CardBean tag whether its page is selected.
 */
package com.huawei.appmarket.framework.widget.uxwidget.hwdotspageindicator;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class HwTopBannerIndicatorKeeper
{

    /**
     * Auto mode: each banner plays only if its page is selected. Any flag other than BANNER_START
     * or BANNER_STOP behaves the same way.
     */
    public static final int BANNER_AUTO = 2;

    public static final int BANNER_START = 1;

    public static final int BANNER_STOP = 0;

    private static HwTopBannerIndicatorKeeper instance = null;

    private List<HwTopBannerIndicator> topbanners = new ArrayList<HwTopBannerIndicator>();

    /**
     * Lazily creates the single instance under the class lock; the banner list itself is not
     * synchronized.
     */
    public static synchronized HwTopBannerIndicatorKeeper getInstance()
    {
        if (instance == null)
        {
            instance = new HwTopBannerIndicatorKeeper();
        }
        return instance;
    }

    public void addBanner(HwTopBannerIndicator topbanner){
        topbanners.add(topbanner);
    }

    public void removeBanner(HwTopBannerIndicator topbanner){
        topbanners.remove(topbanner);
    }

    /**
     * Null entries are skipped. In auto mode a banner whose tag is not a CardBean counts as not
     * selected and is stopped, and its selected flag is left unchanged.
     */
    public void setBannerScroll(int flag){
        for (HwTopBannerIndicator topbanner : topbanners) {
            if (topbanner != null){
                if (flag == BANNER_START) {
                    topbanner.startAutoPlay();
                } else if (flag == BANNER_STOP){
                    topbanner.stopAutoPlay();
                } else {
                    // 自动模式：按所在页面是否选中决定是否轮播
                    boolean fragmentSelect = false;
                    Object data = topbanner.getTag();
                    if(data instanceof CardBean)
                    {
                        CardBean cardBean=(CardBean)data;
                        fragmentSelect = cardBean.isPageSelected();
                        // Records the page-selected state on the banner before starting or
                        // stopping it.
                        topbanner.setmFragmentSelected(fragmentSelect);
                    }
                    if(fragmentSelect) {
                        topbanner.startAutoPlay();
                    } else {
                        topbanner.stopAutoPlay();
                    }

                }
            }
        }
    }
}
