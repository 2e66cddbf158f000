package com.cyvivik.arithmatic;

class Compiler {
	/**
	 * The lexer and both consumers share one exception object, so every stage reports errors
	 * through it.
	 */
	private final SyntaxException exception = new SyntaxException();
	private final Lexer lexer = new Lexer(exception);
	private final SuffixNotationConsumer rpn = 
		new SuffixNotationConsumer(exception);
	private final StackConsumer simpleCodeGen = new StackConsumer(exception);
	
	Function compile(Symbols symbols, String exp, boolean isDegree) 
	throws SyntaxException {
		// The shared stages are rewired on each call, so one Compiler must not compile two
		// expressions at once.
		rpn.setConsumer(simpleCodeGen.setSymbols(symbols));
		lexer.scan(exp, rpn);
		return simpleCodeGen.getFun(isDegree);
	}
  

	Function otherLog(String source){
		    	// natural log of the argument: arg, log
			      byte[] code = { 
			    		20, 
			    		13,
	      };
		      
	      return new Function(1, code, new double[0], new Function[0]);
	}
	Function log(String source){
	    // natural log of the argument times a constant (1/ln 2 for log2, else 1/ln 10): arg, log, const, mul
	      byte[] code = { 
	    		20, 
	    		13,
	    		1, 
	    		5};
	      
	      // Any name other than "log2" gets the base-10 factor. Example: log2(8) = ln 8 × 1.4427 ≈
	      // 3.
	      if (source.equals("log2")) {
				return new Function(1, code, new double[] { 1.4426950408889634}, new Function[0]);
		  } else {
				return new Function(1, code, new double[] { 0.4342944819032518}, new Function[0]);
				}
	
	}
}
