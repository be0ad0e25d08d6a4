/*
 * Walks a parsed script tree and evaluates it against a frame of slots. Name nodes read a slot
 * straight from the frame, while operators, calls and member reads resolve their operands to
 * values first. Every block statement runs in a new EvalScope whose frame wraps the current one. A
 * frame must be set, by the constructor or by bindScope, before any name, declaration or function
 * is visited. A type mismatch raises an EvalException at the location of the node at fault, and
 * node kinds the parser does not produce throw a SystemException.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.SystemException;

import java.util.Objects;

/**
 * The evaluation pass: runs a looked-up script against the values of its scope. A name gives what
 * its slot holds (a variable's ValueHolder, a function, a class, a bound Java field...); readers
 * of values resolve accessors to the value they hold. A "return" gives an ObjectHolder, which
 * blocks hand on unchanged and calls unwrap.
 */
public class EvalScope implements ExpressionVisitor<Object, EvalException> {
    /**
     * Read by slot() and written by declarations and function definitions. It is null after the
     * no-argument constructor until bindScope runs.
     */
    private ObjectGrid frame;

    public EvalScope() {
    }

    /**
     * @param frame the values of the scope to run in
     */
    public EvalScope(ObjectGrid frame) {
        this.frame = frame;
    }

    /**
     * A variable, field or other accessor stands for the value it holds; any other value is
     * itself.
     *
     * @param value a script value or an accessor
     * @param context where in the script the value is read
     * @return the script value
     */
    public static Object resolveValue(Object value, EvalContext context) throws EvalException {
        // A value that is not an accessor, null included, is returned as it is.
        if (value instanceof BohrValueAccessor) {
            return ((BohrValueAccessor) value).evaluate(context);
        }
        return value;
    }

    /**
     * @return the value a script gave: the returned value, or its last statement's value
     */
    public static Object checkResult(Object result, EvalContext context) throws EvalException {
        // The ObjectHolder is unwrapped before resolving, so a returned variable gives its value
        // and not its holder. A plain last-statement result is resolved too.
        if (result instanceof ObjectHolder) {
            result = ((ObjectHolder) result).getValue();
        }
        return resolveValue(result, context);
    }

    @Override
    public void bindScope(SchemaNode node) {
        // Replaces the frame outright; inner scopes made earlier by block statements are separate
        // objects and keep their own frames.
        frame = node.getSource();
    }

    private Object value(Expression node) throws EvalException {
        // Resolves at the node's own location, so an accessor's error points at the operand and
        // not at the whole expression.
        return resolveValue(node.accept(this), node.getLocation());
    }

    private Object slot(ResourceEntry entry) {
        // Returns the slot's raw content, unresolved, so an assignment can still get the accessor
        // itself.
        return frame.get(entry.depth(), entry.index());
    }

    @Override
    public Object visitScriptContext(BohrScriptContext node) {
        return node.getRootNode();
    }

    @Override
    public Object visitLiteral(LiteralNode node) {
        return node.getValue();
    }

    @Override
    public Object visitResult(ResultNode node) {
        return node.getOperatorInfo();
    }

    @Override
    public Object visitVisitableValue(BohrVisitableValue node) {
        return node.getBool();
    }

    @Override
    public Object visitExpression(ExpressionNode node) {
        return slot(node.getListener());
    }

    @Override
    public Object visitIdentifier(IdentifierNode node) {
        return slot(node.getEntry());
    }

    @Override
    public Object visitExpressionArray(ExpressionArray node) throws EvalException {
        // Both operands are evaluated before either is checked. With a list of size 3, indices 0
        // to 2 are read, while -1 or 3 fails at the index's location.
        Object array = value(node.get(0));
        Object index = value(node.get(1));
        if (!(array instanceof ValueList)) {
            throw new EvalException("left expression is not array", node.get(0).getLocation());
        }
        if (!(index instanceof ExpressionValue)) {
            throw new EvalException("index not integer", node.get(1).getLocation());
        }
        ValueList list = (ValueList) array;
        int i = ((ExpressionValue) index).intValue();
        if (i < 0 || i >= list.size()) {
            throw new EvalException("index out of array range", node.get(1).getLocation());
        }
        return list.get(i);
    }

    @Override
    public Object visitNew(NewNode node) throws EvalException {
        Object type = value(node.get(0));
        // The argument node must visit to an Object[], as visitTuple gives. The arguments are
        // evaluated before the class is checked.
        Object[] args = (Object[]) node.get(1).accept(this);
        if (!(type instanceof Evaluable)) {
            throw new EvalException("invalid class", node.get(0).getLocation());
        }
        return ((Evaluable) type).evaluate(args, node.getLocation());
    }

    @Override
    public Object visitConditional(ConditionalNode node) throws EvalException {
        // The operator code is the second child. '?', && and || are handled before any operand is
        // evaluated, because each evaluates only part of the tree.
        int op = ((IntValue) node.get(1)).getValue();
        Expression left = node.get(0);
        Expression right = node.get(2);
        if (op == '?') {
            RangeNode branches = (RangeNode) right;
            // Only the chosen branch runs: a true condition takes branch 0, a false one takes
            // branch 1.
            return value(branches.get(condition(left) ? 0 : 1));
        }
        if (op == 2490406) { // &&
            // Java's && and || short-circuit here, so the right side is evaluated only when the
            // left side does not already decide the result.
            return new BoolConstant(condition(left) && condition(right));
        }
        if (op == 8126588) { // ||
            return new BoolConstant(condition(left) || condition(right));
        }
        // Every other operator evaluates left and then right; a null from binary means no type
        // pairing fit.
        Object result = binary(op, value(left), value(right), node);
        if (result == null) {
            throw new EvalException("invalid operands for " + node.get(1), node.getLocation());
        }
        return result;
    }

    private boolean condition(Expression node) throws EvalException {
        Object value = value(node);
        if (!(value instanceof BoolConstant)) {
            // There is no truthiness: an integer, text or null condition is an error.
            throw new EvalException("expression is not boolean", node.getLocation());
        }
        return ((BoolConstant) value).getValue();
    }

    private static Object binary(int op, Object left, Object right, Expression node) throws EvalException {
        // Equality compares resolved values with Objects.equals, so any two values can be
        // compared, and null equals only null.
        if (op == 3997757) { // ==
            return new BoolConstant(Objects.equals(left, right));
        }
        if (op == 2162749) { // !=
            return new BoolConstant(!Objects.equals(left, right));
        }
        // With text on either side, '+' hands off to DoubleValue when the left is a double, and
        // otherwise joins the String.valueOf forms of both sides.
        if (op == '+' && (left instanceof OperatorInfo || right instanceof OperatorInfo)) {
            if (left instanceof DoubleValue) {
                return ((DoubleValue) left).addOperatorInfo(op, (OperatorInfo) right);
            }
            return new OperatorInfo(String.valueOf(left) + right);
        }
        try {
            // An ArithmeticException from an integer operation becomes an EvalException at the
            // location of the whole operation.
            if (left instanceof ExpressionValue && right instanceof ExpressionValue) {
                return ((ExpressionValue) left).binaryOp(op, (ExpressionValue) right);
            }
        } catch (ArithmeticException e) {
            throw new EvalException(e.getMessage(), node.getLocation());
        }
        // An integer on the left is widened when the right is a double, so integer-double falls
        // into the double-double case. A double with an integer on the right uses its own method.
        if (left instanceof ExpressionValue && right instanceof DoubleValue) {
            left = new DoubleValue(((ExpressionValue) left).value);
        }
        if (left instanceof DoubleValue && right instanceof DoubleValue) {
            return ((DoubleValue) left).binaryOp(op, (DoubleValue) right);
        }
        if (left instanceof DoubleValue && right instanceof ExpressionValue) {
            return ((DoubleValue) left).binaryOpWithExpressionValue(op, (ExpressionValue) right);
        }
        // null tells visitConditional to raise "invalid operands".
        return null;
    }

    @Override
    public Object visitRange(RangeNode node) {
        // Branches are reached only through their '?' operation.
        throw SystemException.p();
    }

    @Override
    public Object visitTwoArgumentBundle(TwoArgumentBundle node) throws EvalException {
        int op = node.getFirstCode();
        Object operand = value(node.getSecond());
        // Negation builds a new ExpressionValue, so the operand's stored value is unchanged. Any
        // operator and type not matched below fails, and the error shows the operator as a
        // character.
        if (op == '-' && operand instanceof ExpressionValue) {
            return new ExpressionValue(-((ExpressionValue) operand).value);
        }
        if (op == '-' && operand instanceof DoubleValue) {
            return ((DoubleValue) operand).unaryOp(op);
        }
        if (op == '!' && operand instanceof BoolConstant) {
            return new BoolConstant(!((BoolConstant) operand).getValue());
        }
        throw new EvalException("invalid type for " + (char) op, node.getLocation());
    }

    @Override
    public Object visitTuple(TupleValue node) throws EvalException {
        // Elements are evaluated left to right and resolved. An empty tuple gives an empty array,
        // the argument list for visitNew and visitCall.
        Object[] values = new Object[node.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = value(node.get(i));
        }
        return values;
    }

    @Override
    public Object visitBinary(BinaryNode node) {
        // The parser gives operations as ConditionalNode and TwoArgumentBundle.
        throw SystemException.unexpectedCall();
    }

    @Override
    public Object visitUnary(UnaryNode node) {
        // The parser gives operations as ConditionalNode and TwoArgumentBundle.
        throw SystemException.unexpectedCall();
    }

    @Override
    public Object visitPairSequence(PairSequence node) {
        // Parameters get their values from the call (FunctionCall), not by evaluation.
        throw SystemException.unexpectedCall();
    }

    @Override
    public Object visitReturn(ReturnStatement node) throws EvalException {
        // A bare return still produces an ObjectHolder, holding NullValue, so it still stops its
        // block.
        return new ObjectHolder(node.size() == 0 ? NullValue.INSTANCE : value(node.getFirstExpression()));
    }

    @Override
    public Object visitExpressionBlock(ExpressionBlock node) throws EvalException {
        // An empty block gives NullValue; otherwise the block gives the last statement's raw,
        // unresolved value. A return stops the loop and skips the remaining statements.
        Object result = NullValue.INSTANCE;
        for (Expression statement : node.getElements()) {
            result = statement.accept(this);
            if (result instanceof ObjectHolder) {
                return result;
            }
        }
        return result;
    }

    @Override
    public Object visitBlockStatement(BlockStatement node) throws EvalException {
        // Declarations inside the block go into the wrapped frame, so this scope's frame is
        // untouched. Unlike ExpressionBlock, the result is NullValue unless a return occurs.
        EvalScope inner = new EvalScope(node.wrapAsBlock(frame));
        for (Expression statement : node.getElements()) {
            Object result = statement.accept(inner);
            if (result instanceof ObjectHolder) {
                return result;
            }
        }
        return NullValue.INSTANCE;
    }

    @Override
    public Object visitCall(CallNode node) throws EvalException {
        Object callee = value(node.get(0));
        // The callee is evaluated before the arguments, and its type is checked only after both.
        Object[] args = (Object[]) node.get(1).accept(this);
        if (!(callee instanceof ExpressionFunction)) {
            throw new EvalException("left expression is not function", node.get(0).getLocation());
        }
        return ((ExpressionFunction) callee).call(args, node.getLocation());
    }

    @Override
    public Object visitMemberAccess(MemberAccessNode node) throws EvalException {
        Object owner = value(node.get(0));
        // The member name is taken from the node as text and never evaluated, so it is not looked
        // up in the frame.
        String name = ((ExpressionNode) node.get(1)).getName();
        ResourceTable members;
        GridLookup values;
        // Each owner kind supplies a table that maps names to positions and a store that holds the
        // values. A list uses the member table shared by all arrays, and the lookup reads from the
        // list itself.
        if (owner instanceof ClassObject) {
            members = ((ClassObject) owner).getTarget();
            values = (ClassObject) owner;
        } else if (owner instanceof ValueList) {
            members = EvaluationContext.DEFAULT_PARENT;
            values = (ValueList) owner;
        } else if (owner instanceof com.huawei.flexiblelayout.DataTable) {
            members = ((com.huawei.flexiblelayout.DataTable) owner).objectType().getTarget();
            values = (com.huawei.flexiblelayout.DataTable) owner;
        } else {
            throw new EvalException("left expression is not object", node.get(0).getLocation());
        }
        // A name missing from the table fails at the name's location; a found entry's depth and
        // index address the owner's store.
        ResourceEntry entry = members.find(name);
        if (entry == null) {
            throw new EvalException("no member '" + name + "'", node.get(1).getLocation());
        }
        return values.get(entry.depth(), entry.index());
    }

    @Override
    public Object visitVarDeclaration(VarDeclaration node) throws EvalException {
        Expression init = node.getInitializer();
        // The initializer, if there is one, is resolved before the holder exists; otherwise the
        // declared initial value is used.
        Object value = init != null ? value(init) : node.getInitValue().getValue();
        ValueHolder holder = new ValueHolder(value, node.getIdentifier().getName());
        frame.put(node.getType().index(), holder);
        return holder;
    }

    @Override
    public Object visitAssignment(AssignmentNode node) throws EvalException {
        // The target is visited without value(), so a name yields its accessor and not its value.
        // The target is evaluated before the right side, and the result is the resolved value that
        // was assigned.
        Object target = node.get(0).accept(this);
        if (!(target instanceof BohrValueAccessor)) {
            throw new EvalException("left expression is not assignable", node.get(0).getLocation());
        }
        Object value = value(node.get(1));
        ((BohrValueAccessor) target).assignValue(value, node.getLocation());
        return value;
    }

    @Override
    public Object visitFunction(FunctionNode node) {
        FunctionType type = node.getType();
        // The function sees the scope it is declared in.
        type.getSource().setParent(frame);
        // The function is put in its name's slot in the current frame, so later calls in this
        // scope find it by name; it is also returned.
        FunctionCall function = new FunctionCall(type, node.getBody(), node.getName().getName());
        frame.put(node.getName().getListener().index(), function);
        return function;
    }
}
