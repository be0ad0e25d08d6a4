/*
 * Contract for extracting data from a server exchange: a set of keys from a request and response
 * pair, and a list of strings from a response's JSON.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public interface ServerResponseParser {

	public HashSet<String> parseKeys(RequestBean requestBean, ResponseBean response);
	
	public List<String> parseList(RequestBean requestBean, JSONObject json);
}
