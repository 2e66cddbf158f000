/*
 * Runs expressions straight through Symbols in radians, unless a test passes the unit itself.
 * Checks the values, the error positions and the text formatting.
 */
package com.cyvivik.arithmatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The expression engine's own rules. */
public class SymbolsTest {
	private static double eval(String expression) throws SyntaxException {
		return new Symbols().eval(expression, false);
	}

	private static void assertErrorAt(String expression, int position) {
		try {
			eval(expression);
			fail(expression + " should not compile");
		} catch (SyntaxException e) {
			// The expression doubles as the assertion message, so a failing case names itself.
			assertEquals(expression, position, e.position);
		}
	}

	@Test
	public void precedenceAndAssociativity() throws SyntaxException {
		assertEquals(14, eval("2+3*4"), 0);
		assertEquals(2, eval("8/2/2"), 0);
		// Right-associative: 2^(3^2) = 2^9.
		assertEquals(512, eval("2^3^2"), 0);
		assertEquals(1, eval("7%3"), 0);
		assertEquals(64, eval("2^3!"), 0);
	}

	@Test
	public void unaryMinus() throws SyntaxException {
		// Prefix minus binds looser than ^, so this is -(2^2).
		assertEquals(-4, eval("-2^2"), 0);
		assertEquals(0.125, eval("2^-3"), 0);
		assertEquals(-18, eval("2*-3^2"), 0);
		assertEquals(3, eval("--3"), 0);
	}

	@Test
	public void openParenthesesCloseThemselves() throws SyntaxException {
		assertEquals(4, eval("sqrt(2*(8"), 0);
	}

	@Test
	public void implicitMultiplication() throws SyntaxException {
		assertEquals(3, eval("2(1.5)"), 0);
		// A lowercase e after digits is the constant, not an exponent.
		assertEquals(2 * Math.E, eval("2e"), 1e-12);
		assertEquals(Math.PI * Math.E, eval("πe"), 1e-12);
		assertEquals(6, eval("(2)(3)"), 0);
	}

	@Test
	public void numberFormats() throws SyntaxException {
		assertEquals(1.09951E12 + 1, eval("1.09951E12+1"), 0);
		assertEquals(2.0E-15, eval("1.0E-15*2"), 0);
		assertEquals(0.5, eval(".5"), 0);
	}

	@Test
	public void trigonometryFollowsTheAngleUnit() throws SyntaxException {
		assertEquals(1, new Symbols().eval("sin(90)", true), 1e-15);
		assertEquals(Math.sin(90), new Symbols().eval("sin(90)", false), 0);
		assertEquals(45, new Symbols().eval("atan(1)", true), 1e-12);
	}

	@Test
	public void mistakesReportTheirPosition() {
		// A missing operand at the end reports the length; other mistakes report a token's start.
		// "1.2.3" fails as a whole number at 0, and "()" fails at the ")" where an operand was
		// due.
		assertErrorAt("2+", 2);
		assertErrorAt("2)", 1);
		assertErrorAt("1.2.3", 0);
		assertErrorAt("2$", 1);
		assertErrorAt("3*foo", 2);
		assertErrorAt("bar(2)", 0);
		assertErrorAt("*2", 0);
		assertErrorAt("()", 1);
	}

	@Test
	public void factorialOfWholeNumbersOnly() throws SyntaxException {
		assertEquals(1, eval("0!"), 0);
		// assertEquals on doubles counts NaN as equal to NaN, so these check for NaN.
		assertEquals(Double.NaN, eval("2.5!"), 0);
		assertEquals(Double.NaN, eval("(-1)!"), 0);
	}

	@Test
	public void formatting() {
		assertEquals("1.3", MathUtil.doubleToString(1.3000000000000003, 10, 1));
		assertEquals("-1.0995E12", MathUtil.doubleToString(-1099511627776.0, 10, 1));
		// Ten plain digits no longer fit, then the mantissa carries to 10 and is redone as 1E10.
		assertEquals("1E10", MathUtil.doubleToString(9999999999.7, 10, 1));
		assertEquals("1E-20", MathUtil.doubleToString(1e-20, 10, 1));
		assertEquals("-Infinity", MathUtil.doubleToString(Double.NEGATIVE_INFINITY, 10, 1));
		assertEquals("NaN", MathUtil.doubleToString(Double.NaN, 10, 1));
		// -1e-17 rounds to zero at nine places and prints without a sign.
		assertEquals("0", MathUtil.formatDouble(-1e-17, 9));
		assertEquals("-0.5", MathUtil.formatDouble(-0.5, 9));
	}
}
