/*
 * Each push appends its opcode at once, because suffix order is already evaluation order.
 * Constants go to consts and called Functions go to funcs, listed in step with opcodes 1 and 2.
 * start clears all three so one instance can compile again, and getFun packs them up once the
 * tokens are through.
 */
package com.cyvivik.arithmatic;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Turns tokens in suffix order into Function byte code, looking names up in the Symbols.
 * Constants and nested functions are listed in the order their opcodes appear.
 */
class StackConsumer extends TokenConsumer {
	private static final String OPERATORS = "+-*/%~^!";
	private final ByteArrayOutputStream code = new ByteArrayOutputStream();
	private final ArrayList<Double> consts = new ArrayList<Double>();
	private final ArrayList<Function> funcs = new ArrayList<Function>();
	private Symbols symbols;

	StackConsumer(SyntaxException exception) {
		super(exception);
	}

	StackConsumer setSymbols(Symbols symbols) {
		this.symbols = symbols;
		return this;
	}

	@Override
	void start() {
		code.reset();
		consts.clear();
		funcs.clear();
	}

	@Override
	void push(Token token) throws SyntaxException {
		switch (token.kind) {
		case Token.NUMBER:
			constant(token.value);
			break;
		case Token.NAME:
			// A name used as a value must be a constant; any other name fails at its start, as
			// "3*foo" does at 2.
			Double value = symbols.constant(token.name);
			if (value == null) {
				throw exception.set("unknown name " + token.name, token.position);
			}
			constant(value);
			break;
		case Token.CALL:
			Function function = symbols.function(token.name);
			int opcode = symbols.opcode(token.name);
			// A Function from Symbols is tried before an opcode and is stored for opcode 2 to
			// reach.
			if (function != null) {
				funcs.add(function);
				code.write(2);
			} else if (opcode != 0) {
				code.write(opcode);
			} else {
				throw exception.set("unknown function " + token.name, token.position);
			}
			break;
		case Token.PREFIX:
			code.write(8);
			break;
		default:
			// + - * / % ^ ! are opcodes 3 to 10 in this order; 8, negate, is PREFIX's
			code.write(3 + OPERATORS.indexOf(token.op));
		}
	}

	private void constant(double value) {
		consts.add(value);
		code.write(1);
	}

	Function getFun(boolean isDegree) {
		double[] constsRe = new double[consts.size()];
		for (int i = 0; i < constsRe.length; i++) {
			constsRe[i] = consts.get(i);
		}
		return new Function(0, code.toByteArray(), constsRe, funcs.toArray(new Function[0]), isDegree);
	}
}
