package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

/**
 * Turns the tokens of a script into its tree of nodes.
 */
public interface ExpressionCompiler {
    Expression compile(ObjectStack stack) throws ParseException;
}
