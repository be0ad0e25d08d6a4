/*
 * Loads an rpk file from a local path through the shared RpkLoader and reduces the loader's many
 * events to a single success-or-failure callback. Each instance builds its own activity id from
 * its creation time and passes it to every load it starts. Only the finish and the two error
 * events are acted on; the other events are ignored.
 */
package com.huawei.fastapp.app.management.model;

import android.content.Context;

import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.distribute.rpkload.LoadEventListener;
import com.huawei.fastapp.distribute.rpkload.RpkLoader;
import com.huawei.fastapp.utils.FastLogUtils;

public class VirtualLoader {
  private static final String TAG = "VirtualLoader";

  private String activityId;
  private Context context;

  public VirtualLoader(Context context) {
    this.context = context;
    // The id is the prefix plus the creation time in milliseconds, for example ActivityId_123456
    // for a loader created at 123456 ms.
    this.activityId = "ActivityId_" + System.currentTimeMillis();
  }

  /**
   * Loads a local rpk file through the engine's RpkLoader in debug mode (the path a debug launch
   * takes: debug mode, rpk path and local debug set on the LoaderInfo), and reports the outcome
   * once to the listener.
   */
  public void loadRpk(final String rpkPath, final OnLoadListener listener) {
    LoaderInfo loaderInfo = new LoaderInfo(rpkPath);
    loaderInfo.setDebugMode(LoaderInfo.MODE_DEBUG);
    loaderInfo.setRpkPath(rpkPath);
    loaderInfo.setLocalDebug(true);
    FastLogUtils.i(TAG, "loadRpk " + activityId);
    RpkLoader.Companion.getInstance().startLoad(context, activityId, loaderInfo, new LoadEventListener() {
      private boolean reported;

      // Synchronized with the reported flag, so the first of onLoadFinished, onPackageError or
      // onError decides the outcome and later events are dropped. For example, onPackageError
      // followed by onError gives the listener false exactly once. With a null listener, the flag
      // is still set.
      private synchronized void report(boolean success) {
        if (reported) {
          return;
        }
        reported = true;
        if (listener != null) {
          listener.onLoadFinished(rpkPath, success);
        }
      }

      @Override
      public void onLoadStart() {
      }

      @Override
      public void onCertificateChecked(String certificate, String signature) {
      }

      @Override
      public void onRpkInfoReady(String iconUrl, String rpkName) {
      }

      @Override
      public void onDisplayReady(Display display, String appType) {
      }

      @Override
      public void onAppInfoReady(AppInfo appInfo) {
      }

      @Override
      public void onPackageError(String packageName, int errorCode) {
        FastLogUtils.e(TAG, "package error " + errorCode);
        report(false);
      }

      @Override
      public void onLoadFinished() {
        report(true);
      }

      @Override
      public void onPageInfoReady(PageInfo pageInfo, AppInfo appInfo) {
      }

      @Override
      public void onError(int errorCode, Object params, String errorMsg) {
        FastLogUtils.e(TAG, "load error " + errorCode + ": " + errorMsg);
        report(false);
      }
    });
  }

  /**
   * Told once per loadRpk call whether the rpk at filePath loaded.
   */
  public interface OnLoadListener {
    void onLoadFinished(String filePath, boolean success);
  }
}
