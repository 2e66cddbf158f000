/*
 * Both hooks do nothing by default. All stages share the one SyntaxException passed in.
 */
package com.cyvivik.arithmatic;

/**
 * Receives the tokens of one expression in turn: start, each token, then done.
 */
abstract class TokenConsumer {
	protected final SyntaxException exception;

	TokenConsumer(SyntaxException exception) {
		this.exception = exception;
	}

	void start() {
	}

	abstract void push(Token token) throws SyntaxException;

	void done(int end) throws SyntaxException {
	}
}
