/*
 * Module provider whose initialize stores its context in a static field for getAppContext. It also
 * registers UploadLogResponse as the response type for the client.uploadLog request.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.logupload.impl.upload.server.UploadLogResponse;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.hmf.services.ModuleProvider;

public class UploadLogModule extends ModuleProvider {
   private static Context appContext;

   /**
    * Returns null until initialize has run.
    */
   public static Context getAppContext() {
      return appContext;
   }

   private void registerUploadLogRequest() {
      ServerReqRegister.registerResponse("client.uploadLog", UploadLogResponse.class);
   }

   private static void setAppContext(Context appContext) {
      UploadLogModule.appContext = appContext;
   }

   @Override
   public void initialize() {
      setAppContext(this.getContext());
      this.registerUploadLogRequest();
   }
}
