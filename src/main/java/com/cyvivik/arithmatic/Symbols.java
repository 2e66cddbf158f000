/*
 * Each eval compiles the expression afresh through the one Compiler and runs the result. The
 * lookups answer the StackConsumer: a constant value or null, an opcode or 0 when the name has
 * none, and a Function or null.
 */
package com.cyvivik.arithmatic;

/**
 * Evaluates expressions, and is where the compiler looks names up: the constants π and e, the
 * functions with an opcode of their own, and the logarithms built by the Compiler.
 */
public class Symbols {
	// opcodes 11 to 19, in this order
	private static final String[] FUNCTIONS = { "sqrt", "exp", "", "sin", "cos", "tan", "asin", "acos", "atan" };
	private final Compiler compiler = new Compiler();

	public double eval(String expression, boolean isDegree) throws SyntaxException {
		return compiler.compile(this, expression, isDegree).eval();
	}

	Double constant(String name) {
		if (name.equals("π")) return Math.PI;
		if (name.equals("e")) return Math.E;
		return null;
	}

	int opcode(String name) {
		for (int i = 0; i < FUNCTIONS.length; i++) {
			// Index plus 11, so "sqrt" is 11 and "sin" is 14.
			if (FUNCTIONS[i].equals(name)) return 11 + i;
		}
		return 0;
	}

	Function function(String name) {
		if (name.equals("ln")) return compiler.otherLog(name);
		if (name.equals("log") || name.equals("log10") || name.equals("log2")) return compiler.log(name);
		return null;
	}
}
