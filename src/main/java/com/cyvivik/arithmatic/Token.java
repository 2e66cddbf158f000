/*
 * A plain value holder. Only kind can change, because the SuffixNotationConsumer retags OPERATOR
 * tokens as PREFIX or POSTFIX in place.
 */
package com.cyvivik.arithmatic;

/**
 * One piece of an expression, as the Lexer reads it and the consumers pass it on.
 */
class Token {
	static final int NUMBER = 1;
	/** A name used as a value, such as π or e. */
	static final int NAME = 2;
	/** A name followed by "(", such as "sin(": it opens a parenthesis too. */
	static final int CALL = 3;
	static final int LEFT = 4;
	static final int RIGHT = 5;
	/** + - * / % ^ ! as read; the SuffixNotationConsumer tells binary, prefix and postfix apart. */
	static final int OPERATOR = 6;
	static final int PREFIX = 7;
	static final int POSTFIX = 8;

	int kind;
	final char op;
	final String name;
	final double value;
	final int position;

	Token(int kind, char op, String name, double value, int position) {
		this.kind = kind;
		this.op = op;
		this.name = name;
		this.value = value;
		this.position = position;
	}

	/** Binding strength of an operator: ^ above unary minus above * / % above + -. */
	int priority() {
		// PREFIX is checked first because a prefix token still has op '-'. With 3 between * and ^,
		// "-2^2" is -(2^2) and "2*-3^2" is 2*(-(3^2)).
		if (kind == PREFIX) return 3;
		switch (op) {
		case '+': case '-': return 1;
		case '^': return 4;
		default: return 2;
		}
	}
}
