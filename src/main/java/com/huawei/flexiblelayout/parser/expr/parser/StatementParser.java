/*
 * Turns the text of a layout expression into a tree of evaluable nodes wrapped in a var statement.
 * parse checks the statement kind, strips one outer "{{ }}" pair and hands the text to Reader, a
 * recursive-descent reader whose only state is one position into the text. Each precedence level
 * reads its operands from the next tighter level and loops while one of its own operators follows,
 * so those operators group left to right; the ternary groups to the right. Any syntax error
 * becomes an ExprException, which parse logs and turns into null.
 */
package com.huawei.flexiblelayout.parser.expr.parser;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.AbstractNamedExpr;
import com.huawei.flexiblelayout.AddExpr;
import com.huawei.flexiblelayout.AndOperator;
import com.huawei.flexiblelayout.BinaryExprTarget;
import com.huawei.flexiblelayout.ConstantExpression;
import com.huawei.flexiblelayout.ConstantRegistry;
import com.huawei.flexiblelayout.DivisionOperator;
import com.huawei.flexiblelayout.EqualsExpr;
import com.huawei.flexiblelayout.Evaluable;
import com.huawei.flexiblelayout.GreaterThanOperator;
import com.huawei.flexiblelayout.LessThanOperator;
import com.huawei.flexiblelayout.ModuloOperator;
import com.huawei.flexiblelayout.NotEqualsExpr;
import com.huawei.flexiblelayout.OrOperator;
import com.huawei.flexiblelayout.SubtractExpr;
import com.huawei.flexiblelayout.TernaryExpr;
import com.huawei.flexiblelayout.VariableExpr;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.statement.Statement;
import com.huawei.flexiblelayout.parser.expr.statement.VarStatement;
import com.tortetia.litegames.GreaterEqualsOperator;

/**
 * Parses statements of the layout expression language. A "var" statement is one expression,
 * written bare or as "{{expression}}". Expressions know numbers, 'text' or "text", true and false
 * and the other registered constants, names (a.b, a[0], a['key']), parentheses, unary minus and,
 * from lowest to highest precedence: ?:, ||, &&, == !=, &lt; &gt;, + -, / %.
 */
public final class StatementParser {
    private static final String TAG = "StatementParser";

    private StatementParser() {
    }

    /**
     * @return the statement, or null for an unknown kind or text that does not parse
     */
    @Nullable
    public static Statement parse(String kind, String content) {
        // Only the "var" kind is known; a null content is refused here too, so later steps can
        // assume the text is there.
        if (!"var".equals(kind) || content == null) {
            Log.w(TAG, "unsupported statement: " + kind);
            return null;
        }
        String text = content.trim();
        // The length check keeps a short text such as "{}}" from being cut. "{{}}" is cut to an
        // empty text, on which primary throws "expected a value", so parse returns null.
        if (text.startsWith("{{") && text.endsWith("}}") && text.length() >= 4) {
            text = text.substring(2, text.length() - 2);
        }
        try {
            // parseAll must consume the whole text, so "a b" fails with "unexpected 'b'" and does
            // not yield a statement for "a".
            return new VarStatement(new Reader(text).parseAll());
        } catch (ExprException e) {
            Log.w(TAG, "parse failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A recursive-descent reader over the expression text.
     */
    private static final class Reader {
        /**
         * The text without braces; it is never changed, and pos is the only thing that moves.
         */
        private final String text;

        private int pos;

        Reader(String text) {
            this.text = text;
        }

        Evaluable parseAll() throws ExprException {
            Evaluable expr = ternary();
            skipSpaces();
            if (pos < text.length()) {
                // Text left over after a complete expression is an error rather than being
                // ignored.
                throw error("unexpected '" + text.charAt(pos) + "'");
            }
            return expr;
        }

        private ExprException error(String what) {
            // The message carries the position and the whole text, so a logged failure shows where
            // reading stopped.
            return new ExprException(what + " at " + pos + " in \"" + text + "\"");
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Consumes the operator when it comes next; a one-char operator is not taken from the
         * start of a longer one ("<" is not read from "<=", "|" not from "||").
         */
        private boolean accept(String op) {
            skipSpaces();
            if (!text.startsWith(op, pos)) {
                return false;
            }
            int end = pos + op.length();
            // The rule holds only for one-char operators that start with one of <>=!&| and are
            // followed by =, & or |. It stops "<" from being read out of "<=" or "!" out of "!=",
            // while "-" followed by "=" is still taken.
            if (op.length() == 1 && end < text.length() && "=&|".indexOf(text.charAt(end)) >= 0
                    && "<>=!&|".indexOf(op.charAt(0)) >= 0) {
                return false;
            }
            pos = end;
            return true;
        }

        /**
         * Each call gets a new operator object, so no node in the tree is shared between two
         * parents.
         */
        private Evaluable binary(BinaryExprTarget op, Evaluable left, Evaluable right) throws ExprException {
            op.setLeft(left);
            op.setRight(right);
            return op;
        }

        private Evaluable ternary() throws ExprException {
            Evaluable condition = or();
            if (!accept("?")) {
                return condition;
            }
            // Both branches are read as full ternaries, so "a ? b : c ? d : e" groups as "a ? b :
            // (c ? d : e)".
            Evaluable then = ternary();
            if (!accept(":")) {
                throw error("expected ':'");
            }
            Evaluable otherwise = ternary();
            // The then-branch is given to the constructor, while the condition and the else-branch
            // take the left and right slots.
            TernaryExpr expr = new TernaryExpr(then);
            expr.setLeft(condition);
            expr.setRight(otherwise);
            return expr;
        }

        private Evaluable or() throws ExprException {
            Evaluable left = and();
            while (accept("||")) {
                // The loop grows the tree to the left: "a || b || c" becomes (a || b) || c.
                left = binary(new OrOperator(), left, and());
            }
            return left;
        }

        private Evaluable and() throws ExprException {
            Evaluable left = equality();
            while (accept("&&")) {
                left = binary(new AndOperator(), left, equality());
            }
            return left;
        }

        private Evaluable equality() throws ExprException {
            Evaluable left = relational();
            while (true) {
                if (accept("==")) {
                    left = binary(new EqualsExpr(), left, relational());
                } else if (accept("!=")) {
                    left = binary(new NotEqualsExpr(), left, relational());
                } else {
                    return left;
                }
            }
        }

        private Evaluable relational() throws ExprException {
            Evaluable left = additive();
            while (true) {
                // "<=" is tested before "<" so the longer operator wins. It is built as the
                // greater-or-equal node with its operands swapped: "a <= b" is read as "b >= a".
                if (accept("<=")) {
                    Evaluable right = additive();
                    left = binary(new GreaterEqualsOperator(), right, left);
                } else if (accept("<")) {
                    left = binary(new LessThanOperator(), left, additive());
                } else if (accept(">=")) {
                    left = binary(new GreaterEqualsOperator(), left, additive());
                } else if (accept(">")) {
                    left = binary(new GreaterThanOperator(), left, additive());
                } else {
                    return left;
                }
            }
        }

        private Evaluable additive() throws ExprException {
            Evaluable left = multiplicative();
            while (true) {
                if (accept("+")) {
                    // A minus after a complete operand is always subtraction here; a minus that
                    // starts an operand is read by unary.
                    left = binary(new AddExpr(), left, multiplicative());
                } else if (accept("-")) {
                    left = binary(new SubtractExpr(), left, multiplicative());
                } else {
                    return left;
                }
            }
        }

        private Evaluable multiplicative() throws ExprException {
            Evaluable left = unary();
            while (true) {
                if (accept("/")) {
                    left = binary(new DivisionOperator(), left, unary());
                } else if (accept("%")) {
                    left = binary(new ModuloOperator(), left, unary());
                } else {
                    return left;
                }
            }
        }

        private Evaluable unary() throws ExprException {
            if (accept("-")) {
                // Unary minus becomes a subtraction from zero: "-3" is read as 0 - 3. Because
                // unary calls itself, "--3" is 0 - (0 - 3).
                return binary(new SubtractExpr(), new ConstantExpression(0), unary());
            }
            return primary();
        }

        private Evaluable primary() throws ExprException {
            skipSpaces();
            if (pos >= text.length()) {
                throw error("expected a value");
            }
            // The char is taken before accept, which may skip nothing here because spaces were
            // already skipped.
            char c = text.charAt(pos);
            if (accept("(")) {
                Evaluable inner = ternary();
                if (!accept(")")) {
                    throw error("expected ')'");
                }
                return inner;
            }
            if (c == '\'' || c == '"') {
                return new ConstantExpression(string(c));
            }
            // A leading dot counts as a number, so ".5" reads as the double 0.5.
            if (Character.isDigit(c) || c == '.') {
                return new ConstantExpression(number());
            }
            // Constants are tried before names so that a registered word like true is not read as
            // a variable.
            AbstractNamedExpr constant = constant();
            if (constant != null) {
                return constant;
            }
            if (isNameStart(c)) {
                return new VariableExpr(name());
            }
            throw error("unexpected '" + c + "'");
        }

        private static boolean isNameStart(char c) {
            return Character.isLetter(c) || c == '_' || c == '$';
        }

        private static boolean isNamePart(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '$';
        }

        /**
         * A registered constant whose name comes next and is not the start of a longer name.
         */
        private AbstractNamedExpr constant() {
            for (Pair<String, AbstractNamedExpr> entry : ConstantRegistry.getEntries()) {
                int end = pos + entry.first.length();
                if (text.startsWith(entry.first, pos)
                        && (end >= text.length() || !isNamePart(text.charAt(end)) && text.charAt(end) != '.')) {
                    pos = end;
                    // The registered object itself is returned, not a new one.
                    return entry.second;
                }
            }
            return null;
        }

        private String string(char quote) throws ExprException {
            StringBuilder out = new StringBuilder();
            pos++;
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == quote) {
                    return out.toString();
                }
                // Only \n and \t are translated; any other escaped char is kept as is, so \'
                // yields '. A backslash at the very end falls through, is kept, and then the
                // missing quote ends in "unterminated text".
                if (c == '\\' && pos < text.length()) {
                    char e = text.charAt(pos++);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                } else {
                    out.append(c);
                }
            }
            throw error("unterminated text");
        }

        /**
         * Whole numbers read as Integer, or Long when too large; others as Double.
         */
        private Number number() throws ExprException {
            int start = pos;
            // Digits and dots are gathered together, so "1.2.3" is collected whole and then fails
            // in Double.valueOf as a bad number.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            String digits = text.substring(start, pos);
            try {
                if (digits.indexOf('.') >= 0) {
                    return Double.valueOf(digits);
                }
                long value = Long.parseLong(digits);
                // Whole numbers up to 2147483647 become Integer; "3000000000" becomes Long; a
                // value past the long range throws and is reported as a bad number.
                return value <= Integer.MAX_VALUE ? (Number) (int) value : (Number) value;
            } catch (NumberFormatException e) {
                throw error("bad number '" + digits + "'");
            }
        }

        /**
         * A name with its path, as the dotted form that names resolve by: a[0] and a['k'] read as
         * a.0 and a.k.
         */
        private String name() throws ExprException {
            StringBuilder out = new StringBuilder();
            out.append(ident());
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '.') {
                    pos++;
                    // Spaces may follow the dot, since pathPart skips them before the identifier.
                    out.append('.').append(pathPart());
                } else if (c == '[') {
                    pos++;
                    skipSpaces();
                    // At the end of the text q is 0, so the key is read by pathPart, whose ident
                    // then throws "expected a name".
                    char q = pos < text.length() ? text.charAt(pos) : 0;
                    String key;
                    if (q == '\'' || q == '"') {
                        key = string(q);
                    } else {
                        key = pathPart();
                    }
                    if (!accept("]")) {
                        throw error("expected ']'");
                    }
                    // A bracket key joins the path like a dotted part: "a[0].b" gives "a.0.b" and
                    // "a['k']" gives "a.k".
                    out.append('.').append(key);
                } else {
                    // No spaces are skipped before checking for "." or "[", so a path ends at the
                    // first char that is neither.
                    break;
                }
            }
            return out.toString();
        }

        private String ident() throws ExprException {
            int start = pos;
            while (pos < text.length() && isNamePart(text.charAt(pos))) {
                pos++;
            }
            // An empty identifier, such as after "a." or "a[", is an error rather than an empty
            // path part.
            if (start == pos) {
                throw error("expected a name");
            }
            return text.substring(start, pos);
        }

        private String pathPart() throws ExprException {
            skipSpaces();
            return ident();
        }
    }
}
