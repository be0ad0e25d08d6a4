/*
 * Tree-walking evaluator: each visit method computes a runtime value for one node kind, mostly by
 * evaluating child nodes through this same visitor. Variables live in an Environment addressed by
 * scope and slot. Blocks, for loops and functions get child scopes, and an evaluator bound to that
 * scope works inside them. Name, member and index visits return storage references (Assignable)
 * unresolved so '=' can assign through them, while evaluate() resolves them to plain values
 * everywhere else. A ReturnValue from a return statement is passed back out of blocks and loops as
 * an ordinary result.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.SystemException;

import java.util.Objects;

public class ExpressionEvaluator2 implements ExprVisitor<Object, EvalException> {
    /**
     * Scope that name lookups and declarations read and write. The no-arg constructor leaves it
     * null until bind() sets it.
     */
    private Environment environment;

    public ExpressionEvaluator2() {}

    public ExpressionEvaluator2(Environment env) {
        this.environment = env;
    }

    /**
     * Adopts the context's environment. Code that reads or declares variables needs this call, or
     * the Environment constructor, first.
     */
    @Override
    public void bind(BindContext bind) {
        environment = bind.getEnvironment();
    }

    @Override
    public Object visitArray(ArrayLiteralNode node) throws EvalException {
        int size = node.size();
        if (size == 1) {
            Object v = evaluate(node.getChild(0), this);
            checkIndex(v, node.getChild(0));
            return v;
        } else if (size == 2) {
            // A leading ':' unary means the range has no start, so the evaluated child is the end.
            if (node.getChild(0) instanceof UnaryNode && ((UnaryNode)node.getChild(0)).getOperator() == ':') {
                Object v = evaluate(node.getChild(1), this);
                checkIndex(v, node.getChild(1));
                return new Object[] { NilValue.NIL, v };
            }
            Object v = evaluate(node.getChild(0), this);
            checkIndex(v, node.getChild(0));
            return new Object[] { v, NilValue.NIL };
        } else if (size == 3) {
            // Children 0 and 2 are the bounds; child 1 is skipped.
            Object v1 = evaluate(node.getChild(0), this);
            checkIndex(v1, node.getChild(0));
            Object v2 = evaluate(node.getChild(2), this);
            checkIndex(v2, node.getChild(2));
            return new Object[] { v1, v2 };
        }
        throw new EvalException("invalid array indexer", node.getPosition());
    }

    /**
     * Each bound or index must be a non-negative IntegerValue. An upper bound past the array
     * length is still allowed here, because the '[' case later clamps it to the array size.
     */
    private static void checkIndex(Object idx, ExprNode node) throws EvalException {
        if (!(idx instanceof IntegerValue))
            throw new EvalException("index not integer", node.getPosition());
        if (((IntegerValue)idx).getValue() < 0)
            throw new EvalException("index is negative", node.getPosition());
    }

    @Override
    public Object visitCall(CallNode node) throws EvalException {
        NameNode name = node.getName();
        ArgsNode args = node.getArgs();
        // The name's raw result, not resolved through evaluate(), must itself be a
        // ConstructorValue.
        Object klass = name.accept(this);
        if (!(klass instanceof ConstructorValue))
            throw new EvalException("invalid class", name.getPosition());
        // visitArgs resolves every argument, so the constructor receives plain values.
        Object[] v = (Object[])args.accept(this);
        return ((ConstructorValue)klass).instantiate(v, args.getPosition());
    }

    @Override
    public Object visitConst(ConstNode node) throws EvalException {
        return node.getValue();
    }

    @Override
    public Object visitNumber(NumberNode node) throws EvalException {
        return node.getValue();
    }

    @Override
    public Object visitIf(IfNode node) throws EvalException {
        // The condition must resolve to a BooleanValue. The chosen branch's result is returned
        // unresolved, and an if with no else yields VoidValue.NONE.
        BooleanValue v = evalBoolean(node.getCondition(), this);
        if (v.getValue())
            return node.getThen().accept(this);
        ExprNode otherwise = node.getElse();
        if (otherwise != null)
            return otherwise.accept(this);
        return VoidValue.NONE;
    }

    @Override
    public Object visitDeclare(DeclareNode node) throws EvalException {
        // With no initializer, the node's default value is used. The new Variable goes into this
        // slot of the current environment, and the Variable itself is returned rather than its
        // value.
        int index = node.getId().getSlot();
        String symbol = node.getName().getText();
        ExprNode initialVal = node.getInit();
        Object value;
        if (initialVal != null)
            value = evaluate(initialVal, this);
        else {
            value = node.getDefault().getValue();
        }
        Variable v = new Variable(value, symbol);
        environment.put(index, v);
        return v;
    }

    @Override
    public Object visitName(NameNode node) throws EvalException {
        Identifier id = node.getIdentifier();
        // May return a Variable reference. evaluate() resolves it, while '=' assigns through it.
        return environment.get(id.getScope(), id.getSlot());
    }

    @Override
    public Object visitNil(NilNode node) throws EvalException {
        return NilValue.NIL;
    }

    @Override
    public Object visitAssert(AssertNode node) throws EvalException {
        ExprNode e = node.getExpr();
        BooleanValue v = evalBoolean(e, this);
        if (!v.getValue())
            throw new EvalException("assert fail", e.getPosition());
        // Only reached when the condition holds, so the result is always the true BooleanValue.
        return v;
    }

    @Override
    public Object visitLiteral(LiteralNode node) throws EvalException {
        return node.getValue();
    }

    @Override
    public Object visitFor(ForNode node) throws EvalException {
        // Init, condition, body and step all use one evaluator bound to the loop's own scope, so
        // loop variables stay inside the loop and persist across iterations.
        Environment newScope = node.createScope(environment);
        ExpressionEvaluator2 newEv = new ExpressionEvaluator2(newScope);
        ExprNode init = node.getInit(), cond = node.getCondition();
        ExprNode body = node.getBody(), step = node.getStep();
        if (!(init instanceof EmptyNode))
            init.accept(newEv);
        for(;;) {
            // An empty condition counts as true, so such a loop only ends through a ReturnValue or
            // an exception.
            boolean condVal = !(cond instanceof EmptyNode) ? evalBoolean(cond, newEv).getValue() : true;
            if (!condVal)
                break;
            if (!(body instanceof EmptyNode)) {
                Object ret = body.accept(newEv);
                // The ReturnValue is returned unchanged so the return passes out through the loop.
                if (ret instanceof ReturnValue)
                    return ret;
                if (!(step instanceof EmptyNode))
                    step.accept(newEv);
            }
        }
        return VoidValue.NONE;
    }

    @Override
    public Object visitValue(ValueNode node) throws EvalException {
        return node.getValue();
    }

    @Override
    public Object visitBlock(BlockNode node) throws EvalException {
        // All statements share one new scope. Each gets its own evaluator bound to it, so a
        // declaration in an earlier statement is visible to later ones.
        Environment newScope = node.createScope(environment);
        for (ExprNode expr : node.getChildren())
            if (!(expr instanceof EmptyNode)) {
                ExpressionEvaluator2 newVisitor = new ExpressionEvaluator2(newScope);
                Object obj = expr.accept(newVisitor);
                if (obj instanceof ReturnValue)
                    return obj;
            }
        return VoidValue.NONE;
    }

    @Override
    public Object visitReturn(ReturnNode node) throws EvalException {
        ExprNode e = node.getExpr();
        // "return" with an empty expression wraps VoidValue.NONE. The value is wrapped unresolved.
        Object value = !(e instanceof EmptyNode) ? e.accept(this) : VoidValue.NONE;
        return new ReturnValue(value);
    }

    @Override
    public Object visitSequence(SequenceNode node) throws EvalException {
        // Yields the last expression's result, or VoidValue.NONE for an empty sequence.
        Object r = VoidValue.NONE;
        for (ExprNode n : node.getExprs())
            r = n.accept(this);
        return r;
    }

    @Override
    public Object visitError(ErrorNode node) throws EvalException {
        // An error node never yields a value; visiting it always ends by throwing.
        throw SystemException.q();
    }

    @Override
    public Object visitFunction(FunctionNode node) throws EvalException {
        Identifier id = node.getId();
        ClosureNode closure = node.getClosure();
        // Must run before getValues below, because visitClosure is what fills the closure's
        // parameter Variables.
        closure.accept(this);
        FunctionProto proto = node.getProto();
        Environment newScope = proto.getScope();
        // Links the prototype's scope to the defining environment. Each parameter slot then gets
        // its default-initialised Variable.
        newScope.setParent(environment);
        int[] paramIndices = closure.getSlots();
        Assignable[] vs = closure.getValues();
        for (int i = 0; i < paramIndices.length; i++)
            newScope.put(paramIndices[i], vs[i]);
        Closure c = new Closure(proto, node.getUpvalues(), node.getParams().getName());
        // Binds the Closure under the function's slot in the current scope; the declaration itself
        // evaluates to NIL.
        environment.put(id.getSlot(), c);
        return NilValue.NIL;
    }

    @Override
    public Object visitClosure(ClosureNode node) throws EvalException {
        // Children come two per parameter, so the parameter count is half the child count, e.g. 6
        // children give 3 parameters. Each parameter gets a fresh Variable holding its default
        // value.
        int size = node.size() >> 1;
        Assignable[] values = new Assignable[size];
        DefaultValue[] defaultValues = node.getDefaultNodes();
        for (int i = 0; i < size; i++)
            values[i] = new Variable(defaultValues[i].getValue(), node.getParamName(i).getText());
        node.setValues(values);
        return NilValue.NIL;
    }

    @Override
    public Object visitPrefix(PrefixNode node) throws EvalException {
        int op = node.getOperator();
        // Unary minus accepts integers and floats, and '!' requires a boolean. Any other type or
        // operator falls through to the error.
        if (op == '-') {
            Object v = evaluate(node.getExpr(), this);
            if (v instanceof IntegerValue)
                return ((IntegerValue)v).unary(op);
            else if (v instanceof FloatValue)
                return ((FloatValue)v).unary(op);
        } else if (op == '!') {
            return evalBoolean(node.getExpr(), this).unary(op);
        }
        // The operator is concatenated as an int, so the message shows its numeric code.
        throw new EvalException("invalid type for " + op, node.getPosition());
    }

    @Override
    public Object visitTernary(TernaryNode node) throws EvalException {
        int op = node.getOperator();
        // Operators that need unevaluated or reference operands are handled here; all others go to
        // evalBinary.
        switch (op) {
            case '?' :
                Object cond = evaluate(node.getLeft(), this);
                if (!(cond instanceof BooleanValue))
                    throw new EvalException("left expression is not boolean", node.getLeft().getPosition());
                // The right side must be a BinaryExpression whose left is the true branch and
                // whose right is the false branch. Only the selected branch is evaluated.
                return evalBranch((BinaryExpression) node.getRight(), ((BooleanValue) cond).getValue());
            case '.':
                Object o = evaluate(node.getLeft(), this);
                ExprNode right = node.getRight();
                // ObjectValue members are looked up by the identifier's scope and slot. Other
                // MemberHolders are looked up by the member's text.
                if (o instanceof ObjectValue && right instanceof NameNode) {
                    NameNode name = (NameNode) right;
                    return ((ObjectValue)o).get(name.getIdentifier().getScope(), name.getIdentifier().getSlot());
                } else if (!(o instanceof MemberHolder) || !(right instanceof NameNode))
                    throw new EvalException("left expression is not object", node.getLeft().getPosition());
                return ((MemberHolder)o).member(((NameNode) right).getText(), right.getPosition());
            case '[':
                o = evaluate(node.getLeft(), this);
                if (!(o instanceof ArrayValue))
                    throw new EvalException("left expression is not array", node.getLeft().getPosition());
                Object i = evaluate(node.getRight(), this);
                ArrayValue ary = (ArrayValue)o;
                // An integer index gives an ElementRef, which '=' can assign through. Bounds are
                // checked first, so index 5 on a 5-element array fails.
                if (i instanceof IntegerValue) {
                    int index = ((IntegerValue)i).toInt();
                    if (index < 0 || ary.size() <= index)
                        throw new EvalException("index out of array range", node.getRight().getPosition());
                    return new ElementRef(ary, index);
                } else {
                    // Otherwise the index is visitArray's {begin, end} range. NIL bounds become 0
                    // and the size, and end is clamped, so [2:10] on 5 elements slices 2 to 5.
                    Object[] range = (Object[])i;
                    int size = ary.size();
                    int beginIndex = range[0] instanceof IntegerValue ? Math.max(((IntegerValue)range[0]).toInt(), 0) : 0;
                    int endIndex = range[1] instanceof IntegerValue ? Math.min(((IntegerValue)range[1]).toInt(), size) : size;
                    return ary.slice(beginIndex, endIndex);
                }
            case '(':
                // Takes the callee's raw result and dispatches to FunctionValue.call or
                // MemberHolder.call; the arguments come resolved from visitArgs.
                o = node.getLeft().accept(this);
                if (o instanceof FunctionValue) {
                    Object[] args = (Object[])node.getRight().accept(this);
                    return ((FunctionValue) o).call(args, node.getPosition());
                } else if (o instanceof MemberHolder) {
                    Object[] args = (Object[])node.getRight().accept(this);
                    return ((MemberHolder) o).call(args, node.getPosition());
                }
                throw new EvalException("left expression is not function", node.getLeft().getPosition());
            case '=':
                // The right side is resolved first. The left side is left unresolved so it stays
                // an Assignable (Variable, ElementRef and so on), and the assigned value becomes
                // the result.
                Object value = evaluate(node.getRight(), this);
                Object refObject = node.getLeft().accept(this);
                if (!(refObject instanceof Assignable)) {
                    throw new EvalException("left expression is not assignable", node.getPosition());
                }
                ((Assignable) refObject).assign(value, node.getPosition());
                return value;
            default:
                return evalBinary(node);
        }
    }

    // two-character operators are encoded as (first << 16) | second
    private Object evalBinary(TernaryNode node) throws EvalException {
        int op = node.getOperator();
        switch (op) {
            case '-':
            case '*':
            case '/':
            case '%':
            case '<':
            case '>':
            case ('<' << 16) | '=':
            case ('>' << 16) | '=':
                // Both operands must be numeric. Two integers stay integer, and any float operand
                // routes to the float methods, e.g. 1 < 2.5 uses IntegerValue.computeFloat.
                Object v1 = evaluate(node.getLeft(), this);
                Object v2 = evaluate(node.getRight(), this);
                if (v1 instanceof IntegerValue) {
                    if (v2 instanceof IntegerValue)
                        return ((IntegerValue)v1).compute(op, (IntegerValue)v2);
                    else if (v2 instanceof FloatValue)
                        return ((IntegerValue)v1).computeFloat(op, (FloatValue)v2);
                } else if (v1 instanceof FloatValue) {
                    if (v2 instanceof FloatValue)
                        return ((FloatValue)v1).computeFloat(op, (FloatValue)v2);
                    else if (v2 instanceof IntegerValue)
                        return ((FloatValue)v1).compute(op, (IntegerValue)v2);
                }
                throw new EvalException("invalid type", node.getPosition());
            case ('!' << 16) | '=':
            case ('=' << 16) | '=':
                Object ob1 = evaluate(node.getLeft(), this);
                Object ob2 = evaluate(node.getRight(), this);
                // Compares resolved values with Objects.equals, so equality follows each value
                // class's equals.
                boolean eq = Objects.equals(ob1, ob2);
                return new BooleanValue(op == (('!' << 16) | '=') ? !eq : eq);
            case ('&' << 16) | '&':
                // Short-circuits: the right side is evaluated only when the left is true, and the
                // result is the deciding BooleanValue.
                BooleanValue andLeft = evalBoolean(node.getLeft(), this);
                if (!andLeft.getValue())
                    return andLeft;
                return evalBoolean(node.getRight(), this);
            case ('|' << 16) | '|':
                // Short-circuits: the right side is evaluated only when the left is false.
                BooleanValue orLeft = evalBoolean(node.getLeft(), this);
                if (orLeft.getValue())
                    return orLeft;
                return evalBoolean(node.getRight(), this);
            case '+':
                Object o1 = evaluate(node.getLeft(), this);
                Object o2 = evaluate(node.getRight(), this);
                if (o1 instanceof IntegerValue) {
                    if (o2 instanceof IntegerValue)
                        return ((IntegerValue)o1).compute(op, (IntegerValue)o2);
                    else if (o2 instanceof FloatValue)
                        return ((IntegerValue)o1).computeFloat(op, (FloatValue)o2);
                    else if (o2 instanceof StringValue)
                        return ((IntegerValue)o1).concat(op, (StringValue)o2);
                } else if (o1 instanceof FloatValue) {
                    if (o2 instanceof FloatValue)
                        return ((FloatValue)o1).computeFloat(op, (FloatValue)o2);
                    else if (o2 instanceof IntegerValue)
                        return ((FloatValue)o1).compute(op, (IntegerValue)o2);
                    else if (o2 instanceof StringValue)
                        return ((FloatValue)o1).concat(op, (StringValue)o2);
                }
                // Any other pairing falls back to joining both values' toString forms, e.g. a
                // StringValue plus an integer.
                return new StringValue("" + o1 + o2);
            default:
                throw new EvalException("invalid operator", node.getPosition());
        }
    }

    private static BooleanValue evalBoolean(ExprNode node, ExpressionEvaluator2 ev) throws EvalException {
        Object v = evaluate(node, ev);
        if (!(v instanceof BooleanValue))
            throw new EvalException("expect a boolean type", node.getPosition());
        return (BooleanValue)v;
    }

    public static Object evaluate(ExprNode node, ExpressionEvaluator2 ev) throws EvalException {
        // Reads through an Assignable using the node's position as the evaluation context.
        // Non-references pass through unchanged.
        return resolve(node.accept(ev), node.getPosition());
    }

    private Object evalBranch(BinaryExpression ex, boolean left) throws EvalException {
        ExprNode node = left ? ex.getLeft() : ex.getRight();
        return node.accept(this);
    }

    public static Object resolve(Object o, EvalContext ctx) throws EvalException {
        return o instanceof Assignable ? ((Assignable)o).get(ctx) : o;
    }

    @Override
    public Object visitArgs(ArgsNode node) throws EvalException {
        // Each argument is resolved, so callees receive values, not references.
        int size = node.count();
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++)
            array[i] = evaluate(node.getArg(i), this);
        return array;
    }

    @Override
    public Object visitBinary(BinaryExpression node) throws EvalException {
        // A BinaryExpression is reached only through evalBranch, so visiting one directly always
        // ends by throwing.
        throw SystemException.p();
    }
}
