/*
 * Evaluates expression trees against a scope in three passes: name lookup, type checking, then
 * evaluation. Each pass is done by its own visitor, created once in the constructor and reused
 * across calls. bindExpression seeds a scope with built-in names before evaluation. evaluate binds
 * all three visitors to the given scope before walking the tree, so each call works on the scope
 * it is given.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.LookupException;
import com.huawei.bohr.api.exception.TypeException;
import com.huawei.bohr.api.java_ext.JavaValueConverter;

/**
 * 脚本引擎
 *
 */
public class ExprScriptEngine {
    private final ExpressionVisitor<ValueType, LookupException> lookupHandler;

    private final ExpressionVisitor<ValueType, TypeException> typeHandler;

    private final ExpressionVisitor<Object, EvalException> evalHandler;

    /**
     * 构造函数
     */
    public ExprScriptEngine() {
        this.lookupHandler = new LookupResolver();
        this.typeHandler = new TypeResolver();
        this.evalHandler = new EvalScope();
    }

    private void defineConstant(SchemaNode scope, String name, ValueType valueType, Object value) {
        // Registers the name and its type on the scope's target to get an id, then stores the
        // value under that same id in the source, so lookup and evaluation see one entry.
        int id = scope.getTarget().add(name, valueType);
        scope.getSource().put(id, value);
    }

    public void bindExpression(SchemaNode expr) {
        defineConstant(expr, "int", ValueType.INT, ValueType.INT.getValue());
        defineConstant(expr, "boolean", ValueType.BOOLEAN, ValueType.BOOLEAN.getValue());
        defineConstant(expr, "double", ValueType.DOUBLE, ValueType.DOUBLE.getValue());
        // "number" is an alias that maps to the same double type and value as "double".
        defineConstant(expr, "number", ValueType.DOUBLE, ValueType.DOUBLE.getValue());
        defineConstant(expr, "string", ValueType.STRING, ValueType.STRING.getValue());
        defineConstant(expr, "null", ValueType.NULL, NullValue.INSTANCE);
        defineConstant(expr, "object", ValueType.OBJECT, ValueType.OBJECT);
        defineConstant(expr, "void", ValueType.VOID, ValueType.VOID);

        ArrayCreator arrayCreator = new ArrayCreator(ValueType.OBJECT);
        defineConstant(expr, "Array", arrayCreator, arrayCreator);
    }

    public Object evaluate(SchemaNode scope, Expression root) throws LookupException, TypeException, EvalException {
        // 1. 初始化LookupResolver访问器
        lookupHandler.bindScope(scope);

        // 2. 初始化TypeResolver解析器
        typeHandler.bindScope(scope);

        // 3. 初始化EvalScope评估执行
        evalHandler.bindScope(scope);

        // 4. 调用Ast树上的accept方法将访问器接入进行回调，依次执行LookupResolver和TypeResolver
        root.accept(lookupHandler);
        // Type checking relies on names already being resolved, and evaluation runs only after
        // both passes. The result is checked against the root's location and then converted to a
        // Java object.
        root.accept(typeHandler);

        // 执行求值并转换为Java对象
        return JavaValueConverter.toJava(EvalScope.checkResult(root.accept(evalHandler), root.getLocation()));
    }
}
