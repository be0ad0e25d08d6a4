package com.huawei.petalpaysdk;

import com.tortetia.litegames.GenericTypeHolder;

import java.util.HashMap;

/**
 * Subclassing keeps HashMap<String, String> in the class signature, where it can be read at
 * runtime.
 */
public class StringMapType extends GenericTypeHolder<HashMap<String, String>> {
}
