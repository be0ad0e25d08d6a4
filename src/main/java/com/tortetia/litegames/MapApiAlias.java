/*
 * A raw HashMap subclass with no members, annotated with ApiDefine for Map under the alias
 * "HashMap".
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.util.HashMap;
import java.util.Map;

@ApiDefine(uri = Map.class, alias = "HashMap")
public class MapApiAlias extends HashMap implements Map {
}
