package com.huawei.fastapp.app.management.model;

/**
 * Receives update check results from GuideInstallThirdAppHelper.checkUpdate.
 */
public interface UpdateListener {
  /**
   * 升级回调
   *
   * @param url url
   * @param sha256 sha256
   */
  void onUpdateFound(String url, String sha256);

  /**
   * 检查升级的状态回调
   *
   * @param status status
   */
  void onFail(int status);
}
