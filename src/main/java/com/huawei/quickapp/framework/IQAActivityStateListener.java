package com.huawei.quickapp.framework;

import android.content.res.Configuration;

/**
 * Activity life cycle callbacks that the instance hands on to its modules and components.
 */

public interface IQAActivityStateListener {
  /**
   * call on activity create
   */
  void onActivityCreate();

  /**
   * call on activity start
   */
  void onActivityStart();

  /**
   * call on activity pause
   */
  void onActivityPause();

  /**
   * call on activity resume
   */
  void onActivityResume();

  /**
   * call on activity stop
   */
  void onActivityStop();

  /**
   * call on activity destroy
   */
  void onActivityDestroy();

  /**
   * call on back key
   *
   * @return true if the back key was consumed
   */
  boolean onActivityBack();

  /**
   * call on configuration changed
   *
   * @param newConfig new configuration
   */
  void onActivityConfigurationChanged(Configuration newConfig);

  /**
   * call on entering or leaving picture-in-picture mode
   *
   * @param isInPictureInPictureMode whether the activity is in picture-in-picture mode now
   * @param newConfig new configuration
   */
  void onPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

  /**
   * call when the user is about to leave the activity
   */
  void onUserLeaveHint();
}
