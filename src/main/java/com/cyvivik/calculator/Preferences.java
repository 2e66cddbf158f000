/*
 * Gathers the string constants used as preference keys, stored values and the preferences name for
 * angle mode, vibration, and standard or scientific calculator mode.
 */
package com.cyvivik.calculator;

final class Preferences {
	
	final static String KEY_DEGREES = "degrees";
	final static String KEY_RADIANS = "radians";
	
	final static String KEY_CALCULATOR = "calculator.mode";
	final static String KEY_VIBRATOR = "calculator.vibration";
	final static String KEY_CALCTYPE = "calculator.type";
	
	final static String NAME = "Calculator";
	
	final static String KEY_VIBRATE_ON = "Activ\u00c8e";
	
	final static String KEY_VIBRATE_OFF = "Desactiv\u00c8e";

	final static String KEY_STDMODE = "calcmode.std";
	
	final static String KEY_SCIMODE = "calcmode.sci";
}
