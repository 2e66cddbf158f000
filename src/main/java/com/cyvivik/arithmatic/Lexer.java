/*
 * Reads the expression in one pass, skipping spaces and handing each token to the consumer between
 * start and done, so a chain of consumers resets first and checks the end last. Every error is the
 * shared SyntaxException, set to where the bad token begins.
 */
package com.cyvivik.arithmatic;

/**
 * Splits an expression into tokens: numbers (with a point and an E exponent), names, operators
 * and parentheses. Anything else is a SyntaxException at its position.
 */
class Lexer {
	private static final String OPERATORS = "+-*/%^!";
	private final SyntaxException exception;

	Lexer(SyntaxException exception) {
		this.exception = exception;
	}

	void scan(String exp, TokenConsumer consumer) throws SyntaxException {
		consumer.start();
		int len = exp.length();
		int i = 0;
		while (i < len) {
			char c = exp.charAt(i);
			int start = i;
			if (c == ' ') {
				i++;
			} else if (Character.isDigit(c) || c == '.') {
				while (i < len && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.')) i++;
				// Only an uppercase E starts an exponent, so "2e" reads as 2 followed by the name
				// e.
				if (i < len && exp.charAt(i) == 'E') {
					i++;
					if (i < len && (exp.charAt(i) == '-' || exp.charAt(i) == '+')) i++;
					while (i < len && Character.isDigit(exp.charAt(i))) i++;
				}
				double value;
				try {
					value = Double.parseDouble(exp.substring(start, i));
				} catch (NumberFormatException e) {
					throw exception.set("invalid number", start);
				}
				consumer.push(new Token(Token.NUMBER, c, null, value, start));
			} else if (c == 'π') {
				i++;
				consumer.push(new Token(Token.NAME, c, "π", 0, start));
			} else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
				while (i < len && Character.isLetterOrDigit(exp.charAt(i)) && exp.charAt(i) != 'π') i++;
				String name = exp.substring(start, i);
				// The "(" must follow the name at once to make a CALL, which swallows it; with a
				// space between, the name becomes a NAME followed by a LEFT.
				if (i < len && exp.charAt(i) == '(') {
					i++;
					consumer.push(new Token(Token.CALL, c, name, 0, start));
				} else {
					consumer.push(new Token(Token.NAME, c, name, 0, start));
				}
			} else if (c == '(' || c == ')') {
				i++;
				consumer.push(new Token(c == '(' ? Token.LEFT : Token.RIGHT, c, null, 0, start));
			} else if (OPERATORS.indexOf(c) >= 0) {
				i++;
				consumer.push(new Token(Token.OPERATOR, c, null, 0, start));
			} else {
				throw exception.set("unexpected character " + c, start);
			}
		}
		consumer.done(len);
	}
}
