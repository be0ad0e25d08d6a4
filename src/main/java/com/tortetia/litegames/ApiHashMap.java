/*
 * A raw HashMap published through ApiDefine as the implementation of Map under the alias
 * "HashMap".
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.HashMap;
import java.util.Map;

@ApiDefine(uri = Map.class, alias = "HashMap")
public class ApiHashMap extends HashMap implements Map {
}
