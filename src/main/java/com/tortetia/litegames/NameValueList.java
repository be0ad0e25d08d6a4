package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TextCodec;
import com.huawei.hmf.orb.tbis.TextCodecFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of string name/value pairs. It allows duplicate names, looks values up by position
 * or by first matching name, and renders the pairs as brace-wrapped text.
 */
public class NameValueList {
    private static final TextCodec CODEC = TextCodecFactory.create();
    private List<NameValuePair> pairs;

    public NameValueList() {
        pairs = new ArrayList<NameValuePair>();
    }

    public void add(String name, String value) {
        pairs.add(new NameValuePair(name, value));
    }


    public int size() {
        return pairs.size();
    }

    /**
     * An index at or past the end gives null, while a negative index reaches ArrayList.get and
     * throws.
     */
    public String getValue(int index) {
        if (index >= pairs.size()) {
            return null;
        }
        return pairs.get(index).value;
    }

    /**
     * Returns the earliest pair with an equal name, or null if none matches.
     */
    public String findValue(String name) {
        for (NameValuePair p : pairs) {
            if (p.name.equals(name)) {
                return p.value;
            }
        }
        return null;
    }

    private static final class NameValuePair {
        NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public String value;
    }

    public String toObjectString() {
        // An empty list gives "" rather than "{}".
        if (pairs.size() == 0)
            return "";
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        // Each pair is written as name:'value' followed by a comma, so (a,1),(b,2) gives
        // "{a:'1',b:'2',}".
        for (NameValuePair p : pairs) {
            buffer.append(p.name);
            buffer.append(":'");
            buffer.append(p.value);
            buffer.append("',");
        }
        buffer.append("}");
        return buffer.toString();
    }
}
