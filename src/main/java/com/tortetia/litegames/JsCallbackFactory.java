/*
 * Builds result objects for JS callbacks. success() wraps any arguments in a result whose method
 * is "success", and the result hands those arguments back as an Object array when asked for them.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.common.ICallbackObject;

/**
 * Used to create JS callback function results
 *
 */
@Deprecated
public class JsCallbackFactory {

  public static JsCallbackFactory create() {
    return new JsCallbackFactory();
  }

  public JsCallbackResult success(Object... args) {
    return new JsCallbackResult("success").setArguments(args);
  }

  /**
   * JS callback function results
   *
   */
  public static final class JsCallbackResult implements ICallbackObject {

    /**
     * The method and arguments fields are public and mutable, so callers can change them after the
     * result is built.
     */
    public String method;

    public Object arguments;

    private JsCallbackResult(String method) {
      this.method = method;
    }

    public JsCallbackResult setArguments(Object... args) {
      this.arguments = args;
      return this;
    }

    @Override
    public Object[] getArguments() {
      // If arguments is null, or a non-array was assigned to the public field, an empty array is
      // returned instead.
      if (arguments instanceof Object[]) {
        return (Object[]) arguments;
      }
      return new Object[0];
    }

    @Override
    public String getMethod() {
      return method;
    }
  }

}
