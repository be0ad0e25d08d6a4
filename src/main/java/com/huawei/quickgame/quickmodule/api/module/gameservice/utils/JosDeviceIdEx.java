/*
 * Produces a device identifier paired with a type code. A caller-supplied IGetDeviceIdLimit
 * decides which source is used. When the limit allows it, the id and type come straight from
 * HwDeviceIdEx. Otherwise a value from HwDeviceIdEx.getAaid is fetched once, kept in the memory
 * provider under this class's tag, and returned as its hex SHA-256 with type 4. isAllowGetUniqueId
 * separately decides permission from an app's storage init state.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init.JosInitManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;
import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;

public class JosDeviceIdEx {

    public static final String TAG = "JosDeviceIdEx";


    public static final String RANDOM_UUID = "random_uuid_key";


    public JosUniqueId getUniqueId(IGetDeviceIdLimit mGetDeviceIdLimit) {
        // A null limit counts as a refusal, so the hashed fallback path runs.
        if (mGetDeviceIdLimit != null && mGetDeviceIdLimit.isAllow()) {
            HwDeviceIdEx.UniqueId idEx = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId();
            return new JosUniqueId(idEx.id, idEx.realType);
        } else {
            FastLogUtils.iF(TAG, "not allow get deviceId, check signIn status or init status");
            // Reusing the stored value keeps the hashed id stable across calls for as long as that
            // entry stays in the memory provider.
            Object queryValue = MemoryProviderHelper.get().query(TAG, RANDOM_UUID);
            String uuidCode = "";
            // A missing entry and a stored value that is not a String both fail this check, and
            // either one leads to a fresh fetch that overwrites the entry.
            if (queryValue instanceof String) {
                uuidCode = (String) queryValue;
            } else {
                FastLogUtils.iF(TAG, "memoryCache uuid is empty!");
                uuidCode = HwDeviceIdEx.getAaid(ApplicationWrapper.getInstance().getContext());
                MemoryProviderHelper.get().update(TAG, RANDOM_UUID, uuidCode);
            }
            // The id is the hex SHA-256 of the UUID. Type 4 (UniqueId.REAL_TYPE_UUID_HASH) marks it
            // as the fallback, apart from the type taken from idEx.realType.
            String deviceId = HEX.encodeString(SHA256.digest(uuidCode));
            return new JosUniqueId(deviceId, 4);
        }

    }


    public boolean isAllowGetUniqueId(String appId) {
        int initStatus = JosInitManager.getStorageInitState(appId);
        // 仅当存储初始化状态为 1 或 2 时允许获取
        boolean allow = (initStatus == 1
                || initStatus == 2);
        FastLogUtils.iF(TAG, "get uniqueId isAllow: " + allow);
        return allow;
    }

    /**
     * 获取限制接口
     *
     * @effects true：允许获取DeviceID类型和唯一标识，false：拒绝获取，改用随机UUID
     */
    public interface IGetDeviceIdLimit {
        public boolean isAllow();
    }

    /**
     * 设备标识及其类型
     */
    public static class JosUniqueId {
        /**
         * Both fields are final and set only through the package-private constructor, so outside
         * code can read instances but cannot build them.
         */
        private final String deviceId;
        private final int deviceIdType;


        JosUniqueId(String deviceId, int deviceIdType) {
            this.deviceId = deviceId;
            this.deviceIdType = deviceIdType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getDeviceIdType() {
            return deviceIdType;
        }
    }
}
