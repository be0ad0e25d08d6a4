package com.tortetia.litegames;

/**
 * 表达式工厂接口类
 */
public final class ExpressionFactory {

    /**
     * 构造值相关的表达式
     *
     * @param type 类型
     * @return 返回表达式
     */
    public static EvaluationContext createValueExpr(ValueType type) {
        // Every value expression is wrapped as an ArrayType, whatever type is given.
        return new ArrayType(type);
    }

    /**
     * 构造函数相关的表达式
     *
     * @param name 名称
     * @param type 类型
     * @param args 参数
     * @return 返回函数相关的表达式
     */
    public static FunctionType createFunctionExpr(String name, ValueType type, ValueType[] args) {
        return new FunctionType(name, type, args);
    }
}
