/*
 * Checks the KfsNotEmpty constraint on Map values, with the failure message built once in
 * initialize from the annotation and the field name.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;

import java.util.Map;

public class MapNotEmptyValidator implements Validator<KfsNotEmpty, Map> {
  private String message;

  @Override
  public void initialize(String fieldName, KfsNotEmpty notEmpty) {
    message = ValidationMessages.buildMessage(notEmpty, fieldName);
  }

  @Override
  public boolean isValid(Map value) {
    // A null map passes; only a present map with no entries fails.
    if (value == null) {
      return true;
    }
    return value.size() > 0;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
