/*
 * Gathers a snapshot of the device's network setup for a diagnosis report and hands it to the
 * Diagnoser. run calls four collectors in turn, and each writes labelled strings into the shared
 * dataMap: DNS servers and route gateways of networks matching the active network's type, the
 * network type, a dotted netmask from the up interfaces, and a fixed list of system properties.
 * resultCode starts at 2 and drops to 1 when no active network exists or the network type is not
 * recognised. The code and the formatted map then go to taskFinish.
 */
package com.huawei.appgallery.netdiagnosekit.tasks;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;

import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.util.Utils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoTask extends AbsDiagnoseTask {
    private static final String KEY_DNS = "dns ip";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_MASK = "mask";
    private static final String KEY_NETWORK_TYPE = "network type";
    private static final String TAG = "DeviceInfoTask";
    /**
     * Holds the collected values, keyed by label or property name. Because it is a HashMap, the
     * report lines come out in hash order rather than insertion order, and a repeated key keeps
     * only one line.
     */
    private Map<String, String> dataMap = new HashMap();
    private int resultCode = 2;

    public DeviceInfoTask(Diagnoser diagnoser) {
        super(diagnoser, TAG);
    }

    private String calcMaskByPrefixLength(int prefixLength) {
        int mask = -1 << (32 - prefixLength);
        int[] octets = new int[4];
        for (int index = 0; index < octets.length; index++) {
            octets[(octets.length - 1) - index] = (mask >> (index * 8)) & 255;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(octets[0]);
        for (int index = 1; index < octets.length; index++) {
            sb.append(".");
            sb.append(octets[index]);
        }
        return sb.toString();
    }

    private String generateLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("Device Info Test\n");
        for (Map.Entry<String, String> entry : this.dataMap.entrySet()) {
            sb.append("[");
            sb.append(entry.getKey());
            sb.append("]:[");
            sb.append(entry.getValue());
            sb.append("]\n");
        }
        return sb.toString();
    }

    private void getDNSIPAndGateWay() {
        StringBuilder dnsBuilder = new StringBuilder();
        StringBuilder gatewayBuilder = new StringBuilder();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.diagnoser.getContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only networks whose type equals the active network's type are read, so networks of any
        // other type are left out.
        if (activeNetworkInfo != null) {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                if (networkInfo != null && linkProperties != null && networkInfo.getType() == activeNetworkInfo.getType()) {
                    for (InetAddress inetAddress : linkProperties.getDnsServers()) {
                        if (inetAddress.getHostAddress() != null) {
                            // Each address is followed by ", ", so a non-empty result ends with
                            // that separator. If nothing is found, or there is no active network,
                            // the stored value is an empty string.
                            dnsBuilder.append(inetAddress.getHostAddress());
                            dnsBuilder.append(", ");
                        }
                    }
                    for (RouteInfo routeInfo : linkProperties.getRoutes()) {
                        gatewayBuilder.append(routeInfo.getGateway().getHostAddress());
                        gatewayBuilder.append(", ");
                    }
                }
            }
        } else {
            this.resultCode = 1;
        }
        this.dataMap.put(KEY_DNS, dnsBuilder.toString());
        this.dataMap.put(KEY_GATEWAY, gatewayBuilder.toString());
    }

    private void getMask() {
        // Stays the string "null" when no address qualifies. If an exception stops the scan, any
        // mask already computed is still stored.
        String mask = "null";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.isUp()) {
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        InetAddress address = interfaceAddress.getAddress();
                        if (!address.isLoopbackAddress()) {
                            String hostAddress = address.getHostAddress();
                            // skip IPv6 addresses
                            if (!hostAddress.contains(":") || hostAddress.indexOf(":") == 0) {
                                // Each qualifying address overwrites the previous mask, so the
                                // last one found across all up interfaces is what gets recorded.
                                mask = calcMaskByPrefixLength(interfaceAddress.getNetworkPrefixLength());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            NetDiagnoseKitLog.LOG.e(TAG, "getMask failed, exception:" + e.getClass().getSimpleName());
        }
        this.dataMap.put(KEY_MASK, mask);
    }

    private void getNetworkType() {
        String networkType;
        int currNetType = NetworkUtil.getCurrNetType(this.diagnoser.getContext());
        // Codes 1 to 5 map to named types. Any other code, such as 0, is reported as "unknown" and
        // lowers resultCode to 1.
        if (currNetType == 1) {
            networkType = "wifi";
        } else if (currNetType == 2) {
            networkType = "2G";
        } else if (currNetType == 3) {
            networkType = "3G";
        } else if (currNetType == 4) {
            networkType = "4G";
        } else if (currNetType != 5) {
            networkType = "unknown";
            this.resultCode = 1;
        } else {
            networkType = "5G";
        }
        this.dataMap.put(KEY_NETWORK_TYPE, networkType);
    }

    private void getProperties() {
        recordProperty("init.svc.mdnsd");
        recordProperty("ro.config.dnscure_ipcfg");
        recordProperty("net.rmnet0.dns1");
        recordProperty("net.qtaguid_enabled");
        recordProperty("hw.wifi.dns_stat");
        recordProperty("hw.wifipro.dns_fail_count");
        recordProperty("hw.wifipro.uid_dns_fail_count");
        recordProperty("wifi.interface");
        recordProperty("wifi.direct.interface");
        recordProperty("net.rmnet0.dns1");
        recordProperty("gsm.network.type");
    }

    private void recordProperty(String key) {
        // Passes "null" as the default argument. The entry is stored under the property name, so a
        // repeated name just overwrites its earlier entry.
        this.dataMap.put(key, Utils.getSystemProperty(key, "null"));
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both steps that can lower resultCode run before it is reported, and the log is built
        // only after every collector has written to dataMap.
        getDNSIPAndGateWay();
        getNetworkType();
        getMask();
        getProperties();
        this.diagnoser.taskFinish(-103, this.resultCode, generateLog());
    }
}
