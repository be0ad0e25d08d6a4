/*
 * Registers a plain LinkedHashMap under the alias "LinkedHashMap" as a Map implementation for
 * ApiDefine lookup, and adds no behavior of its own.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.LinkedHashMap;
import java.util.Map;

@ApiDefine(alias = "LinkedHashMap", uri = Map.class)
public class LinkedHashMapAlias extends LinkedHashMap implements Map {
}
