/*
 * A shunting-yard pass: operands go straight on, while operators, calls and parentheses wait on
 * the stack until a looser operator or a ")" releases them. afterOperand records whether the last
 * token can end an operand. That flag decides unary minus, implicit multiplication and where
 * "operand expected" is raised. setConsumer must be called before start.
 */
package com.cyvivik.arithmatic;

import java.util.ArrayDeque;

/**
 * Turns the token stream into suffix (postfix) order for the next consumer. It tells unary minus
 * from binary, multiplies where an operand meets another without an operator ("2π", "3(4)"), and
 * closes the parentheses left open at the end.
 */
class SuffixNotationConsumer extends TokenConsumer {
	private final ArrayDeque<Token> stack = new ArrayDeque<Token>();
	private TokenConsumer consumer;
	private boolean afterOperand;

	SuffixNotationConsumer(SyntaxException exception) {
		super(exception);
	}

	void setConsumer(TokenConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	void start() {
		stack.clear();
		afterOperand = false;
		consumer.start();
	}

	@Override
	void push(Token token) throws SyntaxException {
		switch (token.kind) {
		case Token.NUMBER:
		case Token.NAME:
			implicitMultiply(token);
			consumer.push(token);
			afterOperand = true;
			break;
		case Token.CALL:
		case Token.LEFT:
			implicitMultiply(token);
			stack.push(token);
			break;
		case Token.RIGHT:
			expectOperand(token);
			while (!stack.isEmpty() && stack.peek().kind != Token.LEFT && stack.peek().kind != Token.CALL) {
				consumer.push(stack.pop());
			}
			if (stack.isEmpty()) {
				throw exception.set("unmatched )", token.position);
			}
			if (stack.peek().kind == Token.CALL) {
				// The call's token goes out after its argument, so "sqrt(16)" becomes 16 sqrt.
				consumer.push(stack.peek());
			}
			stack.pop();
			// afterOperand stays true after ")", so "(2)(3)" gets an implicit multiply.
			break;
		default:
			if (token.op == '!') {
				expectOperand(token);
				// ! goes straight out and binds tightest, so "2^3!" becomes 2 3 ! ^, which is 64.
				token.kind = Token.POSTFIX;
				consumer.push(token);
			} else if (!afterOperand && token.op == '-') {
				// A prefix minus leaves afterOperand false, so "--3" nests two negations.
				token.kind = Token.PREFIX;
				stack.push(token);
			} else if (!afterOperand && token.op == '+') {
				// a unary plus changes nothing
			} else {
				expectOperand(token);
				int priority = token.priority();
				while (!stack.isEmpty() && stack.peek().kind != Token.LEFT && stack.peek().kind != Token.CALL
						&& (stack.peek().priority() > priority || stack.peek().priority() == priority && token.op != '^')) {
					consumer.push(stack.pop());
				}
				stack.push(token);
				afterOperand = false;
			}
		}
	}

	@Override
	void done(int end) throws SyntaxException {
		if (!afterOperand) {
			throw exception.set("operand expected", end);
		}
		while (!stack.isEmpty()) {
			Token token = stack.pop();
			// Unclosed LEFTs are dropped and unclosed CALLs are emitted, so "sqrt(2*(8" computes
			// sqrt(16).
			if (token.kind != Token.LEFT) {
				consumer.push(token);
			}
		}
		consumer.done(end);
	}

	private void expectOperand(Token token) throws SyntaxException {
		if (!afterOperand) {
			throw exception.set("operand expected", token.position);
		}
	}

	private void implicitMultiply(Token token) throws SyntaxException {
		if (afterOperand) {
			// The added * goes through push like a typed one and takes this token's position.
			push(new Token(Token.OPERATOR, '*', null, 0, token.position));
		}
		afterOperand = false;
	}
}
