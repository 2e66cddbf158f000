/*
 * set returns the same instance, so a stage can throw it in one statement. getMessage returns the
 * stored message, which is null after the no-argument constructor.
 */
package com.cyvivik.arithmatic;

/**
 * A mistake in an expression. The compiler's stages share one instance: each sets the message
 * and the position where the mistake was found, then throws it.
 */
public class SyntaxException extends Exception {
	private static final long serialVersionUID = 1L;

	private String message;
	public int position;

	public SyntaxException() {
	}

	public SyntaxException(String message) {
		this.message = message;
	}

	SyntaxException set(String message, int position) {
		this.message = message;
		this.position = position;
		return this;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
