/*
 * Declares one method returning a fastjson JSONObject for an int argument.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSONObject;

public interface JsonSource {
    JSONObject fetchJson(int i);
}
