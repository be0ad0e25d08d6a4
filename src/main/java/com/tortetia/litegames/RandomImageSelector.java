/*
 * Picks a splash image cache slot at random, weighting each slot by its rate. Only slots whose
 * image has never been shown, has a positive rate and has a cached file take part; the result is
 * the chosen slot index, or -1 when none qualify.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class RandomImageSelector {
    // 从缓存中按权重随机选取展示图片，无候选时返回-1
    public static int pickRandomImageIndex(int totalSlots) {
        List<Integer> eligibleSlots = new ArrayList<>();
        List<Integer> rateThresholds = new ArrayList<>();
        int cumulativeRate = 0;

        // 遍历所有缓存槽位
        for (int slot = 0; slot < totalSlots; slot++) {
            com.huawei.appgallery.splashscreen.impl.cache.CacheEntry cacheEntry = StartImageCacheStore.getCache(slot);
            if (cacheEntry == null) {
                SplashScreenType.SPLASH_SCREEN.w("RandomSelectionManager", "imageCache == null");
                continue;
            }

            ImageCacheBean imageBean = cacheEntry.getImageBean();
            // 筛选有效候选：未设首次展示时间 + 权重有效 + 有缓存文件
            if (imageBean.getFirstShowTime() == -1L && imageBean.getRate() > 0 && FileValidationManager.getInstance().getCachedFile(imageBean) != null) {
                // rateThresholds holds running totals aligned with eligibleSlots; e.g. rates 3 and
                // 5 on slots 0 and 2 give [3, 8].
                cumulativeRate += imageBean.getRate();
                eligibleSlots.add(slot);
                rateThresholds.add(cumulativeRate);
                SplashScreenType.SPLASH_SCREEN.i("RandomSelectionManager", "index=" + slot + "; rate=" + imageBean.getRate());
            }
        }

        int selectedSlot = -1;
        if (cumulativeRate > 0) {
            SecureRandom secureRandom = new SecureRandom();
            // randomPoint lies in [0, total); with [3, 8], points 0–2 pick slot 0 and 3–7 pick
            // slot 2, so each slot's chance is its rate divided by the total.
            int randomPoint = secureRandom.nextInt(cumulativeRate);
            // 按权重选中槽位
            for (int i = 0; i < rateThresholds.size(); i++) {
                if (randomPoint < rateThresholds.get(i)) {
                    selectedSlot = eligibleSlots.get(i);
                    break;
                }
            }
            SplashScreenType.SPLASH_SCREEN.i("RandomSelectionManager", "randomRate=" + randomPoint + "; randomIndex=" + selectedSlot);
        }
        return selectedSlot;
    }
}
