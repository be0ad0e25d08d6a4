/*
 * Parses an input string into an ObjectStack, or throws ParseException.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

public interface Parser {

    ObjectStack parse(String input, int eliminateFlags) throws ParseException;
}
