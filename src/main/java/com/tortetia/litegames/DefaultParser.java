/*
 * Scans the input once from left to right and pushes one token per lexeme in source order, each
 * with an EvalContext of its offset, 1-based line and 1-based column. The first character picks
 * the branch: digit, name start, quote, or else operator or punctuation. An unknown character, an
 * unclosed string or an unparsable number stops the scan with a ParseException.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

/**
 * Splits script text into tokens: names (kind 5), integers (ValueNode, kind 3), doubles, strings
 * and booleans (LiteralToken), operators (kind 8) and punctuation (kind 7). Blanks and "//"
 * comments are skipped.
 */
public class DefaultParser implements Parser {
    private static final String[] TWO_CHAR_OPERATORS = {"==", "!=", "<=", ">=", "&&", "||"};

    private static final String OPERATORS = "+-*/%<>?!";

    private static final String PUNCTUATION = "()[]{},;:.=";

    @Override
    public ObjectStack parse(String input, int eliminateFlags) throws ParseException {
        TokenStack stack = new TokenStack();
        int pos = 0;
        // The line count is a short counted from 1; lineStart is the offset just after the last
        // newline and is used to derive columns.
        short line = 1;
        int lineStart = 0;
        while (pos < input.length()) {
            char c = input.charAt(pos);
            // Newlines are tested before general whitespace, so that the line count advances.
            if (c == '\n') {
                line++;
                lineStart = pos + 1;
                pos++;
                continue;
            }
            if (Character.isWhitespace(c)) {
                pos++;
                continue;
            }
            if (input.startsWith("//", pos)) {
                // The loop stops on the newline without consuming it, so the next pass still
                // counts that line.
                while (pos < input.length() && input.charAt(pos) != '\n') {
                    pos++;
                }
                continue;
            }
            EvalContext location = new EvalContext(pos, line, (short) (pos - lineStart + 1));
            int start = pos;
            if (Character.isDigit(c)) {
                // Dots are taken into the number too, so 1.5 is one token; a second dot, as in
                // 1.2.3, later fails in number.
                while (pos < input.length() && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) {
                    pos++;
                }
                stack.push(number(input.substring(start, pos), location));
            } else if (Character.isLetter(c) || c == '_' || c == '$') {
                while (pos < input.length() && (Character.isLetterOrDigit(input.charAt(pos))
                        || input.charAt(pos) == '_' || input.charAt(pos) == '$')) {
                    pos++;
                }
                String name = input.substring(start, pos);
                if ("true".equals(name) || "false".equals(name)) {
                    stack.push(new LiteralToken(new BoolConstant("true".equals(name)), (byte) 6, location));
                } else {
                    stack.push(new NamedEntry(name, location));
                }
            } else if (c == '"' || c == '\'') {
                StringBuilder text = new StringBuilder();
                pos++;
                while (pos < input.length() && input.charAt(pos) != c) {
                    char ch = input.charAt(pos++);
                    // A backslash makes the next character literal, except n and t, which become
                    // newline and tab; so an escaped quote does not end the string.
                    if (ch == '\\' && pos < input.length()) {
                        char escaped = input.charAt(pos++);
                        ch = escaped == 'n' ? '\n' : escaped == 't' ? '\t' : escaped;
                    }
                    text.append(ch);
                }
                // Reaching the end without the matching quote means the string was never closed.
                if (pos >= input.length()) {
                    throw new ParseException("unterminated string", location);
                }
                pos++;
                stack.push(new LiteralToken(new OperatorInfo(text.toString()), (byte) 4, location));
            } else {
                String symbol = null;
                // Two-character operators are checked first, so == becomes one token rather than
                // two = punctuation tokens.
                for (String op : TWO_CHAR_OPERATORS) {
                    if (input.startsWith(op, pos)) {
                        symbol = op;
                    }
                }
                if (symbol != null) {
                    stack.push(new SymbolToken(symbol, (byte) 8, location));
                } else if (OPERATORS.indexOf(c) >= 0) {
                    symbol = String.valueOf(c);
                    stack.push(new SymbolToken(symbol, (byte) 8, location));
                } else if (PUNCTUATION.indexOf(c) >= 0) {
                    symbol = String.valueOf(c);
                    stack.push(new SymbolToken(symbol, (byte) 7, location));
                } else {
                    throw new ParseException("unexpected '" + c + "'", location);
                }
                // Advancing by the symbol's length moves past both characters of a two-character
                // operator.
                pos += symbol.length();
            }
        }
        return stack;
    }

    private static Token2 number(String digits, EvalContext location) throws ParseException {
        try {
            // A value with a dot becomes a double literal; otherwise it must fit in a long, so an
            // integer that is too long also becomes a ParseException.
            if (digits.indexOf('.') >= 0) {
                return new LiteralToken(new DoubleValue(Double.parseDouble(digits)), (byte) 2, location);
            }
            return new ValueNode(new ExpressionValue(Long.parseLong(digits)), location);
        } catch (NumberFormatException e) {
            throw new ParseException("bad number " + digits, location);
        }
    }
}
