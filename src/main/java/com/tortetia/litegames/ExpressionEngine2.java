package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.LookupException;
import com.huawei.bohr.api.exception.ParseException;
import com.huawei.bohr.api.exception.TypeException;

/**
 * ExpressionEngine is the entry point for expression parsing, compiling and evaluating.
 * <p>
 * ExpressionEngine contains 3 components to work together to finish an expression.
 * <p>
 * First, a String expression will be parsed by {@link Parser} to build a {@link ObjectStack}.
 * <p>
 * Second, the {@link ObjectStack} is compiled by {@link ExpressionCompiler} to build a {@link Expression}.
 * <p>
 * The third step is to evaluate the {@link Expression} by {@link ExprScriptEngine} against a
 * {@link SchemaNode} context. The result is returned as {@link Object}.
 */
public class ExpressionEngine2 {
    private final Parser parser;
    private final ExpressionCompiler compiler;
    private final ExprScriptEngine interpreter;
    private final SchemaNode rootContext;

    private ExpressionEngine2(Parser parser, ExpressionCompiler compiler,
                         ExprScriptEngine interpreter, SchemaNode rootContext) {
        this.parser = parser;
        this.compiler = compiler;
        this.interpreter = interpreter;
        this.rootContext = rootContext;
    }

    public static ExpressionEngineBuilder builder() {
        return new ExpressionEngineBuilder();
    }

    SchemaNode getRootContext() {
        return rootContext;
    }

    Object evaluate(SchemaNode context, Expression expression)
            throws EvalException, TypeException, LookupException {
        return interpreter.evaluate(context, expression);
    }

    Object evaluateText(SchemaNode context, String expression, int position)
            throws ParseException, LookupException, TypeException, EvalException {
        ObjectStack stack = parser.parse(expression, position);
        Expression node = compiler.compile(stack);
        return interpreter.evaluate(context, node);
    }

    public ArgumentHolder compile(String expression) throws ParseException {
        ObjectStack stack = parser.parse(expression, 0);
        return new ArgumentHolder(compiler.compile(stack));
    }

    public ExpressionWrapper createContext() {
        return new ExpressionWrapper("context", this);
    }

    /**
     * Builder of ExpressionEngine use to assemble expression engine.
     */
    public static final class ExpressionEngineBuilder {
        private Parser parser;
        private ExpressionCompiler compiler;
        private ExprScriptEngine interpreter;
        private SchemaNode rootContext;

        private ExpressionEngineBuilder() {
        }

        public ExpressionEngine2 build() {
            if (parser == null) {
                parser = new DefaultParser();
            }
            if (compiler == null) {
                compiler = new DefaultExpressionCompiler();
            }
            if (interpreter == null) {
                interpreter = new ExprScriptEngine();
            }
            if (rootContext == null) {
                rootContext = new DataTable("runtime");
            }
            interpreter.bindExpression(rootContext);
            return new ExpressionEngine2(parser, compiler, interpreter, rootContext);
        }
    }
}
