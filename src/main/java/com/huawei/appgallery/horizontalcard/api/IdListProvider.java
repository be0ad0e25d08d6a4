/*
 * Declares one method through which an implementer supplies a list of string identifiers.
 */
package com.huawei.appgallery.horizontalcard.api;

import java.util.ArrayList;

public interface IdListProvider {

    ArrayList<String> getIds();
}
