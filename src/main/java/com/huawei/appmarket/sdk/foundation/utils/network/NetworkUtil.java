/*
 * Static helpers that classify the device's active connection, read Wi-Fi details and probe
 * whether hosts answer. The ConnectivityManager and WifiManager are fetched lazily from the
 * application context and cached in static fields for later calls. getPsType refreshes shared
 * static state in a fixed order: setPsType resets the WAP flag, stores the network class from
 * getNetworkType, and, for non-Wi-Fi links, lets isWapNet record a proxy; psIsWap and getProxy
 * read that state only after forcing this refresh. Reachability checks open a socket or call
 * InetAddress.isReachable, each with a 2-second timeout.
 */
package com.huawei.appmarket.sdk.foundation.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtil {

    /**
     * Codes 0 to 5 are what getNetworkType returns and are stored in psType; TYPE_NEED_INIT
     * matches psType's value before any refresh, while NET and WAP are the values setPsType writes
     * into the isWap flag.
     */
    public static final class NetType {
        public static final int TYPE_2G = 2;
        public static final int TYPE_3G = 3;
        public static final int TYPE_4G = 4;
        public static final int TYPE_5G = 5;
        public static final int TYPE_NEED_INIT = -1;
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_WIFI = 1;

        /**
         * APN
         */
        public static final int NET = -2;

        /**
         * 代理WAP
         */
        public static final int WAP = -3;
    }

    /**
     * Wifi类型
     */
    public static final class WifiType {
        /**
         * 未知Wifi类型
         */
        public static final int UNKNOWN_WIFI_TYPE = 0;

        /**
         * 免流量Wifi
         */
        public static final int NOT_METERED_WIFI_TYPE = 1;

        /**
         * 流量Wifi
         */
        public static final int METERED_WIFI_TYPE = 2;
    }

    /**
     * Raw connectivity type that getNetworkType counts as Wi-Fi alongside
     * ConnectivityManager.TYPE_WIFI.
     */
    public static final int TYPE_WIFI_P2P = 13;
    private static final String TAG = "NetworkUtil";
    private static final int TIMEOUT = 2000;
    private static final String INLAND_DNS = "114.114.114.114";
    private static final String OVERSEAS_DNS = "8.8.8.8";
    private static final Pattern IPV4_PATTERN =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    private static String otaHost;
    /**
     * Holds -1 until setPsType first finds an active network, then the last class from
     * getNetworkType.
     */
    private static int psType = -1;
    /**
     * -1 before any refresh, 0 after a reset or on Wi-Fi, otherwise NetType.NET or NetType.WAP.
     */
    private static int isWap = -1;
    private static Proxy defaulthttpHostProxy = null;

    /**
     * Set on first use from the application context, so the cached service does not keep a
     * shorter-lived context alive; whichever caller arrives first supplies it.
     */
    private static ConnectivityManager connMgr = null;

    private static WifiManager wifiManager = null;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        return getConnManager(context).getActiveNetworkInfo();
    }

    /**
     * Returns "" when context is null or nothing is connected; otherwise the platform's type name
     * for the link, such as "WIFI" or "MOBILE".
     */
    public static String getActiveNetworkType(Context context) {
        String netWorkType = "";
        if (null != context) {
            NetworkInfo info = getConnManager(context).getActiveNetworkInfo();
            if (null != info && info.isConnected()) {
                netWorkType = info.getTypeName();
            }
        }
        return netWorkType;
    }

    /**
     * Not synchronized, so two threads on first use may each fetch the service; later calls reuse
     * the stored one. A non-null context is needed until the field is set.
     */
    private static ConnectivityManager getConnManager(Context context) {
        if (null == connMgr) {
            connMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connMgr;
    }

    /**
     * No null check here, so the context must be non-null unless the manager is already cached.
     */
    public static int getCurrNetType(Context context) {
        return getNetworkType(getActiveNetworkInfo(context));
    }

    /**
     * Worked cases: a connected LTE link gives 4, HSPAP gives 3, NR gives 5, and a connected
     * Ethernet or unmatched mobile subtype, or any disconnected or null info, gives TYPE_UNKNOWN
     * (0).
     */
    public static int getNetworkType(NetworkInfo info) {
        int netWorkType = NetType.TYPE_UNKNOWN;
        if (null != info && info.isConnected()) {
            int netType = info.getType();
            // Comparing against NetType.TYPE_WIFI works because the platform's TYPE_WIFI is also
            // 1.
            if ((NetType.TYPE_WIFI == netType) || (TYPE_WIFI_P2P == netType)) {
                netWorkType = NetType.TYPE_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                int subTypeId = info.getSubtype();
                switch (subTypeId) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkType = NetType.TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkType = NetType.TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkType = NetType.TYPE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netWorkType = NetType.TYPE_5G;
                        break;
                    default:
                        netWorkType = NetType.TYPE_UNKNOWN;
                        break;
                }
            }
        }
        return netWorkType;
    }

    /**
     * 获取WAP代理
     *
     * @param context App context
     * @return WAP default proxy if the PS network is WAP, otherwise null
     */
    public static Proxy getProxy(Context context) {
        // psIsWap refreshes the cached state first; even on a WAP network the result is null when
        // isWapNet found no usable host or port.
        if (psIsWap(context)) {
            return getWapDefaultProxy();
        } else {
            return null;
        }
    }

    /**
     * With a null context no refresh happens and the last cached value is returned, which is -1 if
     * setPsType has never run.
     */
    public static int getPsType(Context context) {
        if (null != context) {
            setPsType(context);
        }
        return psType;
    }

    public static Proxy getWapDefaultProxy() {
        return defaulthttpHostProxy;
    }

    /**
     * get WifiManager instance.
     *
     * @return instance of WifiManager.
     */
    private static WifiManager getWifiManager(Context context) {
        if (null == wifiManager) {
            wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    /**
     * get the name of current WiFi SSID.
     *
     * @param context context
     * @return String name of WiFi SSID.
     */
    public static String getWifiSSID(Context context) {
        // Returns null when the manager reports no connection info; otherwise the SSID exactly as
        // the platform supplies it.
        String ssidName = null;
        WifiManager wm = getWifiManager(context);
        WifiInfo info = wm.getConnectionInfo();
        if (null != info) {
            ssidName = info.getSSID();
        }
        return ssidName;
    }

    /**
     * Returns -1 when the active link is not Wi-Fi, when connection info is missing, or when any
     * exception occurs.
     */
    public static int getWifiSignalLevel(Context context) {
        if (!NetworkUtil.isWifiConntection(context)) {
            return -1;
        }
        int level = -1;
        try {
            WifiManager wifiManager = getWifiManager(context);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                // Maps the RSSI onto 100 buckets, so a valid result lies between 0 and 99.
                level = WifiManager.calculateSignalLevel(info.getRssi(), 100);
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "getWifiSignalLevel exception:" + e.getMessage());
        }
        return level;
    }

    /**
     * 获取Wifi类型
     *
     * @param context App context
     * @return if meteredWifi, value is WifiType.METERED_WIFI_TYPE
     * if unMeteredWifi, value is WifiType.NOT_METERED_WIFI_TYPE
     * if unknownWifi, value is WifiType.UNKNOWN_WIFI_TYPE
     */
    public static int getWifiType(Context context) {
        boolean isMeteredWifi;
        try {
            // Looks up the metered hint by reflection on a new instance; if the class or method is
            // absent, or construction or the call fails, the method reports UNKNOWN_WIFI_TYPE
            // instead of guessing.
            Class<?> clazz = Class.forName("com.huawei.android.net.wifi.WifiManagerCommonEx");
            Method getHwMeteredHint = clazz.getMethod("getHwMeteredHint", Context.class);
            isMeteredWifi = (Boolean) getHwMeteredHint.invoke(clazz.newInstance(), context);
        } catch (ClassNotFoundException ex) {
            HiAppLog.i(TAG, "isMeteredWifi ClassNotFoundException, ex: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        } catch (NoSuchMethodException ex) {
            HiAppLog.i(TAG, "isMeteredWifi NoSuchMethodException, ex: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        } catch (IllegalAccessException ex) {
            HiAppLog.i(TAG, "isMeteredWifi IllegalAccessException: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        } catch (IllegalArgumentException ex) {
            HiAppLog.i(TAG, "isMeteredWifi IllegalArgumentException: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        } catch (InvocationTargetException ex) {
            HiAppLog.i(TAG, "isMeteredWifi InvocationTargetException: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        } catch (InstantiationException ex) {
            HiAppLog.i(TAG, "isMeteredWifi InstantiationException: " + ex.toString());
            return WifiType.UNKNOWN_WIFI_TYPE;
        }
        return isMeteredWifi ? WifiType.METERED_WIFI_TYPE : WifiType.NOT_METERED_WIFI_TYPE;
    }

    /**
     * Unlike the other checks, this one tolerates a null manager as well as a null context, and
     * needs the network to be connected, not merely present.
     */
    public static boolean hasActiveNetwork(Context context) {
        if (null != context) {
            ConnectivityManager manager = getConnManager(context);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if ((null != info) && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean is2GNet(Context context) {
        return getPsType(context) == NetType.TYPE_2G;
    }

    /**
     * Matches only dotted-decimal IPv4 text; the input must be non-null because the matcher is
     * built from it directly.
     */
    public static boolean isIPAdress(String ipAddress) {
        Matcher matcher = IPV4_PATTERN.matcher(ipAddress);
        return matcher.matches();
    }

    /**
     * 当前网络链接是否是一个计费的流量Wifi
     *
     * @param context App context
     * @return if it is a metered wifi connection
     */
    public static boolean isMeteredWifi(Context context) {
        // return value true: Metered Wifi, false: Unmetered Wifi
        return WifiType.METERED_WIFI_TYPE == getWifiType(context);
    }

    /**
     * 判断APN网络是否可用
     *
     * @param context App context
     * @return if it is a valid connected MOBILE connection
     */
    public static boolean isMobileConntection(Context context) {
        // Only plain TYPE_MOBILE counts, and a null context or no active network gives false.
        if (null != context) {
            NetworkInfo info = getConnManager(context).getActiveNetworkInfo();
            if (null != info) {
                return (info.getType() == ConnectivityManager.TYPE_MOBILE) && info.isConnected();
            }
        }
        return false;
    }

    /**
     * 判断网络是否为移动网络或计费Wifi
     *
     * @param context App context
     * @return if current network is mobile or meteredWifi network
     */
    public static boolean isMobileOrMeteredWifiConnected(Context context) {
        // The reflective metered check runs only when the link is Wi-Fi, because the &&
        // short-circuits for every other type.
        boolean result = false;
        if (null != context) {
            NetworkInfo info = getConnManager(context).getActiveNetworkInfo();
            if ((null != info) && info.isConnected()) {
                int netType = info.getType();
                boolean isMobileNet = netType == ConnectivityManager.TYPE_MOBILE;
                // Only TYPE_WIFI is tested here, so a link of TYPE_WIFI_P2P never counts as
                // metered Wi-Fi.
                boolean isMeteredWifi = (netType == ConnectivityManager.TYPE_WIFI) && isMeteredWifi(context);
                result = isMobileNet || isMeteredWifi;
            }
        }
        return result;
    }

    /**
     * 测试服务器是否可用,超时时间为2秒。
     *
     * @return true表示可用，false表示不可用
     */
    public static boolean isReachable(String otaHost, int port) {
        // A null or empty host returns false without touching the network; connect either finishes
        // within TIMEOUT or throws, and every failure is logged and yields false.
        boolean flag = false;
        if (TextUtils.isEmpty(otaHost)) {
            return flag;
        }
        Socket s = null;
        try {
            s = new Socket();
            s.connect(new InetSocketAddress(otaHost, port),
                TIMEOUT);
            if (!s.isConnected()) {
                HiAppLog.w(TAG, "OTA host not connected!");
            } else {
                flag = true;
            }
        } catch (Exception e) {
            HiAppLog.w(TAG, "OTA host Exception!");
        } finally {
            // The socket is closed in every path, including after a failed connect; a close error
            // is logged only in debug builds.
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ex) {
                    if (HiAppLog.isDebug()) {
                        HiAppLog.d(TAG, "Closeable IOException!");
                    }
                }
            }
        }
        HiAppLog.i(TAG, "OTA host isReachable = " + flag);
        return flag;
    }

    /**
     * 测试DNS是否可用,超时时间为2秒。
     *
     * @param isInland true 测试国内 DNS 114.114.114.114，false 测试国际 DNS 8.8.8.8
     * @return true 可用，false 不可用
     */
    public static boolean isReachableByPing(boolean isInland) {
        // Both DNS addresses are IP literals, so getByName parses them without a lookup;
        // isReachable then waits at most TIMEOUT ms, and any caught exception gives false.
        try {
            InetAddress checkad;
            if (isInland) {
                checkad = InetAddress.getByName(INLAND_DNS);
                return checkad.isReachable(TIMEOUT);
            }
            checkad = InetAddress.getByName(OVERSEAS_DNS);
            return checkad.isReachable(TIMEOUT);
        } catch (SecurityException ex) {
            HiAppLog.e(TAG, "SecurityException in isReachable method!");
        } catch (UnknownHostException ex) {
            HiAppLog.e(TAG, "UnknownHostException in isReachable method!");
        } catch (IllegalArgumentException ex) {
            HiAppLog.e(TAG, "IllegalArgumentException in isReachable method!");
        } catch (IOException ex) {
            HiAppLog.e(TAG, "IOException in isReachable method!");
        }
        return false;
    }

    /**
     * Has a side effect: when the link is mobile and ApnUtil reports WAP, it replaces the stored
     * proxy, with null when the host is empty or the port is -1. On other links the stored proxy
     * is left unchanged.
     */
    private static boolean isWapNet(NetworkInfo info, Context context) {
        int netType = info.getType();
        // Evaluated before the type test, so ApnUtil.isWap is called even for non-mobile links.
        boolean isWapNet = ApnUtil.isWap(context);
        if (netType == ConnectivityManager.TYPE_MOBILE && isWapNet) {
            String host = android.net.Proxy.getHost(context);
            int port = android.net.Proxy.getPort(context);
            Proxy proxy = (host == null || host.length() <= 0 || port == -1) ? null
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            setWapDefaultProxy(proxy);
            return true;
        }
        return false;
    }

    /**
     * Checks only TYPE_WIFI, so a Wi-Fi P2P link returns false here although getNetworkType treats
     * it as Wi-Fi.
     */
    public static boolean isWifiConntection(Context context) {
        if (null != context) {
            NetworkInfo info = getConnManager(context).getActiveNetworkInfo();
            if (null != info) {
                return (info.getType() == ConnectivityManager.TYPE_WIFI) && info.isConnected();
            }
        }
        return false;
    }

    /**
     * PS是否是wap
     *
     * @param context App context
     * @return if PS is WAP
     */
    public static boolean psIsWap(Context context) {
        // The refresh is skipped for a null context, leaving the comparison to use the cached
        // flag.
        getPsType(context);
        return isWap == NetType.WAP;
    }

    public static void setPsIsWap(int isWap) {
        NetworkUtil.isWap = isWap;
    }

    /**
     * Resetting the flag first means a missing network leaves isWap at 0 (neither NET nor WAP)
     * while psType keeps its previous value. Example: a 3G link on a non-WAP APN ends with psType
     * 3 and isWap NET (-2), while Wi-Fi ends with psType 1 and isWap 0.
     */
    private static void setPsType(Context context) {
        setPsIsWap(0);
        NetworkInfo info = getActiveNetworkInfo(context);
        if (null == info) {
            HiAppLog.w(TAG, "setPsType() info = null");
            return;
        }
        psType = getNetworkType(info);
        if (NetType.TYPE_WIFI != psType) {
            if (isWapNet(info, context)) {
                setPsIsWap(NetType.WAP);
            } else {
                setPsIsWap(NetType.NET);
            }
        }
    }

    /**
     * Stores the host that the no-argument isReachable probes.
     */
    public static void setReachableOTAHost(String otaServer) {
        otaHost = otaServer;
    }

    public static void setWapDefaultProxy(Proxy defaulthttpHostProxy) {
        NetworkUtil.defaulthttpHostProxy = defaulthttpHostProxy;
    }

    /**
     * Probes the stored host on port 443; until setReachableOTAHost supplies a non-empty host, the
     * result is false without any connection attempt.
     */
    public static boolean isReachable() {
        return isReachable(otaHost, 443);
    }
}
