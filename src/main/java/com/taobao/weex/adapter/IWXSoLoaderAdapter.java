package com.taobao.weex.adapter;

import android.app.Application;

/**
 * Loads the *.so libraries used by weex.
 */
public interface IWXSoLoaderAdapter {
  /**
   * Receives the Application; doLoadLibrary and doLoad each take a library name.
   */
  void initLoader(Application application);
  void doLoadLibrary(String soName);
  void doLoad(String soName);
}
