/*
 * A growable stack of doubles. push doubles the backing array when it is full, pop drops a count
 * of top entries, and getRe copies out the live part.
 */
package com.cyvivik.arithmatic;

class DoubleStack {
	
	private double[] re = new double[8];
	private int size = 0;

	void clear() {
		size = 0;
	}
	
	void push(double a) {
		if (size >= re.length) {
			// Capacity grows 8, 16, 32; the old values are copied before the new slot is written.
			int s = re.length << 1;
			double[] newRe = new double[s];
			System.arraycopy(re, 0, newRe, 0, re.length);
			re = newRe;
		}

		re[size] = a;
		size++;
	}

	void pop(int cnt) {
		if (cnt > size) throw new Error("pop " + cnt + " from " + size);
		size -= cnt;
	}

	// Returns a copy of the used part of the stack
	double[] getRe() {
		double[] tmpRe = new double[size]; 
		System.arraycopy(re, 0, tmpRe, 0, size);
		return tmpRe;
	}
}
