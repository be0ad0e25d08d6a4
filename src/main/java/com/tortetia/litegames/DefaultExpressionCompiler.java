/*
 * Compiles a token stack into an Expression by handing it to a fresh ExpressionParser2 on each
 * call.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

/**
 * Parses the tokens with ExpressionParser2.
 */
public class DefaultExpressionCompiler implements ExpressionCompiler {
    @Override
    public Expression compile(ObjectStack stack) throws ParseException {
        return new ExpressionParser2().parse(stack);
    }
}
