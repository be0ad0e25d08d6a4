package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * AST的根节点
 */
public class BohrScriptContext extends BaseNode2 {

    /**
     * 创建BohrScriptContext 实例
     * @param startToken
     */
    public BohrScriptContext(Token2 startToken) {
        super(startToken);
    }

    /**
     * 该方法用于接受一个 ExpressionVisitor 对象，
     * 并返回一个类型为 R 的结果或抛出一个类型为 E 的异常。
     *
     * @param <R>     返回值类型
     * @param <E>     抛出异常类型，继承自 BohrException
     * @param visitor ExpressionVisitor 对象
     * @return R 表达式访问者返回值
     * @throws E BohrException 异常
     */
    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        // Double dispatch: the visitor receives this root node through its overload for
        // BohrScriptContext.
        return visitor.visitScriptContext(this);
    }

    /**
     * 返回 DoubleValue 对象
     *
     * @return DoubleValue 对象
     */
    public DoubleValue getRootNode() {
        // Reads the inherited node field; a null node makes this throw NullPointerException.
        return node.asTypeInfo();
    }
}
