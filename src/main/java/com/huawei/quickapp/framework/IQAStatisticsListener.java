package com.huawei.quickapp.framework;

/**
 * Time points of the engine start, the bundle download and the first render, and the errors of
 * an instance, for statistics.
 */
public interface IQAStatisticsListener {
  /**
   * The SDK engine finished initializing.
   */
  void onSDKEngineInitialize();

  /**
   * The first view was handed to the render listener.
   */
  void onFirstView();

  /**
   * The first screen finished rendering.
   */
  void onFirstScreen();

  /**
   * The bundle request starts.
   */
  void onHttpStart();

  /**
   * The headers of the bundle response arrived.
   */
  void onHeadersReceived();

  /**
   * The bundle response is complete.
   */
  void onHttpFinish();

  /**
   * An error happened in the instance.
   *
   * @param instanceId instance id
   * @param errCode error code
   * @param msg error message
   */
  void onException(String instanceId, String errCode, String msg);
}
