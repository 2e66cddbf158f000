/*
 * Thin wrappers over java.lang.Math that the evaluator's opcodes call. The degree variants convert
 * on the way in for sin, cos and tan, and on the way out for their inverses, so asin2(0.5) is
 * about 30.
 */
package com.cyvivik.arithmatic;

/**
 * The math behind Function's opcodes. The trigonometric functions work in radians; those ending
 * in 2 take or give degrees.
 */
class MathLib {
	static double pow(double x, double y) {
		return Math.pow(x, y);
	}

	/** n! for whole n >= 0, NaN otherwise. */
	static double factorial(double n) {
		// NaN also fails n != floor(n), so it returns NaN.
		if (n < 0 || n != Math.floor(n)) return Double.NaN;
		double r = 1;
		// The loop stops once r overflows to Infinity, so a huge or infinite n ends after about
		// 171 steps and returns Infinity; 0! and 1! skip the loop and give 1.
		for (int i = 2; i <= n && r != Double.POSITIVE_INFINITY; i++) r *= i;
		return r;
	}

	static double exp(double x) {
		return Math.exp(x);
	}

	static double log(double x) {
		return Math.log(x);
	}

	static double sin(double x) {
		return Math.sin(x);
	}

	static double cos(double x) {
		return Math.cos(x);
	}

	static double tan(double x) {
		return Math.tan(x);
	}

	static double asin(double x) {
		return Math.asin(x);
	}

	static double acos(double x) {
		return Math.acos(x);
	}

	static double atan(double x) {
		return Math.atan(x);
	}

	static double sin2(double x) {
		return Math.sin(Math.toRadians(x));
	}

	static double cos2(double x) {
		return Math.cos(Math.toRadians(x));
	}

	static double tan2(double x) {
		return Math.tan(Math.toRadians(x));
	}

	static double asin2(double x) {
		return Math.toDegrees(Math.asin(x));
	}

	static double acos2(double x) {
		return Math.toDegrees(Math.acos(x));
	}

	static double atan2(double x) {
		return Math.toDegrees(Math.atan(x));
	}
}
