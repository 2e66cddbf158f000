/*
 * Checks that the three list preferences change the main screen: angle unit, basic versus
 * scientific mode, and vibration. choose() opens SettingsActivity from menu item 1, runs the
 * preference's change listener as a user pick would, stores the value and finishes. The tests then
 * work the main activity, which must follow the new value.
 */
package com.cyvivik.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings menu item, then back on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	/** Opens the settings screen from the menu and picks the value of the list keyed key. */
	private void choose(String key, String value) {
		shadowOf(activity).clickMenuItem(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		ListPreference preference = (ListPreference) settings.findPreference(key);
		// The listener is called directly and must return true to accept the value; setValue then
		// stores it, since calling the listener alone doesn't.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
		preference.setValue(value);
		settings.finish();
	}

	private boolean vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void defaultsAreDegreesScientificAndVibration() {
		start();
		assertEquals("1", evaluate("sin(90)"));
		assertTrue(vibrated());
		press(R.id.btn_five, R.id.btn_mod);
		// The display still holds the result 1, so 5 and % append to it, and scientific mode keeps
		// % as typed.
		assertEquals("15%", text());
	}

	@Test
	public void radiansChangeTheAngleUnit() {
		start();
		choose("calculator.mode", "radians");
		assertEquals("1", evaluate("sin(π/2)"));
		// In radians sin(90) is about 0.89, not 1.
		assertNotEquals("1", evaluate("sin(90)"));
		choose("calculator.mode", "degrees");
		assertEquals("1", evaluate("sin(90)"));
	}

	@Test
	public void basicModeTakesAPercentageOfTheLeftOperand() {
		start();
		choose("calculator.type", "std");
		press(R.id.btn_two, R.id.btn_zero, R.id.btn_zero, R.id.btn_sum, R.id.btn_one, R.id.btn_zero, R.id.btn_mod);
		// Basic mode reads 200+10% as 200 plus 10% of 200, shown as 220 once % is pressed.
		assertEquals("220", text());
	}

	@Test
	public void vibrationOffStopsVibrating() {
		start();
		choose("calculator.vibration", "Off");
		press(R.id.btn_one);
		assertFalse(vibrated());
	}
}
