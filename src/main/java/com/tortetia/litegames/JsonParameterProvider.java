/*
 * Exposes the top-level keys of a JSON object string as named parameters. Each key can also be
 * reached by position, in the order the keys iterator gave them at construction.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TBParameterProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParameterProvider implements TBParameterProvider {
    private final JSONObject json;

    private final List<String> parameterNames = new ArrayList<>();

    /**
     * Invalid JSON throws JSONException from here, so every instance holds a parsed object.
     */
    public JsonParameterProvider(String param) throws JSONException {
        json = new JSONObject(param);

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            parameterNames.add(iterator.next());
        }
    }

    @Override
    public int getParameterCount() {
        return parameterNames.size();
    }

    @Override
    public String getValueByIndex(int index) {
        // Out-of-range indexes return null rather than throwing; with three keys, index 3 gives
        // null.
        if (json != null && index >= 0 && index < parameterNames.size()) {
            return getValueByName(parameterNames.get(index));
        }
        return null;
    }

    @Override
    public String getValueByName(String paramName) {
        if (json == null) {
            return null;
        }
        try {
            // A missing key throws JSONException, which is turned into a null result.
            return json.getString(paramName);
        } catch (JSONException e) {
            return null;
        }
    }
}
