/*
 * Serves an internal-process action that fetches the user's app tags and kinds asynchronously and
 * sends them back to the caller's callback as one JSON AppTagsResponse with result code 0.
 */
package com.tortetia.litegames;

import com.tortetia.litegames.icp.IInternalProcessCallback;
import com.huawei.litegames.service.floatwindow.internalicp.api.IServiceDoAction;

import android.os.RemoteException;

import com.huawei.litegames.service.guidepage.bean.AppTagsResponse;

public class AppTagsAction implements IServiceDoAction {

  @Override
  public void doAction(String eventName, String param, final IInternalProcessCallback callback) {
    AppLogger2.logInfo("ServiceGetAppTags", "doAction eventName: " + eventName);
    new UserPreferAppsManager().requestTags((tags, kinds) -> {
      AppLogger2.logInfo("ServiceGetAppTags", "doAction onResult.");
      AppTagsResponse result = new AppTagsResponse();
      result.setTags(tags);
      result.setKinds(kinds);
      try {
        // With a null callback, the result is built and then dropped. The reply carries eventName
        // so the receiver can match it to its request.
        if (callback != null) {
          callback.onResult(eventName, 0, result.toJson());
        }
      } catch (IllegalAccessException | RemoteException ex) {
        AppLogger2.logError("ServiceGetAppTags", "doAction Exception.");
      }
    });
  }
}
