/*
 * Evaluates compiled expressions as bytecode run on the double stack of an EvalContext. eval
 * copies the arguments to stackBase, and exec runs the code with sp at the last argument. exec
 * then checks that exactly one value was pushed net and moves that result down over the arguments.
 * Opcode 1 pushes the next constant, 20 and 21 push an argument, and 2 calls the next nested
 * Function in order. isDegree selects the degree variants of the trigonometric functions.
 */
package com.cyvivik.arithmatic;

public class Function {
	private static final double[] NO_ARGS = new double[0];

	private final int arity;
	private final byte[] code;
	private final double[] constsRe;
	private final Function[] funcs;
	/**
	 * A single context is shared by every instance; only eval(double[]) locks it, while the
	 * overload taking a context does not.
	 */
	private static EvalContext context  = new EvalContext();
	private boolean isDegree;
	
	Function(int arity, byte[] code, double[] constsRe, Function[] funcs,boolean isDegree) {
		this.arity = arity;
		this.code = code;
		this.constsRe = constsRe;
		this.funcs = funcs;
		this.isDegree=isDegree;
	}

	/**
	 * isDegree stays false here, so the trigonometric opcodes use the radian variants.
	 */
	Function(int arity, byte[] code, double[] constsRe, Function[] funcs) {
		this.arity = arity;
		this.code = code;
		this.constsRe = constsRe;
		this.funcs = funcs;
	}

	public int arity() {
		return arity;
	}

	public double eval() {
		return eval(NO_ARGS);
	}
	
	public double eval(double[] args) {
		synchronized (context) {
			return eval(args, context);
		}
	}

	public double eval(double[] args, EvalContext context) {
		System.arraycopy(args, 0, context.stackRe, context.stackBase, args.length);
		// sp is the index of the last argument; with no arguments it is stackBase - 1.
		exec(context, context.stackBase + args.length - 1);
		
		return context.stackRe[context.stackBase];
	}
	
	// Runs the code and checks the resulting stack pointer
	private int exec(EvalContext context, int sp) {
		// The code must leave its arguments in place and push one result. For example, with arity
		// 1 and sp 0, the code {20, 13} pushes the argument to slot 1 and takes its log there, so
		// newSP is 1, as expected.
		int expectedSP = sp + 1;
		int newSP = execWithoutCheck(context, sp);
		
		if (newSP != expectedSP)
			throw new Error("Stack pointer after exec: " +
				"expected " + expectedSP + ", got " + newSP);
		
		// The result overwrites the first argument slot: in that example, it moves from slot 1 to
		// slot 0, and exec returns 0.
		context.stackRe[newSP - arity] = context.stackRe[newSP];
		
		return newSP - arity;
	}
	
	int execWithoutCheck(EvalContext context, int sp) {
		double[] stackRe = context.stackRe;
		// baseSP is the slot just below the first argument.
		int baseSP = sp - arity;
		
		int cp = 0, fp = 0, l = code.length;
		for (int bp = 0; bp < l; ++bp) {
			// opcodes: 1 const, 2 function call, 3-9 operators, 10-19 math functions, 20-21 arguments
			switch (code[bp]) {
			case 3:			sp--; stackRe[sp] += stackRe[sp+1]; break;
			case 4:			sp--; stackRe[sp] -= stackRe[sp+1]; break;
			case 5:			sp--; stackRe[sp] *= stackRe[sp+1]; break;
			case 6:			sp--; stackRe[sp] /= stackRe[sp+1]; break;
			case 7:			sp--; stackRe[sp] %= stackRe[sp+1]; break;
			case 8:			stackRe[sp] = -stackRe[sp]; break;
			case 9:			sp--; stackRe[sp] = MathLib.pow(stackRe[sp], stackRe[sp+1]); break;
			case 10:		stackRe[sp] = MathLib.factorial(stackRe[sp]); break;
			case 11:		stackRe[sp] = Math.sqrt(stackRe[sp]); break;
			case 12:		stackRe[sp] = MathLib.exp(stackRe[sp]); break;
			case 13:		stackRe[sp] = MathLib.log(stackRe[sp]); break;
			// Each branch ends the case with its own break.
			case 14:		if(!isDegree){stackRe[sp] = MathLib.sin(stackRe[sp]); break;}
							else{stackRe[sp] = MathLib.sin2(stackRe[sp]); break;}
			case 15:		if(!isDegree){stackRe[sp] = MathLib.cos(stackRe[sp]); break;}
							else{stackRe[sp] = MathLib.cos2(stackRe[sp]); break;}
			case 16:		if(!isDegree){stackRe[sp] = MathLib.tan(stackRe[sp]); break;}
			                else{stackRe[sp] = MathLib.tan2(stackRe[sp]); break;}
			case 17:		if(!isDegree){stackRe[sp] = MathLib.asin(stackRe[sp]); break;}
			                else{stackRe[sp] = MathLib.asin2(stackRe[sp]); break;}
			case 18:		if(!isDegree){stackRe[sp] = MathLib.acos(stackRe[sp]); break;}
			                else{stackRe[sp] = MathLib.acos2(stackRe[sp]); break;}
			case 19:		if(!isDegree){stackRe[sp] = MathLib.atan(stackRe[sp]); break;}
			                else{stackRe[sp] = MathLib.atan2(stackRe[sp]); break;}
			case 1:			sp++; stackRe[sp] = constsRe[cp++]; break;
			
			case 20:	
			// Opcode 20 reads slot baseSP+1, the first argument, and 21 reads baseSP+2, the
			// second. For example, with baseSP -1, opcode 20 reads slot 0.
			case 21:		sp++; stackRe[sp] = stackRe[code[bp] + baseSP - 19]; break;
			
			case 2:			
				// Nested functions are taken in order of appearance, as constants are through cp.
				// The callee finds its arguments already on top of the stack and leaves its result
				// where its first argument was.
				Function f = funcs[fp++];
				sp = f.exec(context, sp); 
				break;
			
			default:		throw new Error("Unknown opcode " + code[bp]);
			}
		}
		return sp;
	}
	
}
