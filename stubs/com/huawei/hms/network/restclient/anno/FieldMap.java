// Stand-in for the HMS network kit's @FieldMap: the parameter is the form fields of a @FormUrlEncoded method, a Map<String, String> whose keys and values the caller has already URL-encoded.
package com.huawei.hms.network.restclient.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMap {
}
