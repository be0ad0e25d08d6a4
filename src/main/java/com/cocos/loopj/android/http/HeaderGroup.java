/*
 * Keeps an ordered list of headers that may hold several entries with the same name. Name lookups
 * ignore case and scan from the front, so the earliest match wins. updateHeader replaces the first
 * same-named entry in place, otherwise it appends. addHeader, removeHeader and updateHeader ignore
 * a null header.
 */
package com.cocos.loopj.android.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeaderGroup implements Cloneable, Serializable {

    private static final long serialVersionUID = 2608834160639271617L;

    private List<Header> headers;

    public HeaderGroup() {
        this.headers = new ArrayList<Header>(16);
    }

    public void addHeader(Header header) {
        if (header == null) {
            return;
        }
        this.headers.add(header);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        HeaderGroup clone = (HeaderGroup) super.clone();
        // The clone gets its own list, so adding or removing headers in one copy does not affect
        // the other, though both copies share the Header objects.
        clone.headers = new ArrayList<Header>(this.headers);
        return clone;
    }

    public void clear() {
        this.headers.clear();
    }

    public boolean containsHeader(String string) {
        for (int i = 0; i < this.headers.size(); i++) {
            if (this.headers.get(i).getName().equalsIgnoreCase(string)) {
                return true;
            }
        }
        return false;
    }

    public Header[] getAllHeaders() {
        return this.headers.toArray(new Header[headers.size()]);
    }

    public Header getFirstHeader(String string) {
        Header header;
        for (int i = 0; i < this.headers.size(); i++) {
            header = this.headers.get(i);
            if (header.getName().equalsIgnoreCase(string)) {
                return header;
            }
        }
        return null;
    }

    public void removeHeader(Header header) {
        if (header == null) {
            return;
        }
        // The first entry equal to the argument is removed. BasicHeader does not override equals,
        // so only that exact instance matches, not another header with the same name and value.
        this.headers.remove(header);
    }

    public void setHeaders(Header[] headers) {
        // Clearing comes first, so passing null empties the group.
        this.clear();
        if (headers == null) {
            return;
        }
        Collections.addAll(this.headers, headers);
    }

    public void updateHeader(Header header) {
        if (header == null) {
            return;
        }
        for (int i = 0; i < this.headers.size(); i++) {
            Header current = this.headers.get(i);
            if (current.getName().equalsIgnoreCase(header.getName())) {
                // Only the first match is replaced and later duplicates stay. For example,
                // [Range:a, range:b] updated with RANGE:c becomes [RANGE:c, range:b].
                this.headers.set(i, header);
                return;
            }
        }
        this.headers.add(header);
    }

    public String toString() {
        return this.headers.toString();
    }
}
