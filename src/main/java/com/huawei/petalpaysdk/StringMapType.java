/*
 * Captures HashMap<String, String> as a type token so Gson can deserialize into it.
 */
package com.huawei.petalpaysdk;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringMapType extends TypeToken<HashMap<String, String>> {
}
