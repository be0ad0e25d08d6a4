/*
 * Reports ark runtime details through the MemoryInfo interface: isLowMemory returns whether the
 * ark runtime is supported, and getTotalMemory and getAvailableMemory return the parsed max and
 * min ark BC versions, or 0 when it is not supported. Each value is computed on its first call,
 * logged, and stored in a static map under a fixed key, so later calls from any instance reuse it.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.devicekit.api.MemoryInfo;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.HashMap;
import java.util.Map;

@ApiDefine(uri = MemoryInfo.class)
@Singleton
public class ArkDevicesInfoImpl implements MemoryInfo {
    /**
     * Holds the keys arkBCVersion and arkBCMinVersion; an entry is put only when absent, so once
     * stored it is never replaced.
     */
    private static final Map<String, Long> arkVersionCache = new HashMap<>();
    private static final Map<String, Boolean> arkRomCache = new HashMap<>();
    @Override
    public long getTotalMemory() {
        // Checked first, so on a device without ark runtime support the version is neither fetched
        // nor cached.
        if (!isLowMemory()) {
            return 0L;
        }
        long arkVersion = 0L;
        if (arkVersionCache.containsKey("arkBCVersion")) {
            arkVersion = arkVersionCache.get("arkBCVersion");
        } else {
            String arkMaxVersion = ArkDeviceUtils.getArkBCVersion();
            DeviceKit.INSTANCE.i("ArkAppDevicesInfoImp", "arkMaxVersion is: " + arkMaxVersion);
            arkVersion = ArkDeviceUtils.parseArkVersion(arkMaxVersion);
            arkVersionCache.put("arkBCVersion", arkVersion);
        }
        return arkVersion;
    }

    @Override
    public boolean isLowMemory() {
        boolean isArkRo = false;
        if (arkRomCache.containsKey("isArkRom")) {
            isArkRo = arkRomCache.get("isArkRom");
        } else {
            isArkRo = ArkDeviceUtils.isArkRuntimeSupported();
            DeviceKit.INSTANCE.i("ArkAppDevicesInfoImp", "is ark rom: " + isArkRo);
            arkRomCache.put("isArkRom", isArkRo);
        }
        return isArkRo;
    }

    @Override
    public long getAvailableMemory() {
        if (!isLowMemory()) {
            return 0L;
        }
        long arkVersion = 0L;
        // Same gate as getTotalMemory, but the min version is read and cached under its own key.
        if (arkVersionCache.containsKey("arkBCMinVersion")) {
            arkVersion = arkVersionCache.get("arkBCMinVersion");
        } else {
            String arkMinVersion = ArkDeviceUtils.getArkBCMinVersion();
            DeviceKit.INSTANCE.i("ArkAppDevicesInfoImp", "arkMinVersion is: " + arkMinVersion);
            arkVersion = ArkDeviceUtils.parseArkVersion(arkMinVersion);
            arkVersionCache.put("arkBCMinVersion", arkVersion);
        }
        return arkVersion;
    }
}
