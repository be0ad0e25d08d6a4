/*
 * Gathers a snapshot of the device's network setup for a diagnosis run and logs it as one block.
 * run calls four collectors that each write string entries into infoMap, then reportInfo formats
 * every entry, and last the task result is sent with networkType. networkType starts at 2 and is
 * lowered to 1 when there is no active network or when the current network code is not one of the
 * five known ones; nothing raises it again. Collectors only add entries, so the report has to come
 * after all of them.
 */
package com.tortetia.litegames;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class DeviceInfoTask extends AbsDiagnoseTask {
    /**
     * Result code passed to onTaskResult; only 2, the start value, and 1 are ever assigned.
     */
    private int networkType = 2;
    /**
     * Maps each report label to its text; as a HashMap it does not keep insertion order, so logged
     * lines can come in any order.
     */
    private Map<String, String> infoMap = new HashMap();

    public DeviceInfoTask(com.huawei.appgallery.netdiagnosekit.impl.Diagnoser diagnoseCallback) {
        super(diagnoseCallback, "DeviceInfoTask");
    }

    // Converts a network prefix length to a dotted subnet mask.
    private String buildMaskString(int prefixLength) {
        int writtenData = -1 << (32 - prefixLength);
        int[] octets = new int[4];
        for (int i = 0; i < 4; i++) {
            // Step i takes byte i counted from the low end and stores it from the back, so
            // octets[0] holds the highest byte; & 255 drops the sign bits that the arithmetic
            // shift copies in.
            octets[3 - i] = (writtenData >> (i * 8)) & 255;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(octets[0]);
        for (int i = 1; i < 4; i++) {
            sb.append(".");
            sb.append(octets[i]);
        }
        return sb.toString();
    }

    /**
     * Writes a header line, then one "[key]:[value]" line per entry, each ending with the
     * DiagnoseUtils separator, and passes the whole block to the netTask log.
     */
    private void reportInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Device Info Test");
        sb.append(DiagnoseUtils.LINE_SEPARATOR);
        for (Map.Entry<String, String> next : this.infoMap.entrySet()) {
            sb.append("[");
            sb.append(next.getKey());
            sb.append("]:[");
            sb.append(next.getValue());
            sb.append("]");
            sb.append(DiagnoseUtils.LINE_SEPARATOR);
        }
        netTask.appendLog(sb.toString());
    }

    /**
     * Builds lists of DNS server and route gateway addresses, each item followed by ", ", so a
     * non-empty list ends with that separator and an empty one is the empty string.
     */
    private void collectDnsAndGateway() {
        StringBuilder dnsIpSb = new StringBuilder();
        StringBuilder gatewaySb = new StringBuilder();
        ConnectivityManager manager = (ConnectivityManager) ApplicationWrapper.getInstance().getContext().getSystemService("connectivity");
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        if (activeInfo != null) {
            for (Network network : manager.getAllNetworks()) {
                NetworkInfo info = manager.getNetworkInfo(network);
                // Only networks of the same type as the active one count, so if several exist,
                // their DNS servers and routes are all joined into one list.
                if (info != null && info.getType() == activeInfo.getType()) {
                    LinkProperties linkProperties = manager.getLinkProperties(network);
                    // A network without a link (as on a host with no interface for it) has no
                    // DNS servers or routes to add.
                    if (linkProperties == null) {
                        continue;
                    }
                    for (InetAddress address : linkProperties.getDnsServers()) {
                        if (address.getHostAddress() != null) {
                            dnsIpSb.append(address.getHostAddress());
                            dnsIpSb.append(", ");
                        }
                    }
                    for (RouteInfo gateway : linkProperties.getRoutes()) {
                        gatewaySb.append(gateway.getGateway().getHostAddress());
                        gatewaySb.append(", ");
                    }
                }
            }
        } else {
            // With no active network both lists stay empty and the result code drops to 1.
            this.networkType = 1;
        }
        this.infoMap.put("dns ip", dnsIpSb.toString());
        this.infoMap.put("gateway", gatewaySb.toString());
    }

    /**
     * Looks for the mask of a non-loopback, non-IPv6 address on an interface that is up; if none
     * is found, the literal text "null" is stored.
     */
    private void collectSubnetMask() {
        String mask = "null";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    InetAddress addr = interfaceAddress.getAddress();
                    if (!addr.isLoopbackAddress()) {
                        String addrString = addr.getHostAddress();
                        // Text with a colon that is not at the start is treated as IPv6 and
                        // skipped, while dotted IPv4 text has no colon and is kept.
                        if (addrString.contains(":") && addrString.indexOf(":") != 0) {
                            continue;
                        }
                        // Each later match overwrites mask, so when several addresses qualify, the
                        // last one enumerated wins.
                        mask = buildMaskString(interfaceAddress.getNetworkPrefixLength());
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception's class name is logged; any mask found before the failure is
            // still stored below.
            NetDiagnoseHelper.INSTANCE.e("DeviceInfoTask", "getMask failed, exception:" + e.getClass().getSimpleName());
        }
        this.infoMap.put("mask", mask);
    }

    /**
     * Maps the NetworkUtil.getCurrNetType code to a label: 1 is wifi, 2 to 5 are 2G to 5G, and any
     * other code is "unknown" and also sets the result code to 1.
     */
    private void collectNetworkType() {
        String type;
        int networkType2 = NetworkUtil.getCurrNetType(ApplicationWrapper.getInstance().getContext());
        if (networkType2 != 1) {
            if (networkType2 != 2) {
                if (networkType2 != 3) {
                    if (networkType2 != 4) {
                        if (networkType2 != 5) {
                            this.networkType = 1;
                            type = "unknown";
                        } else {
                            type = "5G";
                        }
                    } else {
                        type = "4G";
                    }
                } else {
                    type = "3G";
                }
            } else {
                type = "2G";
            }
        } else {
            type = "wifi";
        }
        this.infoMap.put("network type", type);
    }

    /**
     * Copies selected system properties into the report under their own keys, passing "null" as
     * the fallback text for each lookup.
     */
    private void collectSystemProps() {
        putSystemProp("init.svc.mdnsd");
        putSystemProp("ro.config.dnscure_ipcfg");
        putSystemProp("net.rmnet0.dns1");
        putSystemProp("net.qtaguid_enabled");
        putSystemProp("hw.wifi.dns_stat");
        // The key used here is whatever RomInfoProvider.getConfig returns, not the literal string.
        putSystemProp(RomInfoProvider.getConfig("hw.wifipro.dns_fail_count"));
        putSystemProp(RomInfoProvider.getConfig("hw.wifipro.uid_dns_fail_count"));
        putSystemProp("wifi.interface");
        putSystemProp("wifi.direct.interface");
        putSystemProp("net.rmnet0.dns1");
        putSystemProp("gsm.network.type");
    }

    private void putSystemProp(String key) {
        this.infoMap.put(key, DiagnoseUtils.getSystemProperty(key, "null"));
    }

    /**
     * reportInfo logs the map as it stands, so it must follow every collector; the result callback
     * comes last, after the log is appended.
     */
    @Override
    public void run() {
        collectDnsAndGateway();
        collectNetworkType();
        collectSubnetMask();
        collectSystemProps();
        reportInfo();
        netTask.onTaskResult(-103, this.networkType);
    }
}
