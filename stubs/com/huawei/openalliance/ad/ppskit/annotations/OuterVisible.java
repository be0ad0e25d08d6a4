// Stand-in for the ads kit's OuterVisible: marks a type that the kit shows to apps (kept by code
// shrinking).
package com.huawei.openalliance.ad.ppskit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface OuterVisible {
}
