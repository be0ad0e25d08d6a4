/*
 * Declares setup with the Application and two ways to load a native library by name.
 */
package com.huawei.quickapp.framework.adapter;

import android.app.Application;

/**
 * load the so file
 */

public interface IQASoLoaderAdapter {
  void initLoader(Application application);

  void doLoadLibrary(String libName);

  void doLoad(String libName);
}
