/*
 * Registered as the singleton DeviceIdentity implementation, it reads HarmonyOS device info once
 * in its constructor and caches it in fields that the getters return unchanged. A positive API
 * version marks the device as a Harmony ROM and triggers a release-type lookup, and when
 * SimOptSwitch is enabled the cached version is then forced to 0. A failure while reading leaves
 * the defaults in place: not Harmony, empty strings and version 0.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.appgallery.base.simopt.SimOptSwitch;
import com.huawei.appgallery.devicekit.api.DeviceIdentity;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.ohos.localability.base.DeviceInfo;

@ApiDefine(
   uri = DeviceIdentity.class
)
@Singleton
public class HarmonyDeviceInfo implements DeviceIdentity {
   private boolean harmonyRom;
   private String model = "";
   private int apiVersion = 0;
   private String releaseType = "";

   public HarmonyDeviceInfo() {
      // Catching Throwable also covers errors such as a missing class, so failures while reading
      // do not escape construction.
      try {
         DeviceInfo deviceInfo = this.fetchDeviceInfo();
         if (deviceInfo != null) {
            this.model = deviceInfo.b();
            this.apiVersion = deviceInfo.a();
            if (this.apiVersion > 0) {
               this.releaseType = DeviceInfoUtils.getReleaseType();
               this.harmonyRom = true;
            }

            // Only the version is cleared; harmonyRom stays true, so isTablet still reports true
            // while getSdkVersion returns 0.
            if (this.harmonyRom && SimOptSwitch.isEnabled()) {
               this.apiVersion = 0;
            }

            DeviceKit.INSTANCE.i("HarmonyDeviceInfo", "isHarmonyRom=" + this.harmonyRom + ",apiVersion=" + this.apiVersion + ",deviceReleaseType=" + this.releaseType);
         } else {
            DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "getHarmonyDeviceInfo fail deviceInfo1 = null");
         }
      } catch (Throwable e) {
         DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "getHarmonyDeviceInfo fail");
      }

   }

   @Nullable
   private DeviceInfo fetchDeviceInfo() {
      DeviceInfo deviceInfo = null;

      try {
         deviceInfo = DeviceInfoUtils.getDeviceInfo();
      } catch (Exception e) {
         DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "get DeviceInfo fail");
      }

      return deviceInfo;
   }

   @Override
   public int getSdkVersion() {
      return this.apiVersion;
   }

   @Override
   public String getBrand() {
      return this.model;
   }

   @Override
   public String getModel() {
      return this.releaseType;
   }

   @Override
   public boolean isTablet() {
      return this.harmonyRom;
   }
}
