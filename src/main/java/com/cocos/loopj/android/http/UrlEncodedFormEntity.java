/*
 * Form request body: the pairs are encoded by QueryStringBuilder in the given encoding, or the
 * default charset's name when it is null, with type application/x-www-form-urlencoded.
 */
package com.cocos.loopj.android.http;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UrlEncodedFormEntity extends ByteArrayEntity {
    public UrlEncodedFormEntity(List<? extends NameValuePair> list, String inputEncoding) throws UnsupportedEncodingException {
        super(
                QueryStringBuilder.buildQueryString(list, inputEncoding != null ? inputEncoding : Charsets.defaultCharset.name()),
                PermissionRequester.create("application/x-www-form-urlencoded", inputEncoding));
    }
}
