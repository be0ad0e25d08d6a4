package com.huawei.quickapp.framework.adapter;

import com.huawei.quickapp.framework.common.QAException;

/**
 * api interface for register
 */

public interface IApiRegistryAdapter {

  /**
   * register
   * @throws QAException registry exception
   */
  public void register() throws QAException;

}
