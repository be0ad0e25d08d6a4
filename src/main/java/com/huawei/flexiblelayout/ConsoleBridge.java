/*
 * Declares no members; its only content is the Bohr annotation naming it console.
 */
package com.huawei.flexiblelayout;

import com.huawei.bohr.api.java_ext.Bohr;

@Bohr(name = "console")
public class ConsoleBridge {

}
