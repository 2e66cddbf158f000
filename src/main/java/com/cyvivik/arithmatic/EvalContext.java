/*
 * Scratch stack for evaluating a Function: 128 fixed slots, plus the index where the arguments
 * start.
 */
package com.cyvivik.arithmatic;

public class EvalContext {
	
	static final int MAX_STACK_SIZE = 128;
	
	double[] stackRe = new double[MAX_STACK_SIZE];
	int stackBase = 0;
}
