/*
 * Supplies the secret key used to share to a third-party package. The key is read from a cache
 * first and from the server on a cache miss. requestAppKey reports a cached key at once on the
 * caller's thread. Otherwise, if the agreement has been accepted, it sends an AppKeyListReqBean,
 * and AppKeyCallback takes the first entry, caches it and reports it. Keys are cached in the
 * "PluginInfoNew" preferences under "<package>.secretKey1". Only onKeyLoaded and onFailed are
 * called from this class.
 */
package com.huawei.appgallery.share;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.bean.AppKeyInfo;
import com.huawei.appgallery.share.bean.AppKeyListReqBean;
import com.huawei.appgallery.share.bean.AppKeyListResBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.AgreementStatus;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 加载第三方分享用的key
 */
public class ThirdAppKeyLoader {
  private static final String TAG = "ThirdKeyService";


  /**
   * 将key保存到本地
   *
   * @param packName  包名
   * @param secretKey ，秘钥
   */
  private void saveSecretKey(String packName, String secretKey) {
    // This writes to the same store and key that loadAppKeyInfo reads from, so a saved key is
    // found on the next request.
    SharedPreferencesWrapper2 preferences = new SharedPreferencesWrapper2("PluginInfoNew");
    preferences.putString(packName + ".secretKey1", secretKey);

  }

  /**
   * 加载该包名的分享秘钥
   *
   * @param packName 包名
   */
  private AppKeyInfo loadAppKeyInfo(String packName) {
    // Always returns a non-null AppKeyInfo, whose secret is null when nothing has been cached for
    // the package.
    AppKeyInfo appKeyInfo = new AppKeyInfo();
    SharedPreferencesWrapper2 preferences = new SharedPreferencesWrapper2("PluginInfoNew");
    appKeyInfo.setSecretKey_(preferences.getString(packName + ".secretKey1", null));
    return appKeyInfo;
  }

  /**
   * 获得分享第三方用到的秘钥
   *
   * @param context          数据上下文
   * @param packName         调用者包名
   * @param keyLoadedListener listener
   */
  public void requestAppKey(Context context, String packName, KeyLoadedListener keyLoadedListener) {
    // A null listener fails fast, before any lookup or request.
    if (keyLoadedListener == null) {
      throw new NullPointerException("keyLoadedListener can not be null!");
    }
    //查找本地是否有此包名的分享秘钥
    AppKeyInfo appKeyInfo = loadAppKeyInfo(packName);
    // An empty cached key counts as a miss. The server is asked only once the agreement is
    // accepted; otherwise the request fails immediately.
    if (StringUtils.isEmpty(appKeyInfo.getSecretKey_())) {
      //从服务器获取数据
      if (InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol()) {
        AppKeyCallback callback = new AppKeyCallback(context, packName, keyLoadedListener);
        AppKeyListReqBean collReqBean = new AppKeyListReqBean(packName);
        // The service type is added only when the context is an Activity, since it is derived from
        // one.
        if (context instanceof Activity) {
          collReqBean.setServiceType_(ServiceType.getServiceType((Activity) context));
        }
        ServerAgent.invokeServer(collReqBean, callback);
      } else {
        keyLoadedListener.onFailed(context);
      }
    } else {
      // A cache hit calls the listener synchronously, before requestAppKey returns.
      keyLoadedListener.onKeyLoaded(context, packName, appKeyInfo.getSecretKey_());
    }

  }




  /**
   * 请求返回回调处理
   */

  private class AppKeyCallback implements IServerCallBack {
    /**
     * These fields capture the request's package, listener and context, so the asynchronous
     * response can save and report the right key.
     */
    private String packName;
    private KeyLoadedListener keyLoadedListener;
    private Context context;

    public AppKeyCallback(Context context,String packName, KeyLoadedListener keyLoadedListener) {
      this.packName = packName;
      this.keyLoadedListener = keyLoadedListener;
      this.context = context;
    }

    @Override
    public void notifyResult(RequestBean requesbean, ResponseBean responseBean) {
      AppKeyListResBean listResBean = (AppKeyListResBean) responseBean;
      AppKeyInfo detail;

      ShareLog.LOG.i(TAG, "AppKeyListResBean collResBean.getResponseCode():"
              + listResBean.getResponseCode());
      // A non-zero response code, an empty list, or a missing or empty key in the first entry all
      // end in onFailed. Later entries in the list are never examined.
      if (listResBean.getResponseCode() != 0) {
        keyLoadedListener.onFailed(context);
        return;
      }
      if (CollectionUtils.isEmpty(listResBean.list_)) {
        ShareLog.LOG.w(TAG, "collResBean list is empty.");
        keyLoadedListener.onFailed(context);
        return;
      }

      detail = listResBean.list_.get(0);

      if (detail == null || StringUtils.isEmpty(detail.getSecretKey_())) {
        keyLoadedListener.onFailed(context);
        return;
      }
      String appKey = detail.getSecretKey_();
      if (StringUtils.isEmpty(appKey)) {
        keyLoadedListener.onFailed(context);
        return;
      }
      //校验成功,保存该key
      saveSecretKey(packName, detail.getSecretKey_());
      keyLoadedListener.onKeyLoaded(context, packName, appKey);
    }


    /**
     * No work is done before the result is posted.
     */
    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
  }


  /**
   * 监听器
   */
  public interface KeyLoadedListener {
    /**
     * 秘钥加载完成
     *
     * @param context  数据上下文
     * @param packName 包名
     * @param key      秘钥
     */
    void onKeyLoaded(Context context, String packName, String key);

    /**
     * 秘钥加载失败
     *
     * @param context 数据上下文
     */
    void onFailed(Context context);

    /**
     * 取消加载
     *
     * @param context 数据上下文
     */
    void onCancelled(Context context);

    /**
     * 秘钥不可用
     *
     * @param context 数据上下文
     */
    void onUnavailable(Context context);
  }
}
