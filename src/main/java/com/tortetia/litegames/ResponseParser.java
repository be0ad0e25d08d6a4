/*
 * Contract for reading a server response against the request that produced it. One method collects
 * package names into a set; the other parses a JSON object into a list of strings.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public interface ResponseParser {
    HashSet<String> extractPackages(RequestBean request, ResponseBean response);

    List<String> parseJson(RequestBean request, JSONObject json);
}
