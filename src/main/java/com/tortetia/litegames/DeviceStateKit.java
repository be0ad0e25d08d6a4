/*
 * Static helpers that report device state: the active network mapped to a small integer code,
 * whether audio playback is active, and whether a TCP connection to a configured host and port
 * opens within two seconds. isNetworkConnected is built on the network code and treats any nonzero
 * value as connected. The host and port are static fields shared by all callers, set through
 * setHost and setPort. isHostReachable reads them and, until both are set, returns true without
 * probing. A missing system service or a socket error is logged through DeviceKit.INSTANCE and
 * becomes false or 0 instead of an exception.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class DeviceStateKit {

    /**
     * Target host for isHostReachable; it stays null until setHost is called, and a null value
     * makes that method skip the probe.
     */
    private static String host;

    /**
     * Target port; the default of zero counts as unset in isHostReachable.
     */
    private static int port;

    /**
     * Gets current network type.
     *
     * @param context The context
     * @return 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager the network is reported as none (0), which
        // isNetworkConnected reads as disconnected.
        if (manager == null) {
            DeviceKit.INSTANCE.i("DeviceStateKit", "connectivityManager is null!");
            return 0;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also yields 0.
        if (networkInfo == null || !networkInfo.isConnected()) {
            DeviceKit.INSTANCE.i("DeviceStateKit",
                "activeNetworkInfo is null or network is not connected");
            return 0;
        }

        int networkValue;
        int networkType = networkInfo.getType();

        // 13 is the hidden TYPE_WIFI_P2P
        if (networkType == ConnectivityManager.TYPE_WIFI
            || networkType == 13) {
            networkValue = 1;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // Mobile links are graded by radio subtype; for example NETWORK_TYPE_HSPAP is in the 3
            // group and NETWORK_TYPE_LTE returns 4.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkValue = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkValue = 3;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkValue = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkValue = 5;
                    break;
                // Subtypes not listed here map to 0, so isNetworkConnected reports false even
                // though a mobile link is up.
                default:
                    networkValue = 0;
                    break;
            }
        } else {
            // Other transports, such as Ethernet or Bluetooth, also map to 0.
            networkValue = 0;
        }
        return networkValue;
    }

    /**
     * Is network connected.
     *
     * @param context The context
     * @return true or false
     */
    public static boolean isNetworkConnected(Context context) {
        // A connected link whose type maps to 0 counts as disconnected here.
        return getNetworkType(context) != 0;
    }

    /**
     * Is music player active.
     *
     * @param context The context
     * @return true or false
     */
    public static boolean isMusicActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.isMusicActive();
        } else {
            DeviceKit.INSTANCE.i("DeviceStateKit", "Get AudioManager failed");
            // A missing AudioManager is treated as no music playing.
            return false;
        }
    }

    /**
     * Is host reachable.
     *
     * @return true or false
     */
    public static boolean isHostReachable() {
        // If either field is unset, the probe is skipped and the method reports reachable, as the
        // warning says.
        if (host == null || port == 0) {
            DeviceKit.INSTANCE.w("DeviceStateKit",
                "host = " + host + ", port = " + port + ", please init before call. "
                    + "return true for now");
            return true;
        }
        return DeviceStateKit.isReachable(host, port);
    }

    /**
     * Opens a plain TCP socket to host:port with a 2000 ms connect timeout and reports whether it
     * connected. The socket is closed before returning, so this only tests reachability. The call
     * blocks for up to the timeout plus the host-name lookup.
     */
    public static boolean isReachable(String host, int port) {
        // A null or empty host is rejected before any socket is created.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        boolean reachable = false;
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 2000);
            // connect either returns connected or throws, so reachable becomes true only on
            // success.
            reachable = socket.isConnected();
        } catch (SocketTimeoutException timeout) {
            DeviceKit.INSTANCE.w("DeviceStateKit", "isReachable, SocketTimeoutException!");
        } catch (IOException ex) {
            DeviceKit.INSTANCE.w("DeviceStateKit", "isReachable, IOException!");
        } finally {
            if (socket != null) {
                try {
                    // A failure to close is only logged and does not change the result.
                    socket.close();
                } catch (IOException ex) {
                    DeviceKit.INSTANCE.w("DeviceStateKit", "isReachable, Closeable IOException!");
                }
            }
        }
        DeviceKit.INSTANCE.i("DeviceStateKit", "reachable result: " + reachable);
        return reachable;
    }

    /**
     * Writes process-wide static state that every later isHostReachable call uses.
     */
    public static void setHost(String host) {
        DeviceStateKit.host = host;
    }

    public static void setPort(int port) {
        DeviceStateKit.port = port;
    }
}
