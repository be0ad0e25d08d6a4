package com.tortetia.litegames;

/**
 * <p>
 * 广告代理的注册与创建。
 * <p>
 */
public class HwAdsProxyLoader {
    private static final String TAG = "HwAdsProxy";

    /**
     * 获取广告屏蔽代理
     *
     * @return AdStateStore {@link AdStateStore}，创建失败时为null
     */
    public static AdStateStore getAdStateStore() {
        // The ServiceRegistry2 key is TAG, the same key setAdStateStore registers under.
        Class<? extends AdStateStore> clz = ServiceRegistry2.getInstance(TAG).getImplementation(AdStateStore.class);
        try {
            // The registered class needs a public no-argument constructor. Any exception is logged
            // and null is returned.
            return clz.getConstructor().newInstance();
        } catch (Exception e) {
            AdLog.LOG.e(TAG, "getAdStateStore error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取广告收益代理
     *
     * @return AdRevenueReporter {@link AdRevenueReporter}，创建失败时为null
     */
    public static AdRevenueReporter getGameAdRevenueReport() {
        // Uses its own key, matching setGameAdRevenueReport, but logs under TAG.
        Class<? extends AdRevenueReporter> clz = ServiceRegistry2.getInstance("GameAdRevenueReport")
                .getImplementation(AdRevenueReporter.class);
        try {
            return clz.getConstructor().newInstance();
        } catch (Exception e) {
            AdLog.LOG.e(TAG, "GameAdRevenueReport error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 设置广告屏蔽代理
     *
     * @param cls {@link AdStateStore}
     */
    public static void setAdStateStore(Class<? extends AdStateStore> cls) {
        ServiceRegistry2.getInstance(TAG).register(AdStateStore.class, cls);
    }

    /**
     * 设置广告收入上报代理类
     *
     * @param cls {@link AdRevenueReporter}
     */
    public static void setGameAdRevenueReport(Class<? extends AdRevenueReporter> cls) {
        ServiceRegistry2.getInstance("GameAdRevenueReport").register(AdRevenueReporter.class, cls);
    }
}
