/*
 * Both methods convert through BigDecimal.valueOf, round in decimal with HALF_UP and finish in
 * plain. doubleToString tries plain digits first and falls back to a mantissa with an E suffix.
 */
package com.cyvivik.arithmatic;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Turns results into the short texts the display shows.
 */
public class MathUtil {
	/** Significant decimal digits a double holds. */
	private static final int DOUBLE_DIGITS = 17;

	/**
	 * Rounds to that many decimal places and drops trailing zeros and a bare point; never "-0".
	 */
	public static String formatDouble(double value, int digits) {
		return plain(BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP));
	}

	/**
	 * The value in at most maxLen characters once its last rounding significant digits are
	 * rounded off, in E notation (1.09951E12) when plain digits do not fit; "Infinity",
	 * "-Infinity" and "NaN" as they are.
	 */
	public static String doubleToString(double value, int maxLen, int rounding) {
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return Double.toString(value);
		}
		// Dropping rounding digits from the 17 hides binary noise: with rounding 1,
		// 1.3000000000000003 rounds to 16 digits and shows as "1.3".
		BigDecimal number = BigDecimal.valueOf(value).round(new MathContext(DOUBLE_DIGITS - rounding));
		int sign = number.signum() < 0 ? 1 : 0;
		// Power of ten of the leading digit: -1099511627776 has precision 13 and scale 0, so the
		// exponent is 12.
		int exponent = number.precision() - number.scale() - 1;
		// places left after the sign, the integer digits and the point; -1 when the digits fill maxLen
		int decimals = maxLen - sign - Math.max(exponent, 0) - 2;
		if (decimals >= -1) {
			String text = plain(number.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP));
			// A nonzero value that rounds to "0" goes to E form instead, so 1e-20 gives "1E-20".
			if (text.length() <= maxLen && (value == 0 || !text.equals("0"))) {
				return text;
			}
		}
		String suffix = "E" + exponent;
		BigDecimal mantissa = number.movePointLeft(exponent);
		// Leaves room for one digit and a point besides the sign and the suffix: for
		// -1099511627776 and maxLen 10, 10-1-3-2 gives 4 places, "-1.0995E12".
		mantissa = mantissa.setScale(Math.max(maxLen - sign - suffix.length() - 2, 0), RoundingMode.HALF_UP);
		// Rounding can carry the mantissa to 10: 9999999999.7 gives 10.000000, so the value is
		// rebuilt as 1E10 and formatted again, giving "1E10".
		if (mantissa.abs().compareTo(BigDecimal.TEN) >= 0) {
			return doubleToString(mantissa.movePointRight(exponent).doubleValue(), maxLen, rounding);
		}
		return plain(mantissa) + suffix;
	}

	private static String plain(BigDecimal number) {
		// A zero of any scale gives "0" here, so a tiny negative rounded away never prints with a
		// sign.
		if (number.signum() == 0) {
			return "0";
		}
		return number.stripTrailingZeros().toPlainString();
	}
}
