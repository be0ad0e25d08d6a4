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
     * @return AdBlockProxy {@link AdBlockProxy}，创建失败时为null
     */
    public static AdBlockProxy getAdBlockProxy() {
        // The ProxyLoader key is TAG, the same key setAdBlockProxy registers under.
        Class<? extends AdBlockProxy> clz = ProxyLoader.get(TAG).getImplementation(AdBlockProxy.class);
        try {
            // The registered class needs a public no-argument constructor. Any exception is logged
            // and null is returned.
            return clz.getConstructor().newInstance();
        } catch (Exception e) {
            AdLog.LOG.e(TAG, "getAdBlockProxy error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取广告收益代理
     *
     * @return RevenueReporter {@link RevenueReporter}，创建失败时为null
     */
    public static RevenueReporter getGameAdRevenueReport() {
        // Uses its own key, matching setGameAdRevenueReport, but logs under TAG.
        Class<? extends RevenueReporter> clz = ProxyLoader.get("GameAdRevenueReport")
                .getImplementation(RevenueReporter.class);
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
     * @param cls {@link AdBlockProxy}
     */
    public static void setAdBlockProxy(Class<? extends AdBlockProxy> cls) {
        ProxyLoader.get(TAG).register(AdBlockProxy.class, cls);
    }

    /**
     * 设置广告收入上报代理类
     *
     * @param cls {@link RevenueReporter}
     */
    public static void setGameAdRevenueReport(Class<? extends RevenueReporter> cls) {
        ProxyLoader.get("GameAdRevenueReport").register(RevenueReporter.class, cls);
    }
}
