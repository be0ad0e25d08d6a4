/*
 * Parses a script by recursive descent over a TokenStack: parse calls parseStatement until EOF,
 * and statements recurse into blocks and functions. Every expression is handed to the subclass's
 * parseExpression, and the protected helpers parsePrimary, parseArguments and nextToken are left
 * open to it. The tokens field is set by parse and shared by all helpers, so they only work within
 * a parse call, and one instance cannot parse two scripts at once.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the nodes of a script from its tokens: statements, primaries and their suffixes. The
 * operators between operands are left to parseExpression.
 *
 * <pre>
 * program   = statement*
 * statement = "var" name [":" type] ["=" expr] ";"
 *           | "function" name "(" [name ":" type ("," name ":" type)*] ")" [":" type] block
 *           | "return" [expr] ";" | block | expr ["=" expr] ";" | ";"
 * block     = "{" statement* "}"
 * primary   = literal | name | "(" expr ")", then any of "." name, "(" args ")", "[" expr "]"
 * </pre>
 */
public abstract class BaseParser {
    protected TokenStack tokens;

    /**
     * @return the whole script as one block sharing the scope it runs in
     */
    public Expression parse(ObjectStack stack) throws ParseException {
        // The cast means parse accepts only a TokenStack; any other ObjectStack throws
        // ClassCastException.
        this.tokens = (TokenStack) stack;
        List<Expression> statements = new ArrayList<>();
        while (tokens.peek(0) != Token2.EOF) {
            Expression statement = parseStatement();
            // Empty statements come back as null and are dropped, so ";;" adds no nodes.
            if (statement != null) {
                statements.add(statement);
            }
        }
        return new ExpressionBlock(statements.toArray(new Expression[0]));
    }

    protected abstract Expression parseExpression() throws ParseException;

    private Expression parseStatement() throws ParseException {
        if (isNext(';')) {
            tokens.next();
            return null;
        }
        if (isNext('{')) {
            return parseBlock();
        }
        // The children are the name, then the type if ':' follows, then the initializer if '='
        // follows. So "var x = 1;" gives two children, and so does "var x: int;", whose second
        // child is a type node rather than a value.
        if (isNextKeyword("var")) {
            expectKeyword("var");
            List<Expression> parts = new ArrayList<>();
            parts.add(new ExpressionNode(expectName()));
            if (isNext(':')) {
                tokens.next();
                parts.add(parseTypeName());
            }
            if (isNext('=')) {
                tokens.next();
                parts.add(parseExpression());
            }
            expect(';');
            return new VarDeclaration(parts.toArray(new Expression[0]));
        }
        if (isNextKeyword("function")) {
            return parseFunction();
        }
        if (isNextKeyword("return")) {
            expectKeyword("return");
            // A bare return gives a node with no children; any other return has exactly one.
            if (isNext(';')) {
                tokens.next();
                return new ReturnStatement(new Expression[0]);
            }
            Expression value = parseExpression();
            expect(';');
            return new ReturnStatement(new Expression[] {value});
        }
        Expression expression = parseExpression();
        // The left side is parsed as an ordinary expression, and only a following '=' makes it an
        // assignment, so at parse time any expression is accepted as a target.
        if (isNext('=')) {
            tokens.next();
            expression = new AssignmentNode(new Expression[] {expression, parseExpression()});
        }
        expect(';');
        return expression;
    }

    private BlockStatement parseBlock() throws ParseException {
        expect('{');
        List<Expression> statements = new ArrayList<>();
        while (!isNext('}')) {
            // An unclosed block stops at end of input with a "'}' expected" error.
            if (tokens.peek(0) == Token2.EOF) {
                throw new ParseException("'}' expected", tokens.peek(0).getLocation());
            }
            Expression statement = parseStatement();
            if (statement != null) {
                statements.add(statement);
            }
        }
        expect('}');
        return new BlockStatement(statements.toArray(new Expression[0]));
    }

    private Expression parseFunction() throws ParseException {
        expectKeyword("function");
        List<Expression> parts = new ArrayList<>();
        parts.add(new ExpressionNode(expectName()));
        List<Expression> params = new ArrayList<>();
        expect('(');
        // Parameters are stored flat as name, type, name, type: "(a: int, b: str)" gives four
        // children, and every parameter must carry a type.
        while (!isNext(')')) {
            if (!params.isEmpty()) {
                expect(',');
            }
            params.add(new ExpressionNode(expectName()));
            expect(':');
            params.add(parseTypeName());
        }
        expect(')');
        parts.add(new PairSequence(params.toArray(new Expression[0])));
        if (isNext(':')) {
            tokens.next();
            parts.add(parseTypeName());
        }
        // The children are name, parameters, the optional return type, and then the block; the
        // body must be braced.
        parts.add(parseBlock());
        return new FunctionNode(parts.toArray(new Expression[0]));
    }

    protected Expression parsePrimary() throws ParseException {
        Token2 token = tokens.next();
        Expression primary;
        // The token kind picks the node. A kind-7 '(' opens a parenthesised expression, and any
        // other token, operator tokens (kind 8) included, is an error here.
        switch (token.getKind()) {
            case 3:
                primary = new LiteralNode(token);
                break;
            case 2:
                primary = new BohrScriptContext(token);
                break;
            case 4:
                primary = new ResultNode(token);
                break;
            case 6:
                primary = new BohrVisitableValue(token);
                break;
            case 5:
                primary = new ExpressionNode(token);
                break;
            default:
                if (token.getKind() == 7 && token.getPrecedence() == '(') {
                    primary = parseExpression();
                    expect(')');
                    break;
                }
                throw new ParseException("unexpected " + token, token.getLocation());
        }
        // Suffixes apply left to right, each wrapping the node built so far: "a.b(c)[0]" becomes
        // an index node around a call node around a member access on a.
        while (true) {
            if (isNext('.')) {
                tokens.next();
                primary = new MemberAccessNode(new Expression[] {primary, new ExpressionNode(expectName())});
            } else if (isNext('(')) {
                primary = new CallNode(new Expression[] {primary, parseArguments()});
            } else if (isNext('[')) {
                tokens.next();
                Expression index = parseExpression();
                expect(']');
                primary = new ExpressionArray(new Expression[] {primary, index});
            } else {
                return primary;
            }
        }
    }

    protected Expression parseArguments() throws ParseException {
        expect('(');
        List<Expression> args = new ArrayList<>();
        while (!isNext(')')) {
            if (!args.isEmpty()) {
                expect(',');
            }
            args.add(parseExpression());
        }
        expect(')');
        // "f()" gives a TupleValue with no children, and "f(a, b)" gives two children in call
        // order.
        return new TupleValue(args.toArray(new Expression[0]));
    }

    protected Expression parseTypeName() throws ParseException {
        return new IdentifierNode(expectName());
    }

    /**
     * Reads an operator token.
     */
    protected IntValue nextToken() throws ParseException {
        Token2 token = tokens.next();
        // Only kind-8 tokens pass. The IntValue pairs the token with its getPrecedence value, the
        // same value that isNext compares with a character.
        if (token.getKind() != 8) {
            throw new ParseException("operator expected", token.getLocation());
        }
        return new IntValue(token, token.getPrecedence());
    }

    protected boolean isNext(char c) {
        Token2 token = tokens.peek(0);
        // Kinds 7 and 8 are matched alike by the character in getPrecedence, so isNext('=')
        // matches '=' whichever of the two kinds it was given.
        return (token.getKind() == 7 || token.getKind() == 8) && token.getPrecedence() == c;
    }

    protected void expect(char c) throws ParseException {
        if (!isNext(c)) {
            throw new ParseException("'" + c + "' expected", tokens.peek(0).getLocation());
        }
        tokens.next();
    }

    protected boolean isNextKeyword(String keyword) {
        Token2 token = tokens.peek(0);
        // Keywords are kind-5 tokens, the kind expectName and parsePrimary also accept as names.
        // This is why parseStatement must test keywords before it falls back to parseExpression.
        return token.getKind() == 5 && keyword.equals(token.getName());
    }

    protected void expectKeyword(String keyword) throws ParseException {
        if (!isNextKeyword(keyword)) {
            throw new ParseException("'" + keyword + "' expected", tokens.peek(0).getLocation());
        }
        tokens.next();
    }

    private Token2 expectName() throws ParseException {
        Token2 token = tokens.next();
        if (token.getKind() != 5) {
            throw new ParseException("name expected", token.getLocation());
        }
        return token;
    }
}
